package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import pl.obsalix.quizeirro.R;

/**
 * The labels under the duel chart, on the chart's columns: under each total bar the number of
 * answers that player has given, and under the question columns the names of the two rounds.
 */
public class DuelChartBottomLabels extends LinearLayout {

    /**
     * DuelSummaryFragment's grid is 12 columns: a bar column at each end and two rounds of five
     * question columns between them.
     */
    private static final int ROUND_COLUMNS = 5;

    private Context context;
    private TextView myAnswersText;
    private TextView opponentAnswersText;

    public DuelChartBottomLabels(Context context) {
        super(context);
        // The context is kept because the labels are created later, in setLabelWidths.
        this.context = context;
        setOrientation(HORIZONTAL);
    }

    public DuelChartBottomLabels(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(HORIZONTAL);
    }

    public DuelChartBottomLabels(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(HORIZONTAL);
    }

    /**
     * Builds the four labels with widths in whole columns; calling it again replaces them.
     */
    public void setLabelWidths(int columnWidth) {
        removeAllViews();
        // The order must match the chart grid: my total, round one, round two, opponent total, in
        // 1 + 5 + 5 + 1 columns. With columnWidth 30 the widths are 30, 150, 150 and 30, which is
        // 360 px, the same as 12 columns.
        myAnswersText = addLabel(columnWidth, "0", R.color.mainThemeBright);
        addLabel(columnWidth * ROUND_COLUMNS, context.getString(R.string.duelChartRoundOne), R.color.listTextColor);
        addLabel(columnWidth * ROUND_COLUMNS, context.getString(R.string.duelChartRoundTwo), R.color.listTextColor);
        opponentAnswersText = addLabel(columnWidth, "0", R.color.red);
    }

    private TextView addLabel(int width, String text, int colorId) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        // One line keeps every label the same height when a round name is longer than its width.
        label.setMaxLines(1);
        label.setText(text);
        label.setTextColor(ContextCompat.getColor(context, colorId));
        addView(label, new LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        return label;
    }

    /**
     * Does nothing before setLabelWidths has built the labels.
     */
    public void setRoundScores(int myAnswerCount, int opponentAnswerCount) {
        // Both count labels are created together, so checking one covers the other.
        if (myAnswersText != null) {
            myAnswersText.setText(String.valueOf(myAnswerCount));
            opponentAnswersText.setText(String.valueOf(opponentAnswerCount));
        }
    }
}
