/*
 * One player row whose buttons and tap action depend on an integer mode fixed at construction.
 * setupData fills the row for modes 1 to 3, showing a play button for 1 or an invite button for 2
 * and 3. updateSearchResult fills it for mode 4 and checks a friend query to choose between add
 * and remove. Both store the user, which the tap handler later sends in an EventBus event chosen
 * by mode.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.eventbus.EventBus;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.quizeirro.data.event.PlayerInviteEvent;
import pl.obsalix.quizeirro.data.event.PlayerNameInviteEvent;
import pl.obsalix.quizeirro.data.event.TournamentAddFriendEvent;
import pl.obsalix.quizeirro.data.event.TournamentAddPlayerEvent;
import pl.obsalix.quizeirro.data.model.User;
import pl.obsalix.quizeirro.data.model.dao.FriendUser;
import pl.obsalix.quizeirro.view.avatar.AvatarView;

public class FindPlayerListItemView extends RelativeLayout {
    private Context context;
    /**
     * Set once in the constructor; modes outside 1 to 4 show no button, and a tap on them only
     * hides the tournament button.
     */
    private int mode;
    @BindView(R.id.icon)
    AvatarView icon;
    @BindView(R.id.itemText)
    TextView userName;
    @BindView(R.id.duelButton)
    ButtonInListItem duelButton;
    @BindView(R.id.tournamentButton)
    ButtonInListItem tournamentButton;
    @BindView(R.id.searchPlayersButton)
    ButtonInListItem searchPlayersButton;
    /**
     * Null until setupData or updateSearchResult gets a non-null user; a tap before that
     * dereferences null in mode 1 and sends null in the other modes.
     */
    private User player;
    /**
     * Only updateSearchResult sets this; in other modes it stays false.
     */
    private boolean playerInvited;

    public FindPlayerListItemView(Context context, int mode) {
        super(context);
        this.context = context;
        this.mode = mode;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_autocomplete_user_item, this);
        ButterKnife.bind(this);
    }

    public void setupData(User user) {
        // A null user leaves the row as it was, including any earlier player.
        if (user != null) {
            this.player = user;
            userName.setText(user.getName());
            icon.setAvatarId(user.getAvatarId());
            switch (mode) {
                case 1:
                    duelButton.setupWhiteView(context.getString(R.string.play));
                    duelButton.setVisibility(VISIBLE);
                    break;
                case 2:
                case 3:
                    tournamentButton.setupWhiteView(context.getString(R.string.inviteLabel));
                    tournamentButton.setVisibility(VISIBLE);
                    break;
            }
        }
    }

    /**
     * Unlike setupData, this sets up a button only in mode 4; for other modes only the name and
     * avatar change.
     */
    public void updateSearchResult(User user, Query<FriendUser> friendUserDaoProvider) {
        if (user != null) {
            this.player = user;
            userName.setText(user.getName());
            icon.setAvatarId(user.getAvatarId());
            switch (mode) {
                case 4:
                    searchPlayersButton.setVisibility(VISIBLE);
                    // A null query, a null result or an empty result all skip the loop and end
                    // with the add button; each list() call runs the query again.
                    if (friendUserDaoProvider != null && friendUserDaoProvider.list() != null && !friendUserDaoProvider.list().isEmpty()) {
                        for (FriendUser friend : friendUserDaoProvider.list()) {
                            // The first friend whose user id matches gets a red remove button and
                            // sets playerInvited to true, and the early return skips the add setup
                            // below.
                            if (friend.getUserId() == user.getId()) {
                                searchPlayersButton.setupRedView(context.getString(R.string.remove));
                                playerInvited = true;
                                return;
                            }
                        }
                    }
                    // Reached when no friend matched; for example, friends with ids 5 and 9 and a
                    // user with id 7 give a green add button and false.
                    playerInvited = false;
                    searchPlayersButton.setupGreenView(context.getString(R.string.add));

            }
        }
    }

    @OnClick(R.id.invitePlayersItemContainer)
    public void onButtonClick() {
        // The keyboard is hidden before any event goes out, in every mode.
        AppHelper.hideKeyboard(context);
        switch (mode) {
            case 1:
                EventBus.getDefault().post(new PlayerNameInviteEvent(player.getName()));
                break;
            case 4:
                // playerInvited tells the receiver whether this player was in the friend list when
                // the row was last filled.
                EventBus.getDefault().post(new PlayerInviteEvent(player, playerInvited));
                break;
            default:
                // Every mode that falls here hides the invite button, but only modes 2 and 3 post
                // an event.
                tournamentButton.setVisibility(GONE);
                if (mode == 2)
                    EventBus.getDefault().post(new TournamentAddPlayerEvent(player));
                else if (mode == 3)
                    EventBus.getDefault().post(new TournamentAddFriendEvent(player));
        }
    }
}
