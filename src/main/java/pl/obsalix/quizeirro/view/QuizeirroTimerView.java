/*
 * Shows a circular countdown: a thin background ring, a thicker gradient arc that shrinks toward
 * the top as time runs out, a soft shadow under the arc, and text children showing the remaining
 * time or a start or end message. start runs a CountDownTimer2 that on each tick updates the
 * remaining time and arc angle, plays a beep in the last seconds and requests a redraw.
 * dispatchDraw draws the children, then the rings over them, then refreshes the texts.
 * onSizeChanged must run for the geometry to exist, and nothing is drawn before start unless
 * showAlways is set.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.quizeirro.common.CountDownTimer2;

public class QuizeirroTimerView extends RelativeLayout {

    public QuizeirroTimerView(Context context) {
        super(context);
        init();
    }

    public QuizeirroTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuizeirroTimerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected static final int shadowColor = Color.argb(62, 0, 0, 0);

    protected float ringRadius;
    protected int ringOffset;
    protected int shadowRadius;
    protected float sweepAngle = 0;
    protected long remainingMillis = 0;
    /**
     * When true the ring draws before start, and the time format is shown even at zero remaining.
     */
    protected boolean showAlways = false;
    protected int finishedTextSize;
    protected int labelTextSize;
    protected int startTextSize;
    /**
     * Set by onSizeChanged so the next label update applies sizes derived from the new radius.
     */
    private boolean textSizePending = false;
    private boolean finished = false;

    @BindColor(R.color.QuizeirroTimerView_timerBackgroundColor)
    protected int backgroundRingColor;
    @BindColor(R.color.QuizeirroTimerView_progressGradientStart)
    protected int progressGradientStart;
    @BindColor(R.color.QuizeirroTimerView_progressGradientEnd)
    protected int progressGradientEnd;

    @BindView(R.id.timer)
    TextView timerView;
    @BindView(R.id.timerLabel)
    TextView timerLabel;

    private Paint ringBackgroundPaint;
    private Paint progressPaint;
    private Paint shadowPaint;

    private RectF progressRect;
    private RectF shadowRect;

    /**
     * The progress stroke is 14% of the width and the background stroke 7%, half as thick.
     */
    private float ringWidthRatio = 0.14f;
    private float shadowWidthRatio = 0.07f;

    private CountDownTimer2 countDownTimer;
    private boolean startLabel;

    /**
     * Stays -1 until start is first called, which keeps dispatchDraw from drawing.
     */
    private int totalSeconds = -1;

    private int beepStartSecond = 3;
    /**
     * Next displayed second that triggers a beep; it counts down from 3, so beeps play as the
     * display passes 3, 2 and 1.
     */
    private long nextBeepSecond = beepStartSecond;

    protected void init() {
        inflate(getContext(), R.layout.quizeirro_timer_layout, this);
        ButterKnife.bind(this);

        ringOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        shadowRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

        ringBackgroundPaint = new Paint();
        ringBackgroundPaint.setColor(backgroundRingColor);
        ringBackgroundPaint.setAntiAlias(true);
        ringBackgroundPaint.setStyle(Paint.Style.STROKE);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setColor(shadowColor);
        shadowPaint.setShadowLayer(shadowRadius, 0, -1, shadowColor);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        if ((ringRadius > 0 && totalSeconds >= 0) || showAlways) {
            // Children are drawn first, so the rings are painted over the layout's own content.
            super.dispatchDraw(canvas);

            drawRing(canvas, ringRadius, ringBackgroundPaint);

            drawProgressArc(canvas);

            updateLabels();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Radius of the stroke center: e.g. width 200 with a 30 px shadow radius gives (200 - 28)
        // / 2 - 30 = 56.
        ringRadius = ((w - w * ringWidthRatio) / 2) - shadowRadius;

        ringBackgroundPaint.setStrokeWidth(w * shadowWidthRatio);
        progressPaint.setStrokeWidth(w * ringWidthRatio);
        shadowPaint.setStrokeWidth(w * ringWidthRatio);

        // Insets the arc by half its stroke plus the shadow radius, 14 + 30 = 44 in the same
        // example, so a square 200 px view gets an arc of radius 56 matching the background
        // circle.
        float arcRect = ((w * ringWidthRatio) / 2) + shadowRadius;
        progressRect = new RectF(arcRect, arcRect, w - arcRect, h - arcRect);
        shadowRect = new RectF(progressRect);
        shadowRect.offset(0, ringOffset);

        // Vertical gradient from the start color at the top to the end color at the bottom.
        Shader shader = new LinearGradient(0, 0, 0, h, progressGradientStart, progressGradientEnd, Shader.TileMode.CLAMP);
        progressPaint.setShader(shader);

        textSizePending = true;

        // Text sizes scale with the ring: radius 56 gives 28, 22 and 13 px.
        startTextSize = (int) (0.5 * ringRadius);
        finishedTextSize = (int) (0.4 * ringRadius);
        labelTextSize = (int) (0.24 * ringRadius);
    }

    private void drawProgressArc(Canvas canvas) {
        // Android angles run clockwise from 3 o'clock, so the arc always ends at 12 o'clock and
        // starts sweepAngle degrees before it; 90 degrees covers 9 to 12 o'clock.
        float startAngle = 270 - sweepAngle;

        // shadow
        canvas.drawArc(shadowRect, startAngle, sweepAngle, false, shadowPaint);

        // progress
        canvas.drawArc(progressRect, startAngle, sweepAngle, false, progressPaint);
    }

    public void start(int seconds, final Runnable onFinished, boolean startLabel) {
        this.startLabel = startLabel;

        // Non-positive seconds count as zero for the drawing check, but the timer still gets the
        // given value times 1000 as its duration.
        if (seconds <= 0) {
            totalSeconds = 0;
        } else {
            totalSeconds = seconds;
        }
        final long durationMillis = seconds * 1000;
        nextBeepSecond = beepStartSecond;
        timerView.setText("");
        // Cancels any previous timer before creating a new one; stop marks the view finished,
        // which is undone on the next line.
        stop();
        finished = false;
        countDownTimer = new CountDownTimer2(durationMillis, 10) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The arc's share of a full turn equals the remaining share of time; 2500 of 10000
                // ms gives 90 degrees.
                sweepAngle = (millisUntilFinished / (float) durationMillis) * 360;
                if (millisUntilFinished < 0) {
                    remainingMillis = 0;
                }
                remainingMillis = millisUntilFinished;

                final float secondsCount = millisUntilFinished / 1000f;
                // Whole seconds as displayed, rounded up: 2500 ms gives 3, and zero or less gives
                // 0.
                long seconds = 0;
                if (secondsCount > 0f) {
                    seconds = (int) secondsCount + 1;
                }
                if (nextBeepSecond == seconds) {
                    nextBeepSecond = seconds - 1;
                    AppHelper.playFeedback(getContext(), R.raw.time_beep, true);
                }

                postInvalidateOnAnimation();
            }

            @Override
            public void onFinish() {
                finished = true;
                remainingMillis = 0;
                sweepAngle = 0;
                // Switches the main text to its finished size for the end message.
                timerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, finishedTextSize);
                postInvalidateOnAnimation();
                // The callback runs after the state is reset and a redraw requested.
                if (onFinished != null) {
                    onFinished.run();
                }
            }
        }.start();
    }

    public void stop() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Marks finished only if a timer was ever created.
            finished = true;
        }
    }

    public int getTimeRemaining() {
        // Truncates to whole seconds: 2500 ms returns 2, while the label shows 3.
        return (int) (remainingMillis / 1000);
    }

    public void reset() {
        // Puts the view into its finished state without touching the countdown timer or running
        // the finish callback.
        finished = true;
        remainingMillis = 0;
        sweepAngle = 0;
        timerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, finishedTextSize);
        postInvalidateOnAnimation();
    }

    protected void updateLabels() {
        // At zero remaining the unit label hides and the main text shows the start or end message
        // chosen in start.
        if (remainingMillis == 0 && !showAlways) {
            timerLabel.setVisibility(GONE);
            if (startLabel) {
                timerView.setText(R.string.QuizeirroTimerView_timeLabelStart);
            } else {
                timerView.setText(R.string.QuizeirroTimerView_timeLabelEnd);
            }
        } else {
            long millis = remainingMillis;
            // Adds one second so the display rounds up: 75000 ms shows 1:16 with the minutes
            // label, 2500 ms shows 03 with the seconds label.
            long seconds = (millis / 1000) + 1;
            long minutes = seconds / 60;
            seconds = seconds % 60;
            timerView.setText(minutes > 0 ? String.format("%d:%02d", minutes, seconds) : String.format("%02d", seconds));
            timerLabel.setVisibility(VISIBLE);
            timerLabel.setText(minutes > 0 ? R.string.QuizeirroTimerView_timeMinutesLabel : R.string.QuizeirroTimerView_timeSecondsLabel);
        }

        // Pending sizes are applied once: the finished size alone if the countdown is over,
        // otherwise the start and label sizes.
        if (textSizePending && finished) {
            timerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, finishedTextSize);
            textSizePending = false;
        } else if (textSizePending) {
            timerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, startTextSize);
            timerLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
            textSizePending = false;
        }
    }

    protected void drawRing(Canvas canvas, float radius, Paint paint) {
        drawRingAt(canvas, radius, paint, getWidth() / 2, getHeight() / 2);
    }

    protected void drawRingAt(Canvas canvas, float radius, Paint paint, float x, float y) {
        canvas.drawCircle(x, y, radius, paint);
    }

    public int getSelectedSecondValue() {
        // Equals the whole seconds remaining, truncated: 75500 ms returns 75.
        long timeMillis = remainingMillis;
        long minutes = (timeMillis / 1000) / 60;
        long seconds = (timeMillis / 1000) % 60;
        return (int) (seconds + minutes * 60);
    }

    public boolean isFinished() {
        return finished;
    }
}
