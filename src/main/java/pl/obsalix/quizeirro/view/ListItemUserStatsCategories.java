/*
 * A statistics row for one category, showing its name, the percentage of correct answers, the
 * summed score and the user's ranking. The constructor inflates the layout, binds the four text
 * views and keeps the resources for the alternating background. setData fills all four texts and
 * the background for a given list position, so a recycled row is fully overwritten on each call.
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
import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.quizeirro.data.model.StatisticsCategories;

public class ListItemUserStatsCategories extends RelativeLayout {

    private Context context;
    private Resources resources;

    @BindView(R.id.categoryNameTextView)               TextView categoryNameTextView;
    @BindView(R.id.percentageCorrectAnswersTextView)   TextView percentageCorrectAnswersTextView;
    @BindView(R.id.totalScoreSumTextView)              TextView totalScoreSumTextView;
    @BindView(R.id.rankingTextView)                    TextView rankingTextView;


    public ListItemUserStatsCategories(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_list_item_user_stats_category, this);
        ButterKnife.bind(this);
        // Resources are kept so setData can read the second list colour without going through the
        // context each time.
        resources = context.getResources();
    }

    /**
     * Position 0 gives white and position 1 the second list colour, so neighbouring rows
     * alternate.
     */
    public void setData(StatisticsCategories statisticsCategories, int position) {
        if (position % 2 == 0) {
            setBackgroundColor(Color.WHITE);
        } else {
            setBackgroundColor(resources.getColor(R.color.listSecondColor));
        }

        categoryNameTextView.setText(statisticsCategories.getName());
        // The percentage is shown exactly as String.valueOf renders it, with no rounding or
        // percent sign added here.
        percentageCorrectAnswersTextView.setText(String.valueOf(statisticsCategories.getPercentageCorrectAnswers()));
        // The score sum is grouped into thousands by AppHelper.formatThousands after being turned
        // into a string.
        totalScoreSumTextView.setText(AppHelper.formatThousands(String.valueOf(statisticsCategories.getTotalScoreSum())));
        // A ranking of 7 is shown as "7.", matching the numbering style of the global ranking
        // rows.
        rankingTextView.setText(String.valueOf(statisticsCategories.getRanking()) + ".");
    }
}
