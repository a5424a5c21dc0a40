/*
 * Row view for a single-player statistics list. The constructor inflates a layout into the view
 * itself and binds its child views. setUserStats then fills the row from one
 * StatisticsSinglePlayer entry. Rows alternate between white and a list colour by position. A
 * non-zero cup routes the ranking place through setUserCup, which tints it and shows a trophy
 * image; a zero cup shows the place as plain text ending in a dot and hides the trophy.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.data.model.StatisticsSinglePlayer;

public class ListItemUserStatsSingle extends RelativeLayout {

    private Context context;
    /**
     * Set in initView and used for every colour lookup in setUserStats and setUserCup, so it is
     * null until the constructor has run initView.
     */
    private Resources resources;
    @BindView(R.id.levelNumberTextView)
    TextView levelNumberTextView;
    @BindView(R.id.rankingPlaceTextView)
    TextView rankingPlaceTextView;
    @BindView(R.id.rankingPlaceCupImageView)
    ImageView rankingPlaceCupImageView;
    @BindView(R.id.scoreTextView)
    TextView scoreTextView;
    @BindView(R.id.numberOfTriesTextView)
    TextView numberOfTriesTextView;

    public ListItemUserStatsSingle(Context context){
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE );

        // Inflating with this as the root attaches the layout's views as children, and that must
        // happen before ButterKnife.bind, whose required-view lookups would otherwise find nothing
        // and throw.
        inflater.inflate(R.layout.view_list_item_user_stats_single, this);
        ButterKnife.bind(this);

        resources = context.getResources();
    }

    public void setUserStats(StatisticsSinglePlayer statistics, int position){
        String rankingPlace = String.valueOf(statistics.getRankingPlace());
        String levelNumber = String.valueOf(statistics.getLevelNumber());
        String score = String.valueOf(statistics.getScore());
        String numberOfTries = String.valueOf(statistics.getNumberOfTries());

        // Parity of the list position picks the stripe: positions 0, 2, 4 get white and 1, 3, 5
        // get listSecondColor.
        if(position % 2 == 0){
            setBackgroundColor(Color.WHITE);
        } else {
            setBackgroundColor(resources.getColor(R.color.listSecondColor));
        }

        // Both branches set the visibility of the place views and the text colour explicitly, so a
        // later call with another entry replaces what an earlier call set.
        if(statistics.getUserCup() != 0){
            rankingPlaceTextView.setText(rankingPlace);
            setUserCup(statistics.getUserCup());
        } else{
            // For example, ranking place 7 with no cup shows "7.", while a cup holder's place is
            // shown without the dot next to the trophy.
            String placeText = rankingPlace + ".";

            rankingPlaceTextView.setVisibility(View.VISIBLE);
            rankingPlaceTextView.setText(placeText);
            rankingPlaceCupImageView.setVisibility(View.INVISIBLE);
            rankingPlaceTextView.setTextColor(resources.getColor(R.color.listTextColor));
        }
        levelNumberTextView.setText(levelNumber);
        scoreTextView.setText(score);
        numberOfTriesTextView.setText(numberOfTries);
    }

    /**
     * Shows the number and the trophy together, then picks the image and text colour: 1 gold, 2
     * silver, 3 bronze. Any other non-zero value keeps whatever image and colour the views already
     * had.
     */
    private void setUserCup(int cup){
        rankingPlaceTextView.setVisibility(View.VISIBLE);
        rankingPlaceCupImageView.setVisibility(View.VISIBLE);

        if(cup == 1){
            rankingPlaceCupImageView.setImageResource(R.drawable.icon_golden_trophy);
            rankingPlaceTextView.setTextColor(resources.getColor(R.color.gold));
        } else if(cup == 2){
            rankingPlaceCupImageView.setImageResource(R.drawable.icon_silver_trophy);
            rankingPlaceTextView.setTextColor(resources.getColor(R.color.silver));
        } else if(cup == 3){
            rankingPlaceCupImageView.setImageResource(R.drawable.icon_bronze_trophy);
            rankingPlaceTextView.setTextColor(resources.getColor(R.color.bronze));
        }
    }
}
