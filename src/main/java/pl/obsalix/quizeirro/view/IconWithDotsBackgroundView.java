/*
 * Shows a background image with either an icon or an avatar with a name on top of it. Every
 * constructor inflates the same layout and binds its children, so the view works both from code
 * and from XML. showIcon and showAvatar each switch which child is visible. The getters hand out
 * the child views so callers can change them directly.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.view.avatar.AvatarView;

public class IconWithDotsBackgroundView extends RelativeLayout {
    private Context context;
    @BindView(R.id.viewBackground)
    ImageView background;
    @BindView(R.id.viewIcon)
    ImageView icon;
    @BindView(R.id.viewAvatar)
    AvatarView avatar;
    @BindView(R.id.nameTextView)
    TextView nameTextView;

    public IconWithDotsBackgroundView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public IconWithDotsBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public IconWithDotsBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_icon_with_dots_background, this);
        ButterKnife.bind(this);
    }

    /**
     * Passing true flips the icon around its vertical axis; passing false leaves whatever rotation
     * an earlier call set.
     */
    public void showIcon(Drawable background, Drawable icon, boolean mirror) {
        this.background.setImageDrawable(background);
        this.icon.setImageDrawable(icon);
        this.icon.setVisibility(VISIBLE);
        // Avatar and name are GONE here, which frees their space in the layout.
        avatar.setVisibility(GONE);
        nameTextView.setVisibility(GONE);
        if (mirror)
            this.icon.setRotationY(180f);
    }

    public void showAvatar(Drawable background, String avatarId, String text) {
        this.background.setImageDrawable(background);
        // The icon's image is only hidden, not cleared.
        icon.setVisibility(GONE);
        avatar.setVisibility(VISIBLE);
        avatar.setAvatarId(avatarId);
        nameTextView.setText(text);
        nameTextView.setVisibility(VISIBLE);
    }

    /**
     * INVISIBLE keeps the space of both children, and the background and the name text are left as
     * they are.
     */
    public void hideIconAndAvatar() {
        icon.setVisibility(INVISIBLE);
        avatar.setVisibility(INVISIBLE);
    }

    /**
     * Returns the live child, so changes made by the caller show at once.
     */
    public ImageView getIconBackground() {
        return background;
    }

    public ImageView getIcon() {
        return icon;
    }

    public AvatarView getAvatarView() {
        return avatar;
    }
}
