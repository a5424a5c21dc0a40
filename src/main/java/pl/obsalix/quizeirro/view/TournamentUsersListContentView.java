/*
 * List entry for one tournament participant: an avatar and a name filled from a User. A tap on the
 * avatar opens that user's profile through ProfileActivity.createIntent. setupView stores the id
 * that the click handler reads, so a tap before setupView does nothing.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.activity.ProfileActivity;
import pl.obsalix.quizeirro.data.model.User;
import pl.obsalix.quizeirro.view.avatar.AvatarView;

public class TournamentUsersListContentView extends RelativeLayout {

    @BindView(R.id.icon)
    AvatarView avatarView;
    @BindView(R.id.itemText)
    TextView playerNameTextView;
    private Context context;
    private int userId;

    public TournamentUsersListContentView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_tournament_user_list_item, this);
        ButterKnife.bind(this);
    }

    /**
     * user must not be null, because its id, name and avatar are read directly.
     */
    public void setupView(User user){
        userId = user.getId();
        playerNameTextView.setText(user.getName());
        avatarView.setAvatarId(user.getAvatarId());
    }

    @OnClick(R.id.icon)
    public void onAvatarClick(){
        // startActivity is called on the view's context, and the id guard skips it while userId is
        // still 0.
        if(userId > 0) {
            getContext().startActivity(ProfileActivity.createIntent(getContext(),userId));
        }
    }
}
