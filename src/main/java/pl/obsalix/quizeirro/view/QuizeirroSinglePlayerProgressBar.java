/*
 * Draws a stage-based score bar: a horizontal band split by vertical lines into equal stages, a
 * slanted progress shape with a drop shadow that grows across it, and child views (a stage label
 * row and a score text) painted on top. setScore stores a StageInfo snapshot, rebuilds the label
 * row, empties the progress path and restarts a bounce animation. Each animation frame empties the
 * path again and requests a redraw, and dispatchDraw rebuilds the path from the current animated
 * fraction only when it finds it empty. Colors, sizes and child views come from ButterKnife
 * bindings made in init.
 */
package pl.obsalix.quizeirro.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import pl.obsalix.quizeirro.R;

public class QuizeirroSinglePlayerProgressBar extends RelativeLayout {

    @BindColor(R.color.QuizeirroSinglePlayerProgressBar_backgroundBar)
    int backgroundBarColor;
    @BindColor(R.color.QuizeirroSinglePlayerProgressBar_activeStage)
    int activeStageColor;
    @BindColor(R.color.QuizeirroSinglePlayerProgressBar_disableStage)
    int disableStageColor;
    @BindColor(R.color.QuizeirroSinglePlayerProgressBar_verticalLine)
    int verticalLinesColor;
    @BindColor(R.color.QuizeirroSinglePlayerProgressBar_progressBar)
    int progressBarColor;

    @BindDimen(R.dimen.QuizeirroSinglePlayerProgressBar_backgroundBarHeight)
    int backgroundBarHeight;
    @BindDimen(R.dimen.QuizeirroSinglePlayerProgressBar_stagesFontSize)
    int stagesFontSize;
    @BindDimen(R.dimen.QuizeirroSinglePlayerProgressBar_scoreMarginTop)
    int scoreMarginTop;

    @BindView(R.id.stagesLayout)
    LinearLayout stagesLayout;
    @BindView(R.id.scoreView)
    TextView scoreView;

    /**
     * Pixel size of one dp; used as the line stroke and to pull the rightmost line inward by half
     * of it.
     */
    float strokeWidth;
    private Paint linesPaint;
    private Paint progressPaint;
    private Paint backgroundPaint;
    private Paint shadowPaint;
    private final Path progressPath = new Path();
    private ValueAnimator animator;
    /**
     * Bounce animation value multiplied into the progress width; it starts at 0, so the progress
     * has zero width before the first frame.
     */
    private float animatedFraction = 0.f;
    /**
     * Ten dp in pixels: both the horizontal slant of the progress shape's ends and the width below
     * which the shape is drawn as an outline only.
     */
    private float minProgressWidth;
    /**
     * Last values passed to setScore; dispatchDraw draws nothing of its own while this is null.
     */
    private StageInfo stageInfo;

    protected static final int shadowColor = Color.argb(25, 0, 0, 0);
    private int shadowRadius;

    public QuizeirroSinglePlayerProgressBar(Context context) {
        super(context);
        init();
    }

    public QuizeirroSinglePlayerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuizeirroSinglePlayerProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces an exact height of 3.6 bar heights plus the score margin, whatever the parent
        // offers; e.g. a 10 px bar and a 20 px margin give 56 px, of which the top 36 px hold the
        // band and stage lines.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (backgroundBarHeight * 3.6f + scoreMarginTop), MeasureSpec.EXACTLY));
    }

    private void init() {
        inflate(getContext(), R.layout.quizeirro_single_player_progress_layout, this);
        // Binding must run before the paints below are built, because their colors are read from
        // the bound fields.
        ButterKnife.bind(this);

        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

        minProgressWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

        shadowRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics());

        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundBarColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

        linesPaint = new Paint();
        linesPaint.setColor(verticalLinesColor);
        linesPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linesPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressBarColor);

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(shadowColor);
        shadowPaint.setShadowLayer(shadowRadius, 0, -1, shadowColor);

        // Lifts the score text by half the margin reserved for it.
        scoreView.setTranslationY(-scoreMarginTop / 2);

        // Starts with zero score, stage and total so stageInfo is set once construction finishes;
        // with zero stages the loop draws no inner lines.
        setScore(0, 0, 0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (stageInfo != null) {
            // Centers the band in the area above the score margin: with 56 px height, a 20 px
            // margin and a 10 px bar, top is (56 - 20 - 10) / 2 = 13, so the band spans 13 to 23.
            int progressBarTop = (getHeight() - scoreMarginTop - backgroundBarHeight) / 2;
            canvas.drawRect(0, progressBarTop, getWidth(), progressBarTop + backgroundBarHeight, backgroundPaint);

            // Each stage is an equal share of the width; e.g. four stages on 400 px put lines at
            // 0, 100, 200 and 300, plus a closing line at the right edge.
            float stepWidth = 1.f / stageInfo.total;
            float lineHeight = backgroundBarHeight * 3.6f;
            canvas.drawLine(0, 0, 0, lineHeight, linesPaint);
            float currentLineX = (0 + (getWidth() * stepWidth));
            for (int i = 0; i < stageInfo.total - 1; i++) {
                canvas.drawLine(currentLineX, 0, currentLineX, lineHeight, linesPaint);
                currentLineX += (getWidth() * stepWidth);
            }
            // The last line is moved in by half its stroke so it is not clipped at the right edge.
            float lastLineX = getWidth() - strokeWidth / 2;
            canvas.drawLine(lastLineX, 0, lastLineX, lineHeight, linesPaint);

            if (progressPath.isEmpty()) {
                // this means path was just reset, we need to update it before it will be used to draw
                updatePath(stageInfo);
            }

            // draw shadow
            canvas.save();
            // The shadow is the same path shifted down by the shadow radius and drawn with a
            // translucent blurred layer, before the progress so it lies beneath it.
            canvas.translate(0, shadowRadius);
            canvas.drawPath(progressPath, shadowPaint);
            canvas.restore();

            // draw actual progress
            canvas.drawPath(progressPath, progressPaint);
        }

        // Children are drawn last, so the stage label and score text appear above the bar.
        super.dispatchDraw(canvas);
    }

    public void setScore(int newScore, int newStage, int totalStages) {
        // Emptying the path right after storing the new snapshot makes the next draw rebuild it
        // for the new values.
        this.stageInfo = new StageInfo(newScore, newStage, totalStages);
        updateStages(stageInfo);

        progressPath.reset();

        String s = newScore + " PKT";
        SpannableString ss = new SpannableString(s);
        ss.setSpan(new RelativeSizeSpan(0.5f), s.length(), s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        scoreView.setText(ss);

        // While detached, the animation is left to onAttachedToWindow.
        if (isAttachedToWindow()) {
            startAnimation();
        }
    }

    private void updatePath(StageInfo stageInfo) {
        // The progress shape is 1.8 bar heights tall around the center of the area above the
        // margin: with a 10 px bar and 36 px above the margin, radius is 9 and the shape spans 9
        // to 27 around 18.
        float radius = (backgroundBarHeight * 1.8f) / 2;
        int progressBarTop = (getHeight() - scoreMarginTop) / 2;

        float y = progressBarTop + radius;
        float oppositeY = progressBarTop - radius;
        // Width grows with reached stages and with the animation; e.g. 2 of 5 stages on 300 px at
        // fraction 1 gives x = 120.
        float x = ((float) stageInfo.reached / stageInfo.total * getWidth()) * animatedFraction;

        // progress too narrow to fill, draw only its outline
        if (x < minProgressWidth) {
            progressPaint.setStyle(Paint.Style.STROKE);
            progressPaint.setStrokeWidth(1);
        } else {
            progressPaint.setStyle(Paint.Style.FILL);
        }

        // Traces a slanted quadrilateral: bottom-left at 0, top-left shifted right by
        // minProgressWidth, top-right at x, bottom-right at x minus minProgressWidth, clamped to 0
        // so it never goes left of the start.
        progressPath.moveTo(0, y);
        progressPath.lineTo(minProgressWidth, oppositeY);
        if (x > minProgressWidth) {
            progressPath.lineTo(x, oppositeY);
        }
        float bottomX = x - minProgressWidth;
        if (bottomX < 0) {
            bottomX = 0;
        }
        progressPath.lineTo(bottomX, y);
        progressPath.close();

        // The score text box takes the same width as the filled progress, so its extent follows
        // the progress end.
        scoreView.setWidth((int) x);
    }

    private void updateStages(StageInfo stageInfo) {
        // Clears previous labels and adds a single weighted, centered label made of the stageText
        // string and the reached stage number.
        stagesLayout.removeAllViews();
        if (stageInfo != null) {
            TextView tv = new TextView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            tv.setLayoutParams(layoutParams);
            tv.setText(getResources().getString(R.string.stageText) + " " + stageInfo.reached);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, stagesFontSize);
            tv.setTextColor(activeStageColor);
            tv.setTypeface(ResourcesCompat.getFont(getContext(), R.font.roboto_slab_regular));
            stagesLayout.addView(tv);
        }
    }

    private void startAnimation() {
        // Cancels a running animation so only one listener updates the fraction at a time.
        if (animator != null) {
            animator.cancel();
        }
        // Animates the fraction up to 1 over 750 ms; the bounce interpolator makes the progress
        // width and the score scale rebound near the end.
        animator = ValueAnimator.ofFloat(1);
        animator.setDuration(750);
        animator.setInterpolator(new BounceInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                animatedFraction = ((float) valueAnimator.getAnimatedValue());
                // Empties the path so dispatchDraw rebuilds it at the new fraction on the
                // scheduled frame.
                progressPath.reset();

                scoreView.setScaleY(animatedFraction);
                scoreView.setScaleX(animatedFraction);

                postInvalidateOnAnimation();
            }
        });
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Replays the growth animation on every attach, which covers scores set while detached.
        startAnimation();
    }

    /**
     * Immutable snapshot of score value, reached stage and stage count, passed from setScore to
     * the drawing and label code.
     */
    public static class StageInfo {
        final float value;
        final int reached;
        final int total;

        public StageInfo(float value, int reached, int total) {
            this.value = value;
            this.reached = reached;
            this.total = total;
        }
    }
}
