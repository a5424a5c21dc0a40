/*
 * Row view for a tournament statistics list. It inflates its layout into itself, binds three text
 * views, and setUserStats writes one StatisticsTournament entry into them. The position gets a
 * trailing dot and both tournament counts a trailing x. For example, position 3 with public count
 * 5 and private count 0 shows "3.", "5x" and "0x". Row backgrounds alternate by position parity,
 * white on even rows.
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

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.data.model.StatisticsTournament;

public class ListItemUserStatsTournaments extends RelativeLayout {
    private Context context;
    private Resources resources;

    @BindView(R.id.positionTextView)
    TextView positionTextView;
    @BindView(R.id.publicTextView)
    TextView publicTextView;
    @BindView(R.id.privateTextView)
    TextView privateTextView;

    public ListItemUserStatsTournaments(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The layout must be inflated into this view before ButterKnife.bind, because the binding
        // looks the three text views up by id among the children.
        inflater.inflate(R.layout.view_list_item_user_stats_tournament, this);
        ButterKnife.bind(this);

        // Only read in setUserStats, for the listSecondColor background of odd rows.
        resources = context.getResources();
    }

    public void setUserStats(StatisticsTournament statistics, int position){
        String place = String.valueOf(statistics.getPosition());
        place = place + ".";
        String publicMatch = String.valueOf(statistics.getPublicTournament());
        publicMatch = publicMatch + "x";
        String privateMatch = String.valueOf(statistics.getPrivateTournament());
        privateMatch = privateMatch + "x";

        if(position % 2 == 0){
            setBackgroundColor(Color.WHITE);
        } else {
            setBackgroundColor(resources.getColor(R.color.listSecondColor));
        }

        positionTextView.setText(place);
        publicTextView.setText(publicMatch);
        privateTextView.setText(privateMatch);
    }
}
