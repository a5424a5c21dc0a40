/*
 * Draws a circular progress ring with a percentage label in its middle. The filled arc is centered
 * on the right-hand side of the circle and grows symmetrically up and down. A thinner background
 * arc covers the rest, and a shadow arc sits slightly below the filled one. setMaxValue and
 * setCurrentValue take seconds and store milliseconds; updateValue turns the ratio into a
 * percentage text, an angle and a gap path, and onSizeChanged sizes strokes and bounds from the
 * width. While the view is attached, setting a value replays a bounce animation that walks the
 * value through updateValue frame by frame, and attaching plays it too.
 */
package pl.obsalix.quizeirro.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.BounceInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import pl.obsalix.quizeirro.R;

public class QuizeirroRadialProgress extends RelativeLayout {

    @BindView(R.id.percentage)
    protected TextView percentageView;
    private Paint progressPaint;

    @BindColor(R.color.QuizeirroRadialProgress_progressRing)
    protected int progressColor;

    private Paint backgroundPaint;

    @BindColor(R.color.QuizeirroRadialProgress_backgroundRing)
    protected int backgroundColor;
    protected int strokeWidth;

    private Paint highlightPaint;
    private int rectOffset;
    private int shadowRadius;
    private Paint shadowPaint;

    protected static final int shadowColor = Color.argb(62, 0, 0, 0);

    private Paint clearPaint;
    private Path progressPath;
    private final RectF ringBounds = new RectF();
    private final RectF shadowBounds = new RectF();
    private final RectF backgroundBounds = new RectF();

    private float innerRadius;

    /**
     * Fractions of the view width used as stroke widths: 0.14 for the progress ring and 0.1 for
     * the background ring.
     */
    private float strokeRatio = 0.14f;
    private float backgroundRatio = 0.1f;

    /**
     * Stored in milliseconds; until setMaxValue is called, the huge default keeps the ratio, and
     * so the ring, near zero.
     */
    private int maxValue = Integer.MAX_VALUE;
    private float currentAngle = 0.0f;
    private int currentValue = 0;

    private ValueAnimator animator;

    public QuizeirroRadialProgress(Context context) {
        super(context);
        initPaints();
    }

    public QuizeirroRadialProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public QuizeirroRadialProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Binding runs before the paints are made because progressColor, backgroundColor and
     * percentageView only get their values there, and the final setCurrentValue(0) needs
     * percentageView. The ring paints get their stroke widths later in onSizeChanged, since those
     * depend on the width.
     */
    protected void initPaints(){
        inflate(getContext(), R.layout.quizeirro_radial_progress_layout, this);
        ButterKnife.bind(this);

        strokeWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, getResources().getDisplayMetrics());

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);

        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightPaint.setColor(0xFFFF0000);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(strokeWidth);

        rectOffset = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f, getResources().getDisplayMetrics());
        shadowRadius = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, getResources().getDisplayMetrics());

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setColor(shadowColor);

        shadowPaint.setShadowLayer(shadowRadius, 0.0f, -1, shadowColor);

        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setStyle(Paint.Style.STROKE);
        clearPaint.setStrokeWidth(strokeWidth);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // Software rendering lets setShadowLayer draw on arcs and lets the CLEAR paint erase
        // within this view's own layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        setCurrentValue(0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example with w = 200: the progress stroke is 28 px and the background stroke 20 px, so
        // innerRadius is 86 px minus the shadow radius.
        float stroke = w * strokeRatio;
        float backgroundStroke = w * backgroundRatio;

        innerRadius = (w - stroke) / 2.0f - shadowRadius;

        progressPaint.setStrokeWidth(stroke);
        shadowPaint.setStrokeWidth(stroke);
        backgroundPaint.setStrokeWidth(backgroundStroke);

        // Insetting by half the stroke plus the shadow radius keeps the stroke and its blur inside
        // the view. The background bounds are then pushed out by half the stroke difference (4 px
        // in the example), so both rings share the same outer edge.
        float diff = stroke / 2.0f + shadowRadius;
        ringBounds.set(diff, diff, w - diff, h - diff);
        diff -= (stroke - backgroundStroke) / 2.0f;
        backgroundBounds.set(diff, diff, w - diff, h - diff);
        shadowBounds.set(ringBounds);
        shadowBounds.offset(0.0f, rectOffset);
        // The gap path depends on the view size, so it is rebuilt here as well as on each value
        // change.
        progressPath = createArcPath(currentAngle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // innerRadius stays 0 until the first onSizeChanged and is not positive when the view is
        // too small for stroke and shadow, so nothing is drawn then.
        if(innerRadius > 0){
            // Angles follow Canvas.drawArc: 0 degrees is at the right and angles grow clockwise.
            // Example with currentAngle 90: start is 45, so the background runs from 45 sweeping
            // 270 degrees. Progress and shadow run from 315 sweeping 90, which spans 315 to 45
            // around the right side.
            float start = currentAngle / 2.0f;
            System.out.println(start + " " + currentAngle);
            canvas.drawArc(backgroundBounds, start, 360.0f - currentAngle, false, backgroundPaint);
            canvas.drawArc(shadowBounds, 360.0f - start, currentAngle, false, shadowPaint);
            canvas.drawArc(ringBounds, 360.0f - start, currentAngle, false, progressPaint);
            // The CLEAR paint erases two thin radial lines at the ends of the filled arc, cutting
            // a gap between it and the background; at 0 or 360 degrees there is no boundary to
            // cut.
            if(currentAngle != 0.0f && currentAngle != 360.0f) canvas.drawPath(progressPath, clearPaint);
        }
        super.dispatchDraw(canvas);
    }

    /**
     * Example: 30 seconds gives a maximum of 30000 ms. Seconds above Integer.MAX_VALUE / 1000
     * overflow the int.
     */
    public void setMaxValue(int seconds){
        this.maxValue = seconds * 1000;
    }

    public void setCurrentValue(int seconds){
        updateValue(seconds * 1000, true);
    }


    private void updateValue(int value, boolean animateIfAttached){
        currentValue = value;
        // The ratio is 0 when maxValue is zero or negative, which avoids dividing by zero.
        // Example: 15000 ms against 30000 gives 0.5, shown as 50% and drawn as a 180 degree arc. A
        // value above the maximum gives an angle over 360.
        float max = maxValue <= 0 ? 0.0f : (float)value / maxValue;
        int RATIO_TO_100 = 100;
        int percentage = Math.round(max * RATIO_TO_100);
        percentageView.setText(percentage + "%");
        currentAngle = max * 360.0f;
        progressPath = createArcPath(currentAngle);
        // Animation frames call back with false, so a frame never restarts the animation it came
        // from.
        if(animateIfAttached && isAttachedToWindow()) startAnimation();
    }

    /**
     * Both lines run from the view center outwards at plus and minus half the angle, marking the
     * two ends of the filled arc. They reach the view edges because half the width and half the
     * height serve as radii, and getWidth() / 2 is integer division.
     */
    public Path createArcPath(float angle)
    {
        Path path = new Path();
        float ox = getWidth() / 2;
        float oy = getHeight() / 2;
        float theta = angle / 2.0f;
        path.moveTo(ox, oy);
        path.lineTo((float) (ox + ox * Math.cos(Math.toRadians(360.0f - theta))), (float) (oy + oy * Math.sin(Math.toRadians(360.0f - theta))));
        path.moveTo(ox, oy);
        path.lineTo((float) (ox + ox * Math.cos(Math.toRadians(theta))), (float) (oy + oy * Math.sin(Math.toRadians(theta))));
        return path;
    }

    private void startAnimation(){
        if(animator != null){
            animator.cancel();
        }
        // The single int is the animation's end value, and the bounce interpolator settles on it
        // after 750 ms. A running animator is cancelled first so that two never feed updateValue
        // at once.
        animator = ValueAnimator.ofInt(currentValue).setDuration(750);
        animator.setInterpolator(new BounceInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame overwrites currentValue, so when the animation ends it holds the end
                // value again.
                updateValue((int)animation.getAnimatedValue(), false);
                postInvalidateOnAnimation();
            }
        });
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Values set while detached skip the animation in updateValue, so it is played here
        // instead.
        startAnimation();
    }
}
