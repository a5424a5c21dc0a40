/*
 * Row in a tournament summary list that shows one player's rank, avatar, name and score. The row
 * inflates its layout and binds its fields at construction. setupView then fills it from a
 * UserWithScore and remembers the user id, which the avatar click handler later uses to open that
 * player's profile. setupView resets the text colours on every call, and in the "F" state it also
 * resets visibility and alpha, so a second call overrides what an earlier call set.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.activity.ProfileActivity;
import pl.obsalix.quizeirro.data.model.UserWithScore;
import pl.obsalix.quizeirro.data.preferences.AppPreferences;
import pl.obsalix.quizeirro.view.avatar.AvatarView;

public class TournamentSummaryListItem extends RelativeLayout {

    @BindView(R.id.rankTextView)
    TextView rankTextView;
    @BindView(R.id.avatarImageView)
    AvatarView avatarImageView;
    @BindView(R.id.nameTextView)
    TextView nameTextView;
    @BindView(R.id.scoreTextView)
    TextView scoreTextView;
    @BindView(R.id.colorSheet)
    RelativeLayout colorSheet;
    @BindView(R.id.itemView)
    RelativeLayout itemView;
    @BindColor(R.color.levelLockedColor)
    int myColor;
    @BindColor(R.color.borderColor)
    int othersColor;
    @BindColor(R.color.mainThemeBright)
    int regularTextColor;

    private Context context;
    /**
     * Stays zero until setupView receives a user; onAvatarClick treats zero or below as having no
     * user.
     */
    private int userId;

    public TournamentSummaryListItem(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.list_item_tournament_summary, this);
        ButterKnife.bind(this);
    }

    public void setupView(UserWithScore user){
        if(user != null) {
            userId = user.getId();
            int rank = user.getPosition();
            avatarImageView.setAvatarId(user.getAvatarId());
            nameTextView.setText(user.getName());
            rankTextView.setTextColor(regularTextColor);
            nameTextView.setTextColor(regularTextColor);
            scoreTextView.setTextColor(regularTextColor);

            // The row of the signed-in user, as stored in AppPreferences, gets the locked-level
            // colour as its background; every other row gets the border colour.
            if(AppPreferences.getInstance(context).getUserId() == user.getId()) {
                itemView.setBackgroundColor(myColor);
            }
            else {
                itemView.setBackgroundColor(othersColor);
            }

            // Only the states "F" and "J" change rank, score and alpha, and any other state keeps
            // whatever an earlier call left. equals is called on the state, so the state must not
            // be null.
            if(user.getState().equals("F")) {
                scoreTextView.setText(String.valueOf(user.getScore()));
                String rankString = String.valueOf(rank);
                rankString += ".";
                // Position 0 shows an empty rank; position 3 shows "3.".
                if(rank == 0){
                    rankTextView.setText("");
                }
                else {
                    rankTextView.setText(rankString);
                }
                rankTextView.setVisibility(View.VISIBLE);
                scoreTextView.setVisibility(View.VISIBLE);

                // Alpha goes back to full because the "J" branch may have dimmed the avatar and
                // name on an earlier call.
                itemView.setAlpha(1);
                avatarImageView.setAlpha(1);
                nameTextView.setAlpha(1);
            }
            else if(user.getState().equals("J")) {
                // Dims the avatar and name to half opacity and hides rank and score with
                // INVISIBLE, which keeps their space so the row layout does not shift.
                avatarImageView.setAlpha(0.5f);
                nameTextView.setAlpha(0.5f);
                rankTextView.setVisibility(View.INVISIBLE);
                scoreTextView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @OnClick(R.id.avatarImageView)
    public void onAvatarClick(){
        // Does nothing before setupView has run or when the id is not positive.
        if(userId > 0) {
            getContext().startActivity(ProfileActivity.createIntent(getContext(),userId));
        }
    }
}
