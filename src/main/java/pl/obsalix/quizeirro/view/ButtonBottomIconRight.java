/*
 * A bottom button with its icon on the right, inflated into this RelativeLayout and bound to
 * fields the same way as the left-icon button. setupContent picks the frame, can mirror the icon,
 * and adds margins for one particular icon. setLoading turns the button into a dimmed, unclickable
 * "wait" state with an animated label. Both paths share resetTextLayout, which hides the icon and
 * centres the text.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import animation.text.core.TextAnimator;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import pl.obsalix.quizeirro.R;

public class ButtonBottomIconRight extends RelativeLayout {

    private Context context;

    @BindView(R.id.bottomButtonText) TextView bottomButtonText;
    @BindView(R.id.bottomButtonImage) ImageView bottomButtonImage;

    @BindDrawable(R.drawable.rounded_corners_dark_frame) Drawable darkFrame;
    /**
     * This field receives the filled bright frame drawable, the one setupContent uses when
     * iconIsLeftArrowBright is true.
     */
    @BindDrawable(R.drawable.rounder_corners_bright_frame_filled) Drawable brightFrame;

    public ButtonBottomIconRight(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ButtonBottomIconRight(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ButtonBottomIconRight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_button_bottom_icon_right, this);
        ButterKnife.bind(this);
    }

    /**
     * The frame follows iconIsLeftArrowBright, while the icon mirror follows
     * iconIsRightArrowBright. For example, (text, icon, true, false) gives the dark frame with a
     * mirrored icon. A mirror set here is never undone by a later call with false.
     */
    public void setupContent(String text, int image, boolean iconIsRightArrowBright, boolean iconIsLeftArrowBright) {
        if(iconIsLeftArrowBright) {
            setBackground(brightFrame);
        } else {
            setBackground(darkFrame);
        }
        bottomButtonText.setText(text);
        if(iconIsRightArrowBright) {
            bottomButtonImage.setRotationY(180);
        }
        if(image != 0) {
            bottomButtonImage.setImageResource(image);
            bottomButtonImage.setVisibility(VISIBLE);
            if (image == R.drawable.icon_path_dark) {
                // This cast requires the icon's parent to be a RelativeLayout. The top and bottom
                // margins both come from the same dimension.
                RelativeLayout.LayoutParams relativeLayout = (RelativeLayout.LayoutParams) bottomButtonImage.getLayoutParams();
                int margin = (int) getResources().getDimension(R.dimen.buttonLeftRightArrowMargin);
                relativeLayout.setMargins(0, margin, 0, margin);
                bottomButtonImage.setLayoutParams(relativeLayout);
            }
        } else {
            resetTextLayout();
        }
    }

    /**
     * Shows the wait string on the dark frame at half opacity and stops clicks. No method in this
     * class restores the opacity or clickability, or stops the repeating animation.
     */
    public void setLoading() {
        bottomButtonText.setText(getResources().getString(R.string.wait));
        setBackground(darkFrame);
        setAlpha(0.5f);
        setClickable(false);
        resetTextLayout();
        // The chained calls start a repeating animation on the label.
        TextAnimator.with(bottomButtonText).animate().repeat(true).start();
    }

    /**
     * Shared by the no-icon case and the loading state: hides the icon and gives the text fresh
     * wrap_content params centred in the parent.
     */
    private void resetTextLayout() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        bottomButtonText.setGravity(Gravity.CENTER);
        bottomButtonText.setLayoutParams(params);
        bottomButtonImage.setVisibility(GONE);
    }

    public void setText(String s) {
        bottomButtonText.setText(s);
    }
}
