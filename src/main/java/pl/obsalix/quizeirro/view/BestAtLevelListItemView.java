/*
 * Renders one row of a per-level ranking list: the rank or a trophy, the name, the score, the
 * attempt count and the avatar. bind fills the row from a PlayerStats and its list position,
 * highlights the row of the user stored in AppPreferences and stripes the other rows. The user id
 * saved in bind is the one onAvatarClick later uses to open that player's profile.
 */
package pl.obsalix.quizeirro.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.activity.ProfileActivity;
import pl.obsalix.quizeirro.data.model.PlayerStats;
import pl.obsalix.quizeirro.data.preferences.AppPreferences;
import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.quizeirro.view.avatar.AvatarView;

public class BestAtLevelListItemView extends LinearLayout {

    /**
     * Set by bind; it stays 0 before any bind, so an avatar tap then opens nothing.
     */
    private int userId;

    @BindView(R.id.scoreListItemTextView)
    TextView scoreTextView;
    @BindView(R.id.nameListItemTextView)
    TextView nameTextView;
    @BindView(R.id.rankListItemTextView)
    TextView rankTextView;
    @BindView(R.id.avatarListItemImageView)
    AvatarView avatarImageView;
    @BindView(R.id.attemptsCountListItemTextView)
    TextView attemptsCountTextView;
    @BindView(R.id.cupListItemImageView)
    ImageView cupImageView;

    @BindColor(R.color.mainThemeBright)
    int colorMyBackground;
    @BindColor(R.color.quizeirroWhite)
    int colorWhite;
    @BindColor(R.color.listSecondColor)
    int colorSecondBackground;
    @BindColor(R.color.listTextColor)
    int colorListText;
    @BindColor(R.color.gold)
    int colorGold;
    @BindColor(R.color.silver)
    int colorSilver;
    @BindColor(R.color.bronze)
    int colorBronze;

    private int currentUserId;
    private Context context;

    public BestAtLevelListItemView(Context context) {
        super(context);

        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService( Activity.LAYOUT_INFLATER_SERVICE );
        layoutInflater.inflate( R.layout.list_item_best_at_level, this);
        ButterKnife.bind( this);

        // Read once at construction and compared on every bind to choose the highlighted row.
        currentUserId = AppPreferences.getInstance(context).getUserId();
    }

    public void bind(PlayerStats currentPlayerStats, int listPosition, int maxListSize) {
        String place;

        userId = currentPlayerStats.getUserId();

        // A ranking place of -1 means the data carries no place, so one is derived from the list
        // position. With listPosition 10 and maxListSize 10, the current player's row shows ">10"
        // and any other row shows "11".
        if (currentPlayerStats.getRankingPlace() == -1) {
            // This check uses AppHelper.currentPlayer, while the highlight below uses
            // currentUserId from preferences.
            if ((userId == AppHelper.currentPlayer.getId()) && ((listPosition + 1) > maxListSize)) {
                place = ">" + maxListSize;
            } else {
                place = String.valueOf(listPosition + 1);
            }
        } else {
            place = String.valueOf(currentPlayerStats.getRankingPlace());
        }

        if (userId == currentUserId) { // mark player
            setBackgroundColor(colorMyBackground);

            nameTextView.setTextColor(colorWhite);
            scoreTextView.setTextColor(colorWhite);
            attemptsCountTextView.setTextColor(colorWhite);
        } else {
            nameTextView.setTextColor(colorListText);
            scoreTextView.setTextColor(colorListText);
            attemptsCountTextView.setTextColor(colorListText);

            // Other rows are striped: even positions are white and odd positions use the secondary
            // colour.
            if (listPosition % 2 == 0) {
                setBackgroundColor(colorWhite);
            } else {
                setBackgroundColor(colorSecondBackground);
            }
        }

        // Trophy rows show the rank without a trailing dot, and setUserCup sets the rank colour
        // even on the highlighted row.
        if (currentPlayerStats.getUserCup() != 0) {
            rankTextView.setText(place);
            setUserCup(currentPlayerStats.getUserCup());
        } else {
            // Both visibilities are set explicitly, so a row bound again after showing a trophy
            // hides it.
            rankTextView.setVisibility(VISIBLE);
            rankTextView.setText(place + ".");
            cupImageView.setVisibility(GONE);

            if (userId == currentUserId) {
                rankTextView.setTextColor(colorWhite);
            } else {
                rankTextView.setTextColor(colorListText);
            }
        }
        nameTextView.setText(currentPlayerStats.getName());
        scoreTextView.setText(String.valueOf(currentPlayerStats.getScore()));
        attemptsCountTextView.setText(String.valueOf(currentPlayerStats.getAttempts()));
        avatarImageView.setAvatarId(currentPlayerStats.getAvatarId());
    }

    private void setUserCup(int cup) {
        // Only cups 1, 2 and 3 set an icon and a rank colour.
        rankTextView.setVisibility(VISIBLE);
        cupImageView.setVisibility(VISIBLE);

        switch (cup) {
            case 1:
                cupImageView.setImageResource(R.drawable.icon_golden_trophy);
                rankTextView.setTextColor(colorGold);
                break;
            case 2:
                cupImageView.setImageResource(R.drawable.icon_silver_trophy);
                rankTextView.setTextColor(colorSilver);
                break;
            case 3:
                cupImageView.setImageResource(R.drawable.icon_bronze_trophy);
                rankTextView.setTextColor(colorBronze);
                break;
        }
    }

    @OnClick(R.id.avatarListItemImageView)
    public void onAvatarClick() {
        // Ids of 0 or below open no profile.
        if (userId > 0) {
            getContext().startActivity(ProfileActivity.createIntent(getContext(), userId));
        }
    }
}
