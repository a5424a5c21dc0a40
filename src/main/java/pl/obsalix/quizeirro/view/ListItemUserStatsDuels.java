/*
 * A statistics row for duels against one opponent, showing the opponent's avatar and name and the
 * counts of wins, losses and ties. The constructor inflates the layout, binds the views and keeps
 * the resources for the alternating background. setData stores the opponent and fills the row, and
 * onAvatarClick opens that opponent's profile from the stored value. setData therefore has to run
 * before the avatar can be clicked.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.activity.ProfileActivity;
import pl.obsalix.quizeirro.data.model.StatisticsDuel;
import pl.obsalix.quizeirro.data.model.User;
import pl.obsalix.quizeirro.view.avatar.AvatarView;

public class ListItemUserStatsDuels extends RelativeLayout {

    private Context context;
    private Resources resources;
    /**
     * Set by setData and read by onAvatarClick, so the click always opens the profile of the
     * opponent last shown in this row.
     */
    private User opponent;

    @BindView(R.id.opponentAvatarImageView)             AvatarView opponentAvatarImageView;
    @BindView(R.id.opponentNameTextView)                TextView opponentNameTextView;
    @BindView(R.id.winsCountTextView)                   TextView winsCountTextView;
    @BindView(R.id.lossesCountTextView)                 TextView lossesCountTextView;
    @BindView(R.id.tieCountTextView)                    TextView tieCountTextView;


    public ListItemUserStatsDuels(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_list_item_user_stats_duel, this);
        ButterKnife.bind(this);
        resources = context.getResources();
    }

    /**
     * Even positions get white and odd ones the second list colour, so position 2 is white and
     * position 3 tinted.
     */
    public void setData(StatisticsDuel statistics, int position) {
        opponent = statistics.getOpponent();
        if (position % 2 == 0) {
            setBackgroundColor(Color.WHITE);
        } else {
            setBackgroundColor(resources.getColor(R.color.listSecondColor));
        }

        opponentAvatarImageView.setAvatarId(statistics.getOpponent().getAvatarId());
        opponentNameTextView.setText(statistics.getOpponent().getName());
        // Each count is shown as plain String.valueOf text, so 1200 wins show as "1200", unlike
        // the thousands grouping used for scores.
        winsCountTextView.setText(String.valueOf(statistics.getWinsCount()));
        lossesCountTextView.setText(String.valueOf(statistics.getLossesCount()));
        tieCountTextView.setText(String.valueOf(statistics.getTieCount()));
    }

    @OnClick(R.id.opponentAvatarImageView)
    public void onAvatarClick() {
        // Ids of 0 or less are treated as having no profile, and the click then does nothing.
        if (opponent.getId() > 0) {
            getContext().startActivity(ProfileActivity.createIntent(getContext(), opponent.getId()));
        }
    }
}
