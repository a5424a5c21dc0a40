/*
 * A menu-style button whose look is chosen by an integer type passed to setupStyle. Types 1 and 4
 * use the duels background, dark text and dark arrow. Types 2 and 3 use the single background with
 * bright text, and type 3 also hides the arrow and re-centres the text. setButtonDisabled switches
 * between type 2 at low opacity and type 1 at full opacity, keeps the current label, and records
 * the flag that isButtonDisabled returns. Every type except 4 also writes start and end margins
 * into the button's own layout params.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import pl.obsalix.quizeirro.R;

public class ButtonDuels extends RelativeLayout {

    private Context context;
    private Resources resources;
    /**
     * Only setButtonDisabled writes this flag, so it stays false until that method is first
     * called.
     */
    private boolean buttonDisabled;

    @BindView(R.id.menuButtonText) TextView menuButtonText;
    @BindView(R.id.menuButtonImage) ImageView menuButtonImage;

    @BindColor(R.color.mainThemeBright) int colorBright;
    @BindColor(R.color.mainThemeDark) int colorDark;
    @BindDrawable(R.drawable.rounded_corners_button_single) Drawable backgroundSingle;
    @BindDrawable(R.drawable.rounded_corners_button_duels) Drawable backgroundDuels;
    @BindDrawable(R.drawable.icon_path_bright) Drawable brightArrow;
    @BindDrawable(R.drawable.icon_path_dark) Drawable darkArrow;

    public ButtonDuels(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ButtonDuels(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ButtonDuels(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_button_menu, this);
        ButterKnife.bind(this);
        // Cached for setupStyle's margin dimension lookup.
        resources = context.getResources();
    }

    /**
     * Any type other than 1 to 4 leaves background and image null and the text white, so the
     * button ends up with no background and no arrow.
     */
    public void setupStyle(int buttonType, String buttonText) {
        int textColor = Color.WHITE;
        Drawable background = null;
        Drawable image = null;
        if(buttonType == 1) {
            background = backgroundDuels;
            textColor = colorDark;
            image = darkArrow;
        } else if(buttonType == 2) {
            background = backgroundSingle;
            textColor = colorBright;
            image = brightArrow;
        } else if(buttonType == 3) {
            background = backgroundSingle;
            textColor = colorBright;
            // Type 3 hides the arrow and replaces the text's params. Later calls with types 1, 2
            // or 4 set an arrow image but never make the view visible again, so it stays hidden.
            menuButtonImage.setVisibility(GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            menuButtonText.setLayoutParams(params);
            menuButtonText.setGravity(RelativeLayout.CENTER_IN_PARENT);
        } else if(buttonType == 4) {
            background = backgroundDuels;
            textColor = colorDark;
            image = darkArrow;
        }
        menuButtonText.setText(buttonText);
        setBackground(background);
        // For type 3 or an unknown type, image is null here, which clears the arrow drawable.
        menuButtonImage.setImageDrawable(image);
        menuButtonText.setTextColor(textColor);
        if(buttonType != 4) {
            // The cast requires this view to already have RelativeLayout params, so setupStyle
            // only works once the button sits in a RelativeLayout parent. With no params,
            // getLayoutParams returns null and the margin calls throw.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
            // For example, types 1, 2 and 3 get duelButtonMargin on both start and end, while type
            // 4 keeps whatever margins it already had.
            int duelsMargin = (int) resources.getDimension(R.dimen.duelButtonMargin);
            layoutParams.setMarginStart(duelsMargin);
            layoutParams.setMarginEnd(duelsMargin);
            setLayoutParams(layoutParams);
        }
    }

    /**
     * Reads the current label back from the text view so the text survives the restyle. Disabled
     * becomes type 2 at 20% opacity, and enabled becomes type 1 at full opacity. Clickability is
     * not changed here.
     */
    public void setButtonDisabled(boolean buttonDisabled) {
        this.buttonDisabled = buttonDisabled;
        if(buttonDisabled) {
            setupStyle(2, menuButtonText.getText().toString());
            setAlpha(0.2f);
        } else {
            setupStyle(1, menuButtonText.getText().toString());
            setAlpha(1f);
        }
    }

    public boolean isButtonDisabled() {
        return buttonDisabled;
    }

    public void setText(String text) {
        menuButtonText.setText(text);
    }
}
