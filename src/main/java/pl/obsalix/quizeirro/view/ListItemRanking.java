/*
 * One row of a ranking list, serving four ranking kinds. Each public bind method stores the row
 * user's id and maps its score type onto bindCells: place, row index, cup, avatar, name and two
 * column values. bindCells colors the row and shows the place either with a cup through setUserCup
 * or as plain text with a trailing dot. It writes both columns through AppHelper.formatThousands.
 * The constructor runs initView first, which binds the views and reads the signed-in user's id
 * used for highlighting.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.view.LayoutInflater;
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
import pl.obsalix.quizeirro.data.model.RankingCategoriesScore;
import pl.obsalix.quizeirro.data.model.RankingDuelsScore;
import pl.obsalix.quizeirro.data.model.RankingSinglePlayerScore;
import pl.obsalix.quizeirro.data.model.RankingTournamentScore;
import pl.obsalix.quizeirro.data.preferences.AppPreferences;
import pl.obsalix.quizeirro.view.avatar.AvatarView;

public class ListItemRanking extends RelativeLayout {

    @BindColor(R.color.listSecondColor) int colorSecondBackground;
    @BindColor(R.color.quizeirroWhite) int colorWhite;
    @BindColor(R.color.mainThemeBright) int colorMyBackground;
    /**
     * Place-text colors for rows that hold cup 1, 2 or 3.
     */
    @BindColor(R.color.gold) int colorGold;
    @BindColor(R.color.silver) int colorSilver;
    @BindColor(R.color.bronze) int colorBronze;
    @BindColor(R.color.listTextColor) int colorListText;

    @BindView(R.id.userAvatarView) AvatarView userAvatarView;
    @BindView(R.id.rankingPlaceTextView) TextView rankingPlaceTextView;
    @BindView(R.id.rankingPlaceCupImageView) ImageView rankingPlaceCupImageView;
    @BindView(R.id.userNameTextView) TextView userNameTextView;
    @BindView(R.id.thirdColumnTextView) TextView thirdColumnTextView;
    @BindView(R.id.fourthColumnTextView) TextView fourthColumnTextView;

    private Context context;
    private int currentUserId;
    /**
     * Set by every bind method; onAvatarClick opens this user's profile.
     */
    private int rowUserId;

    public ListItemRanking(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_list_item_ranking, this);
        ButterKnife.bind(this);
        currentUserId = AppPreferences.getInstance(context).getUserId();
    }

    public void bindSinglePlayer(RankingSinglePlayerScore score, int rowIndex) {
        rowUserId = score.getUser().getId();
        // Single player: the third column holds the total score, the fourth the highest level.
        bindCells(score.getRankingPlace(), rowIndex, score.getUserCup(), rowUserId,
                score.getUser().getAvatarId(), score.getUser().getName(),
                String.valueOf(score.getTotalScore()), String.valueOf(score.getMaxLevel()));
    }

    public void bindDuels(RankingDuelsScore score, int rowIndex) {
        rowUserId = score.getUser().getId();
        // Duels: wins, then losses.
        bindCells(score.getRankingPlace(), rowIndex, score.getUserCup(), rowUserId,
                score.getUser().getAvatarId(), score.getUser().getName(),
                String.valueOf(score.getTotalWin()), String.valueOf(score.getTotalLost()));
    }

    public void bindTournament(RankingTournamentScore score, int rowIndex) {
        rowUserId = score.getUser().getId();
        // Tournament: points, then games played.
        bindCells(score.getRankingPlace(), rowIndex, score.getUserCup(), rowUserId,
                score.getUser().getAvatarId(), score.getUser().getName(),
                String.valueOf(score.getTotalPoints()), String.valueOf(score.getPlayedCount()));
    }

    public void bindCategories(RankingCategoriesScore score, int rowIndex) {
        rowUserId = score.getUser().getId();
        // Categories pass cup 0, so these rows never show a trophy, only the dotted place number.
        bindCells(score.getRankingPlace(), rowIndex, 0, rowUserId,
                score.getUser().getAvatarId(), score.getUser().getName(),
                String.valueOf(score.getTotalScore()), String.valueOf(score.getTotalQuestionsCount()));
    }

    @SuppressWarnings("WeakerAccess")
    @OnClick(R.id.userAvatarView)
    public void onAvatarClick() {
        // Ids of 0 or below open nothing, including the default 0 before any bind.
        if (rowUserId > 0) {
            context.startActivity(ProfileActivity.createIntent(getContext(), rowUserId));
        }
    }

    private void bindCells(int rankingPlace, int rowIndex, int userCup, int userId,
                           String avatar, String name, String score, String fourth) {
        String rankingPlaceString = String.valueOf(rankingPlace);
        // The signed-in user's row is highlighted. Other rows alternate by index: e.g. index 2
        // white, index 3 the second list color.
        if (userId == currentUserId) {
            setBackgroundColor(colorMyBackground);
            userNameTextView.setTextColor(colorWhite);
            thirdColumnTextView.setTextColor(colorWhite);
            fourthColumnTextView.setTextColor(colorWhite);
        } else {
            userNameTextView.setTextColor(colorListText);
            thirdColumnTextView.setTextColor(colorListText);
            fourthColumnTextView.setTextColor(colorListText);
            if (rowIndex % 2 == 0) {
                setBackgroundColor(colorWhite);
            } else {
                setBackgroundColor(colorSecondBackground);
            }
        }

        // Example: place 2 with cup 2 shows "2" in silver beside the silver trophy; place 14
        // without a cup shows "14." with the cup image hidden.
        if (userCup != 0) {
            rankingPlaceTextView.setText(rankingPlaceString);
            setUserCup(userCup);
        } else {
            // Both branches set the visibility of the place text and the cup image, so a row
            // reused after a cup row loses its trophy.
            rankingPlaceTextView.setVisibility(VISIBLE);
            rankingPlaceString += ".";
            rankingPlaceTextView.setText(rankingPlaceString);

            rankingPlaceCupImageView.setVisibility(GONE);
            // With no cup color to apply, the place text follows the row's text color.
            if (userId == currentUserId) {
                rankingPlaceTextView.setTextColor(colorWhite);
            } else {
                rankingPlaceTextView.setTextColor(colorListText);
            }
        }
        userAvatarView.setAvatarId(avatar);
        userNameTextView.setText(name);
        // Both columns arrive as strings, and formatThousands does the grouping.
        thirdColumnTextView.setText(AppHelper.formatThousands(score));
        fourthColumnTextView.setText(AppHelper.formatThousands(fourth));
    }

    private void setUserCup(int cup) {
        rankingPlaceTextView.setVisibility(VISIBLE);
        rankingPlaceCupImageView.setVisibility(VISIBLE);

        // Handles cup values 1, 2 and 3. Any other non-zero value makes both views visible but
        // changes neither the image nor the color, which stay as an earlier bind left them.
        if (cup == 1) { //gold
            rankingPlaceCupImageView.setImageResource(R.drawable.icon_golden_trophy);
            rankingPlaceTextView.setTextColor(colorGold);
        } else if (cup == 2) { //silver
            rankingPlaceCupImageView.setImageResource(R.drawable.icon_silver_trophy);
            rankingPlaceTextView.setTextColor(colorSilver);
        } else if (cup == 3) { //bronze
            rankingPlaceCupImageView.setImageResource(R.drawable.icon_bronze_trophy);
            rankingPlaceTextView.setTextColor(colorBronze);
        }
    }
}
