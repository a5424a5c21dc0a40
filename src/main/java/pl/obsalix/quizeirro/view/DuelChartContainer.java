package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.data.helpers.ScoreListHelper;
import pl.obsalix.quizeirro.fragment.duels.DuelSummaryFragment;

/**
 * The duel summary chart on a grid of maxColumns by maxRows cells: the first and the last column
 * hold bars with each player's total, the columns between them hold one question each, drawn by
 * DuelChartView.
 */
public class DuelChartContainer extends RelativeLayout {

    private LinearLayout backgroundLinesHorizontal;
    private LinearLayout backgroundLinesVertical;
    private LinearLayout barsRow;
    private DuelChartView scoreChart;
    private VerticalProgressBarView myScoreBar;
    private VerticalProgressBarView opponentScoreBar;
    private Context context;

    public DuelChartContainer(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public DuelChartContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public DuelChartContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated into this view, so the ids looked up below must be in it.
        inflater.inflate(R.layout.view_duel_chart_container, this);
        backgroundLinesHorizontal = findViewById(R.id.backgroundDashedLinesHorizontal);
        backgroundLinesVertical = findViewById(R.id.backgroundDashedLinesVertical);
        barsRow = findViewById(R.id.duelChartBarsRow);
        scoreChart = findViewById(R.id.scoreChart);
    }

    /**
     * Draws the grid lines (one under each row, one between each two columns) and puts the two
     * total bars, each one column wide with maxScore as its maximum, at both ends of the chart.
     * Calling it again rebuilds the lines and keeps the bars.
     */
    public void buildBackgroundLines(int columnWidth, int maxColumns, int rowHeight, int maxRows, int maxScore) {
        int lineColor = ContextCompat.getColor(context, R.color.scoreChartBackgroundColor);

        backgroundLinesHorizontal.removeAllViews();
        for (int i = 0; i < maxRows; i++) {
            View line = new View(context);
            line.setBackgroundColor(lineColor);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            // Each line is 1 px and sits under a margin of rowHeight - 1, so a row plus its line
            // is exactly rowHeight. With 40 px rows, line n ends at n * 40 px. Math.max keeps a 0
            // px row from giving a negative margin.
            params.topMargin = Math.max(rowHeight - 1, 0);
            backgroundLinesHorizontal.addView(line, params);
        }

        backgroundLinesVertical.removeAllViews();
        // This draws maxColumns - 1 lines, one between each two columns. The first margin is a
        // full column because nothing comes before it. Later margins are one pixel less because
        // the previous line takes 1 px. With 30 px columns, the lines fall at x = 30, 60, 90 and
        // so on.
        for (int i = 1; i < maxColumns; i++) {
            View line = new View(context);
            line.setBackgroundColor(lineColor);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
            params.leftMargin = i == 1 ? columnWidth : Math.max(columnWidth - 1, 0);
            backgroundLinesVertical.addView(line, params);
        }

        // The bars are added only once, so repeated calls keep one pair. Index 0 puts my bar
        // before the row's inflated content, and the opponent's bar goes at the end.
        if (myScoreBar == null) {
            myScoreBar = new VerticalProgressBarView(context);
            opponentScoreBar = new VerticalProgressBarView(context);
            barsRow.addView(myScoreBar, 0);
            barsRow.addView(opponentScoreBar);
        }
        // This runs on every call, so a new column width or maxScore applies to bars that already
        // exist.
        myScoreBar.setupBar(columnWidth, maxScore);
        opponentScoreBar.setupBar(columnWidth, maxScore);
        fillFromBottom(myScoreBar, ContextCompat.getColor(context, R.color.mainThemeBright));
        fillFromBottom(opponentScoreBar, ContextCompat.getColor(context, R.color.red));
    }

    /**
     * The bar's ProgressBar is a horizontal one; a vertical clip makes it fill upwards.
     */
    private void fillFromBottom(VerticalProgressBarView bar, int color) {
        // ProgressBar sets the drawable's level from progress / max, and the clip shows that share
        // of the height from the bottom. For example, 30 of a maximum of 60 fills the lower half.
        bar.verticalProgressBar.setProgressDrawable(new ClipDrawable(new ColorDrawable(color), Gravity.BOTTOM, ClipDrawable.VERTICAL));
    }

    /**
     * rowHeight is not needed for the lines: the chart spans the whole height, which stands for
     * maxScore.
     */
    public void setScoreData(int columnWidth, int rowHeight, int maxScore, ScoreListHelper myScores,
                             ScoreListHelper opponentScores, int totalQuestions, DuelSummaryFragment.DuelState state) {
        scoreChart.setScores(columnWidth, maxScore, myScores, opponentScores, totalQuestions, state);
    }

    /**
     * Does nothing before buildBackgroundLines has created the bars.
     */
    public void setProgressValues(int myScore, int opponentScore) {
        // Both bars are created together, so one check is enough.
        if (myScoreBar != null) {
            myScoreBar.setProgress(myScore);
            opponentScoreBar.setProgress(opponentScore);
        }
    }
}
