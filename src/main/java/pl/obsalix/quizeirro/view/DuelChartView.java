package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.List;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.data.helpers.ScoreListHelper;
import pl.obsalix.quizeirro.data.model.AnswerResult;
import pl.obsalix.quizeirro.fragment.duels.DuelSummaryFragment;

/**
 * The two running score lines of a duel, one column per question. The height stands for the duel's
 * maximum score, so a line ends as high as that player's total.
 */
public class DuelChartView extends View {

    private final Paint myLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint opponentLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint myPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint opponentPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float pointRadius;

    private int columnWidth;
    private int maxScore;
    private List<AnswerResult> myScores;
    private List<AnswerResult> opponentScores;
    /**
     * How many of the opponent's answers may be drawn; see setScores.
     */
    private int opponentVisibleCount;

    public DuelChartView(Context context) {
        super(context);
        init();
    }

    public DuelChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DuelChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        // The sizes are in dp. At density 2, a point has an 8 px radius and the line is 6 px wide.
        pointRadius = 4 * density;
        int myColor = ContextCompat.getColor(getContext(), R.color.mainThemeBright);
        int opponentColor = ContextCompat.getColor(getContext(), R.color.red);
        setupLinePaint(myLinePaint, myColor, 3 * density);
        setupLinePaint(opponentLinePaint, opponentColor, 3 * density);
        myPointPaint.setColor(myColor);
        opponentPointPaint.setColor(opponentColor);
    }

    private void setupLinePaint(Paint paint, int color, float width) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        // Round joins keep sharp turns between steep segments from drawing pointed spikes.
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * While the duel is played, the opponent's answers are drawn only as far as the summary
     * reveals their points: none before the player finished round one, round one's until the
     * player finished both rounds, then all. A finished duel shows everything.
     */
    public void setScores(int columnWidth, int maxScore, ScoreListHelper myScores, ScoreListHelper opponentScores,
                          int totalQuestions, DuelSummaryFragment.DuelState state) {
        this.columnWidth = columnWidth;
        this.maxScore = maxScore;
        // A null list counts as zero answers. That player is then not drawn.
        this.myScores = myScores == null ? null : myScores.getAnswerResultList();
        this.opponentScores = opponentScores == null ? null : opponentScores.getAnswerResultList();

        int myCount = this.myScores == null ? 0 : this.myScores.size();
        int opponentCount = this.opponentScores == null ? 0 : this.opponentScores.size();
        // For example, with 10 questions and 5 per player: at 3 of my answers no opponent answers
        // show, at 7 at most 5 show, and at 10 all show. An odd total rounds questionsPerPlayer
        // down.
        int questionsPerPlayer = totalQuestions / 2;
        if (state == DuelSummaryFragment.DuelState.FINISHED) {
            opponentVisibleCount = opponentCount;
        } else if (myCount < questionsPerPlayer) {
            opponentVisibleCount = 0;
        } else if (myCount < totalQuestions) {
            opponentVisibleCount = Math.min(questionsPerPlayer, opponentCount);
        } else {
            opponentVisibleCount = opponentCount;
        }
        // Redraws with the new data.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // maxScore is a divisor below. Both values stay 0 until setScores runs, so nothing is
        // drawn before then.
        if (maxScore <= 0 || columnWidth <= 0) {
            return;
        }
        // The opponent's line is drawn first, so my line lies on top where they cross.
        drawScores(canvas, opponentScores, opponentVisibleCount, opponentLinePaint, opponentPointPaint);
        drawScores(canvas, myScores, myScores == null ? 0 : myScores.size(), myLinePaint, myPointPaint);
    }

    /**
     * The line starts at the bottom left and gets one point per answer, in the middle of its
     * column. A negative score marks an unanswered question and ends the line.
     */
    private void drawScores(Canvas canvas, List<AnswerResult> scores, int count, Paint linePaint, Paint pointPaint) {
        if (scores == null || count <= 0) {
            return;
        }
        float height = getHeight();
        Path path = new Path();
        // Every line starts at a score of zero, at the bottom left corner.
        path.moveTo(0, height);
        int sum = 0;
        int drawn = 0;
        // Bounded by both values, so a count larger than the list draws only the list.
        for (int i = 0; i < count && i < scores.size(); i++) {
            int score = scores.get(i).getScore();
            // Answers after a negative score are not drawn, even if they are not negative.
            if (score < 0) {
                break;
            }
            sum += score;
            // With 40 px columns, answer 2 sits at x = 100. With height 200, maxScore 10 and a
            // running sum of 4, y = 200 - 80 = 120. Sums above maxScore stay on the top edge.
            path.lineTo(columnWidth * i + columnWidth / 2f, height - height * Math.min(sum, maxScore) / maxScore);
            drawn++;
        }
        canvas.drawPath(path, linePaint);
        // This repeats the same sums over the same drawn answers, so each point sits on a vertex
        // of the line. The points are drawn after the path, so they cover it.
        sum = 0;
        for (int i = 0; i < drawn; i++) {
            sum += scores.get(i).getScore();
            canvas.drawCircle(columnWidth * i + columnWidth / 2f, height - height * Math.min(sum, maxScore) / maxScore, pointRadius, pointPaint);
        }
    }
}
