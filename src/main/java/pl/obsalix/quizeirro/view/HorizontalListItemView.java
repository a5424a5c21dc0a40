/*
 * A fixed-width tile that shows a user's avatar and name inside a RecyclerView. bindItem either
 * dims the tile or, when animation is on, plays a grow animation once per user, tracked in a list
 * shared by all tiles. Tapping the avatar opens that user's profile. The tile width comes from
 * AppHelper.computeTileSize, using the bound avatar size and margin.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.activity.ProfileActivity;
import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.quizeirro.data.model.User;
import pl.obsalix.quizeirro.view.avatar.AvatarView;

public class HorizontalListItemView extends RelativeLayout {
    private Context context;
    /**
     * Shared by every instance and null until clearAnimatedItems runs, which must happen before
     * bindItem is called with animation true.
     */
    private static List<User> animatedItems;
    @BindView(R.id.horizontalViewItemAvatar)
    AvatarView avatarImageView;
    @BindView(R.id.horizontalViewItemName)
    TextView nameTextView;
    @BindView(R.id.viewContainer)
    RelativeLayout viewContainer;
    @BindDimen(R.dimen.appMarginMediumSmall)
    int appMarginInPixels;
    @BindDimen(R.dimen.waitingRoomAvatarSize)
    int avatarSizeInPixels;
    private User item;

    public HorizontalListItemView(Context context) {
        super(context);
        this.context = context;
        initView();
        // The list measures a tile by these params, so the width has to be in them from the start.
        setLayoutParams(new RecyclerView.LayoutParams(AppHelper.computeTileSize(context, avatarSizeInPixels, appMarginInPixels), LayoutParams.WRAP_CONTENT));
    }

    /**
     * Replaces the list rather than emptying it, so every user may animate again after this.
     */
    public static void clearAnimatedItems() {
        animatedItems = new ArrayList<>();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_horizontal_list_item, this);
        ButterKnife.bind(this);
    }

    public void bindItem(User item, boolean animation) {
        this.item = item;
        if (!animation) {
            // Without animation the tile is shown at 40% opacity and nothing is recorded.
            setAlpha(0.4f);
        } else {
            setAlpha(1.0f);
            // The current player's own tile never animates and is never recorded, and
            // AppHelper.currentPlayer must be set. Other users animate only once, matched by the
            // list's contains, which relies on User.equals.
            if (item.getId() != AppHelper.currentPlayer.getId() && !animatedItems.contains(item)) {
                Animation growAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.grow_animation_once);
                avatarImageView.startAnimation(growAnimation);
                animatedItems.add(item);
            }
        }
        nameTextView.setText(item.getName());
        avatarImageView.setAvatarId(item.getAvatarId());
    }

    @OnClick(R.id.horizontalViewItemAvatar)
    public void onAvatarClick() {
        // Ids of zero or below open nothing.
        if (item.getId() > 0) {
            getContext().startActivity(ProfileActivity.createIntent(getContext(), item.getId()));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The cast assumes the tile holds RecyclerView params, as set in the constructor.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) getLayoutParams();
        // The width is written into the existing params after layout, so it applies from the next
        // measure pass.
        layoutParams.width = AppHelper.computeTileSize(context, avatarSizeInPixels, appMarginInPixels);
    }
}
