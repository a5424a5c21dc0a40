/*
 * A ranking row showing a user's place, avatar, name and total score, built in code and filled
 * through setData. initView inflates the layout, binds the fields and reads the logged-in user's
 * id once, and bindRow compares each row's user against it to highlight the user's own row.
 * setData stores the row's user id, which onAvatarClick later uses to open that user's profile.
 * setData always passes place 0, so rows show the plain ranking number with a trailing dot and no
 * trophy.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.activity.ProfileActivity;
import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.quizeirro.data.model.RankingGlobalScore;
import pl.obsalix.quizeirro.data.preferences.AppPreferences;
import pl.obsalix.quizeirro.view.avatar.AvatarView;

public class ListItemRankingGlobal extends RelativeLayout {

    private Context context;
    /**
     * Holds 0 until setData runs, which keeps onAvatarClick from opening a profile for an unfilled
     * row.
     */
    private int selectedUserId;
    /**
     * Read once when the view is built, so a change of logged-in user shows only in rows created
     * after it.
     */
    private int myUserId;

    @BindView(R.id.rankingPlaceTextView)        TextView rankingPlaceTextView;
    @BindView(R.id.rankingPlaceCupImageView)    ImageView rankingPlaceCupImageView;
    @BindView(R.id.userAvatarView)              AvatarView userAvatarView;
    @BindView(R.id.userNameTextView)            TextView userNameTextView;
    @BindView(R.id.scoreTextView)               TextView scoreTextView;

    @BindColor(R.color.quizeirroWhite)          int colorWhite;
    @BindColor(R.color.mainThemeBright)         int colorMyBackground;
    @BindColor(R.color.listSecondColor)         int colorSecondBackground;
    @BindColor(R.color.listTextColor)           int colorListText;
    @BindColor(R.color.gold)                    int colorGold;
    @BindColor(R.color.silver)                  int colorSilver;
    @BindColor(R.color.bronze)                  int colorBronze;

    public ListItemRankingGlobal(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_list_item_ranking_global, this);
        ButterKnife.bind(this);
        // ButterKnife.bind must already have run, because the later lookups in bindRow depend on
        // the fields it fills.
        myUserId = AppPreferences.getInstance(context).getUserId();
    }

    public void setData(RankingGlobalScore rankingGlobalScore, int position) {
        selectedUserId = rankingGlobalScore.getUser().getId();
        int rankingPlace = rankingGlobalScore.getRankingPlace();
        // Passing 0 as place selects the plain-number branch in bindRow; the total score is turned
        // into a string here and grouped into thousands there.
        bindRow(rankingPlace, position, 0, selectedUserId, rankingGlobalScore.getUser().getAvatarId(),
                rankingGlobalScore.getUser().getName(), String.valueOf(rankingGlobalScore.getTotalScore()));
    }

    /**
     * ranking is the number shown, position is the list index used only for alternating
     * backgrounds, and place picks the trophy, with 1 to 3 mapping to gold, silver and bronze.
     */
    private void bindRow(int ranking, int position, int place, int userId, String avatarId, String userName, String userPoints) {
        String rankingInString = String.valueOf(ranking);
        // The user's own row always gets the bright theme background and white text, whatever its
        // position, so it stands out from the alternating rows.
        if (userId == myUserId) {
            this.setBackgroundColor(colorMyBackground);
            userNameTextView.setTextColor(colorWhite);
            scoreTextView.setTextColor(colorWhite);
        } else {
            userNameTextView.setTextColor(colorListText);
            scoreTextView.setTextColor(colorListText);
            // For other users, position 4 gives white and position 5 the second list colour.
            if (position % 2 == 0) {
                this.setBackgroundColor(colorWhite);
            } else {
                this.setBackgroundColor(colorSecondBackground);
            }
        }

        // place 0 shows the plain ranking number without a trophy
        if (place != 0) {
            rankingPlaceTextView.setText(rankingInString);
            setUserCup(place);
        } else {
            // The text and cup visibility are set in both branches because a recycled row may
            // still carry the state of a different branch.
            rankingPlaceTextView.setVisibility(View.VISIBLE);
            // A ranking of 12 shows as "12.".
            rankingPlaceTextView.setText(rankingInString + ".");
            rankingPlaceCupImageView.setVisibility(View.GONE);
            // The place text follows the same contrast rule as the name and score: white on the
            // user's own row, the list text colour elsewhere.
            if (userId == myUserId) {
                rankingPlaceTextView.setTextColor(colorWhite);
            } else {
                rankingPlaceTextView.setTextColor(colorListText);
            }
        }
        userAvatarView.setAvatarId(avatarId);
        userNameTextView.setText(userName);
        scoreTextView.setText(AppHelper.formatThousands(userPoints));
    }

    @OnClick(R.id.userAvatarView)
    public void onAvatarClick() {
        // A user id of 0 or less means no valid user is attached, so the click is ignored.
        if (selectedUserId > 0) {
            context.startActivity(ProfileActivity.createIntent(getContext(), selectedUserId));
        }
    }


    /**
     * Shows both the number and the cup, then colours them by place; a place other than 1, 2 or 3
     * leaves the previous image and colour unchanged.
     */
    private void setUserCup(int place) {
        rankingPlaceTextView.setVisibility(View.VISIBLE);
        rankingPlaceCupImageView.setVisibility(View.VISIBLE);

        if (place == 1) {
            rankingPlaceCupImageView.setImageResource(R.drawable.icon_golden_trophy);
            rankingPlaceTextView.setTextColor(colorGold);
        } else if (place == 2) {
            rankingPlaceCupImageView.setImageResource(R.drawable.icon_silver_trophy);
            rankingPlaceTextView.setTextColor(colorSilver);
        } else if (place == 3) {
            rankingPlaceCupImageView.setImageResource(R.drawable.icon_bronze_trophy);
            rankingPlaceTextView.setTextColor(colorBronze);
        }
    }
}
