/*
 * A custom bottom button that inflates its own layout into this RelativeLayout and binds a label,
 * an icon and a give-up label to fields. Callers restyle it with one of three setup methods, which
 * set the frame, the text colour, whether the give-up label shows, and the icon. When the icon id
 * is 0, every setup method does the same thing: it hides the icon and re-lays the text centred in
 * the parent. While attached to a window, the view is registered on the default EventBus. A sticky
 * in-app products event then fills the give-up label with one product's coin price, and because
 * the subscription is sticky, the last posted event arrives at once on register.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.data.event.InAppProductsUpdateEvent;
import pl.obsalix.quizeirro.data.model.response.InAppProductResponse;

public class ButtonBottomIconLeft extends RelativeLayout {

    /**
     * Context from the constructor, used by initView to reach the layout inflater.
     */
    private Context context;

    /**
     * These view fields stay null until ButterKnife.bind in initView assigns them from the
     * inflated children.
     */
    @BindView(R.id.bottomButtonText) TextView bottomButtonText;
    @BindView(R.id.bottomButtonImage) ImageView bottomButtonImage;
    @BindView(R.id.giveUpText) TextView giveUpTextView;

    /**
     * Colours and frame drawables are resolved once at bind time and shared by all three setup
     * methods.
     */
    @BindColor(R.color.mainThemeBright) int brightColor;
    @BindColor(R.color.mainThemeDark) int darkColor;
    @BindDrawable(R.drawable.rounded_corners_dark_frame) Drawable darkFrame;
    @BindDrawable(R.drawable.rounder_corners_bright_frame) Drawable brightFrame;
    @BindDrawable(R.drawable.rounder_corners_bright_frame_filled) Drawable brightFilledFrame;

    public ButtonBottomIconLeft(Context context) {
        super(context);
        this.context = context;
        // this.context is assigned before initView because initView reads it to get the inflater;
        // every constructor keeps this order.
        initView();
    }

    public ButtonBottomIconLeft(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ButtonBottomIconLeft(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The subscription is tied to window attachment: register here, unregister on detach.
        // Because the subscriber method is sticky, the most recent InAppProductsUpdateEvent is
        // delivered right away, so the label gets the price even if the event was posted earlier.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops the default bus from holding this detached view and
        // calling into it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Inflates the layout with this view as the attached parent, so its children become this
     * RelativeLayout's children. Binding has to come after inflation because it looks the children
     * up by id.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_button_bottom_icon_left, this);
        ButterKnife.bind(this);
    }

    /**
     * The frame follows iconIsRightArrowBright. When it is true, the frame and text are bright.
     * When it is false, the frame is dark and the text colour keeps whatever it had before. A true
     * giveUp shows the label and clamps the text to one ellipsized line, and image 0 means no
     * icon.
     */
    public void setupContent(String text, int image, boolean giveUp, boolean iconIsRightArrowBright) {
        if(iconIsRightArrowBright) {
            setBackground(brightFrame);
            bottomButtonText.setTextColor(brightColor);
        } else {
            setBackground(darkFrame);
        }
        bottomButtonText.setText(text);
        if(giveUp) {
            giveUpTextView.setVisibility(VISIBLE);
            bottomButtonText.setMaxLines(1);
            bottomButtonText.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            giveUpTextView.setVisibility(GONE);
        }
        // A resource id of 0 is read as no icon. For example, setupContent("Play", 0, false,
        // false) gives the dark frame, hides the give-up label and the icon, and centres the text.
        if(image != 0) {
            bottomButtonImage.setImageResource(image);
            bottomButtonImage.setVisibility(VISIBLE);
        } else {
            // The text gets new wrap_content params whose only rule is centre-in-parent, replacing
            // any positioning from the inflated layout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            bottomButtonText.setGravity(Gravity.CENTER);
            bottomButtonText.setLayoutParams(params);
            bottomButtonImage.setVisibility(GONE);
        }
    }

    /**
     * Filled style: always the bright filled frame, dark text and a hidden give-up label. The icon
     * and no-icon handling is the same as in setupContent.
     */
    public void setupFilledContent(String text, int image) {
        setBackground(brightFilledFrame);
        giveUpTextView.setVisibility(GONE);
        bottomButtonText.setTextColor(darkColor);
        bottomButtonText.setText(text);
        if(image != 0) {
            bottomButtonImage.setImageResource(image);
            bottomButtonImage.setVisibility(VISIBLE);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            bottomButtonText.setGravity(Gravity.CENTER);
            bottomButtonText.setLayoutParams(params);
            bottomButtonImage.setVisibility(GONE);
        }
    }

    /**
     * Same frame and colour rules as setupContent, with three differences: giveUp only toggles the
     * label without clamping the text, the icon can be mirrored, and one specific icon gets
     * vertical margins.
     */
    public void setupRotatedContent(String text, int image, boolean giveUp, boolean iconIsRightArrowBright, boolean rotate) {
        if(iconIsRightArrowBright) {
            setBackground(brightFrame);
            bottomButtonText.setTextColor(brightColor);
        } else {
            setBackground(darkFrame);
        }
        bottomButtonText.setText(text);
        if(giveUp) {
            giveUpTextView.setVisibility(VISIBLE);
        } else {
            giveUpTextView.setVisibility(GONE);
        }
        if(rotate) {
            // Mirrors the icon around its vertical axis. A false rotate does not reset the
            // rotation, so a mirror from an earlier call stays in place.
            bottomButtonImage.setRotationY(180);
        }
        if(image != 0) {
            bottomButtonImage.setImageResource(image);
            bottomButtonImage.setVisibility(VISIBLE);
            if (image == R.drawable.icon_path_bright) {
                // This cast requires the icon's parent in the inflated layout to be a
                // LinearLayout, or it throws ClassCastException. The same dimension becomes the
                // top and bottom margins, and left and right are set to 0.
                LinearLayout.LayoutParams linearLayout = (LinearLayout.LayoutParams) bottomButtonImage.getLayoutParams();
                int margin = (int) getResources().getDimension(R.dimen.buttonLeftRightArrowMargin);
                linearLayout.setMargins(0, margin, 0, margin);
                bottomButtonImage.setLayoutParams(linearLayout);
            }
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            bottomButtonText.setGravity(Gravity.CENTER);
            bottomButtonText.setLayoutParams(params);
            bottomButtonImage.setVisibility(GONE);
        }
    }

    public void setText(String s) {
        bottomButtonText.setText(s);
    }

    /**
     * Delivered on the main thread, so it can update the label view directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onInAppProductsUpdateEventEvent(InAppProductsUpdateEvent inAppProductsUpdateEvent) {
        // Looks the product up by a fixed id. If it is found, the label shows its coin count with
        // a leading minus, so 5 coins becomes "-5". If it is not found, the label keeps its
        // previous text.
        InAppProductResponse.InAppProduct product = inAppProductsUpdateEvent.getInAppProductsResponse().findProduct("lifebuoy_duel_give_up");
        if(product != null) {
            String coins = "-" + product.getCoinsCount();
            giveUpTextView.setText(coins);
        }
    }
}
