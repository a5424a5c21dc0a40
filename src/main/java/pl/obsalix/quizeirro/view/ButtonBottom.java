/*
 * Bottom-bar button that inflates its layout, binds a text view and an image view, and is styled
 * by setContent. setContent chooses between a filled white frame with white text and a dark
 * outline with dark text. It then shows the given image or, for an image id of 0, hides the image
 * and centres the text. setContent relies on the resources cached by initView, which every
 * constructor runs.
 */
package pl.obsalix.quizeirro.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import pl.obsalix.quizeirro.R;

public class ButtonBottom extends RelativeLayout {

    @BindView(R.id.bottomButtonText)
    TextView bottomButtonText;
    @BindView(R.id.bottomButtonImage)
    ImageView bottomButtonImage;
    @BindDrawable(R.drawable.rounded_corners_white_frame_filled)
    Drawable frame;
    private Context context;
    /**
     * Cached once in initView so that setContent can load drawables and colours.
     */
    private Resources resources;

    public ButtonBottom(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ButtonBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ButtonBottom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService( Activity.LAYOUT_INFLATER_SERVICE );
        layoutInflater.inflate(R.layout.view_button_bottom, this);
        ButterKnife.bind(this);

        resources = context.getResources();
    }

    public void setContent(String text, int image, boolean filled) {
        bottomButtonText.setText(text);

        // filled picks the solid white frame with white text; otherwise the dark outline gets dark
        // text to match.
        if (filled) {
            this.setBackground(resources.getDrawable(R.drawable.rounded_corners_white_frame_filled));

            bottomButtonText.setTextColor(resources.getColor(R.color.quizeirroWhite));
        } else {
            bottomButtonText.setTextColor(resources.getColor(R.color.mainThemeDark));

            this.setBackground(resources.getDrawable(R.drawable.rounded_corners_dark_frame));
        }

        // An image id of 0 means no icon.
        if (image != 0) {
            bottomButtonImage.setImageResource(image);
        } else {
            bottomButtonImage.setVisibility(GONE);

            // New params replace the layout's own rules for the text and centre it both ways in
            // the button.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

            bottomButtonText.setLayoutParams(layoutParams);
        }
    }
}
