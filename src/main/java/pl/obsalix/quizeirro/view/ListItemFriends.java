/*
 * One row of a friends list: avatar, name, two count columns and an action button. initView
 * inflates the layout, binds the views and reads the signed-in user's id once. bindFriend stores
 * the friend and its active flag, then bindRow colors and fills the row. Taps reach onAvatarClick,
 * which opens the friend's profile, and onUserClick, which posts an EventBus event chosen by the
 * active flag. Both read the friend, so bindFriend must run before any tap.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.activity.ProfileActivity;
import pl.obsalix.quizeirro.data.event.FriendOrEnemyEvent;
import pl.obsalix.quizeirro.data.event.PlayWithFriendEvent;
import pl.obsalix.quizeirro.data.model.SocialUser;
import pl.obsalix.quizeirro.data.preferences.AppPreferences;
import pl.obsalix.quizeirro.view.avatar.AvatarView;

public class ListItemFriends extends RelativeLayout {

    @BindColor(R.color.listSecondColor) int colorSecondBackground;
    @BindColor(R.color.quizeirroWhite) int colorWhite;
    @BindColor(R.color.mainThemeBright) int colorMyBackground;
    @BindColor(R.color.listTextColor) int colorListText;

    @BindView(R.id.userAvatarView) AvatarView userAvatarView;
    @BindView(R.id.userNameTextView) TextView userNameTextView;
    @BindView(R.id.thirdColumnTextView) TextView thirdColumnTextView;
    @BindView(R.id.fourthColumnTextView) TextView fourthColumnTextView;
    @BindView(R.id.friendListItemButton) ButtonInListItem friendListItemButton;

    private Context context;
    /**
     * Read once at construction; the row whose user id matches it is highlighted.
     */
    private int currentUserId;
    private SocialUser friend;
    /**
     * Set on each bind; selects both the button look and the event posted on tap.
     */
    private boolean isFriendActive;


    public ListItemFriends(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_list_item_friend, this);
        ButterKnife.bind(this);
        currentUserId = AppPreferences.getInstance(context).getUserId();
    }

    public void bindFriend(SocialUser friend, boolean isActive, int rowNumber){
        this.friend = friend;
        this.isFriendActive = isActive;

        bindRow(rowNumber, friend.getId(), friend.getAvatarId(), friend.getName(), friend.getMyWinsCount(), friend.getMyLosesCount());
    }

    private void bindRow(int rowNumber, int userId, String avatarId, String userName, String wins, String loses) {
        // Each branch sets the background and all three text colors, so a row reused for another
        // user keeps none of the earlier colors.
        if (userId == currentUserId) {
            setBackgroundColor(colorMyBackground);
            userNameTextView.setTextColor(colorWhite);
            thirdColumnTextView.setTextColor(colorWhite);
            fourthColumnTextView.setTextColor(colorWhite);
        } else {
            userNameTextView.setTextColor(colorListText);
            thirdColumnTextView.setTextColor(colorListText);
            fourthColumnTextView.setTextColor(colorListText);
            // Example: row 4 gets white, row 5 the second list color.
            if (rowNumber % 2 == 0) {
                setBackgroundColor(colorWhite);
            } else {
                setBackgroundColor(colorSecondBackground);
            }
        }

        if(isFriendActive){
            friendListItemButton.setupGreenView(context.getString(R.string.play));
        } else {
            friendListItemButton.setupRedView(context.getString(R.string.remove));
        }

        userAvatarView.setAvatarId(avatarId);
        userNameTextView.setText(userName);
        // The third column shows losses and the fourth shows wins.
        thirdColumnTextView.setText(loses);
        fourthColumnTextView.setText(wins);
    }

    @SuppressWarnings("WeakerAccess")
    @OnClick(R.id.userAvatarView)
    public void onAvatarClick() {
        // Ids of 0 or below open no profile.
        if (friend.getId() > 0) {
            context.startActivity(ProfileActivity.createIntent(getContext(), friend.getId()));
        }
    }

    @SuppressWarnings("WeakerAccess")
    @OnClick(R.id.friendListItemButton)
    public void onUserClick(){
        if(isFriendActive){
            EventBus.getDefault().post(new PlayWithFriendEvent(friend));
        } else {
            // Reached only when isFriendActive is false, so the event always carries false.
            EventBus.getDefault().post(new FriendOrEnemyEvent(friend, isFriendActive));
        }
    }
}
