/*
 * Turns the timer dial into a picker for a duration between 15 seconds and 5 minutes, with 5
 * minutes mapped to a full turn. Touches are clamped to the view, projected onto the ring and
 * converted to an angle measured counterclockwise from the top. setSelectedValue snaps that angle
 * and sets the inherited sweepAngle and remainingMillis. A draggable thumb with a shadow is drawn
 * over the inherited drawing at the position derived from sweepAngle, and starting a countdown is
 * refused.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import butterknife.BindColor;

import java.util.concurrent.TimeUnit;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.traffic.QuizTraffic;

public class QuizeirroSelectableTimerView extends QuizeirroTimerView {

    /**
     * As angles: 15 s is 18 degrees, 30 s is 36 degrees and 5 min is 360 degrees.
     */
    private static final long minDurationMs = TimeUnit.MILLISECONDS.convert(15, TimeUnit.SECONDS);
    private static final long defaultDurationMs = TimeUnit.MILLISECONDS.convert(30, TimeUnit.SECONDS);
    private static final long maxDurationMs = TimeUnit.MILLISECONDS.convert(5, TimeUnit.MINUTES);

    @BindColor(R.color.QuizeirroSelectableTimerView_dragableCircleBackground)
    protected int dragableCircelBackground;
    private Paint dragableFillPaint;

    @BindColor(R.color.QuizeirroSelectableTimerView_dragableCircleStroke)
    protected int dragableCircleStroke;
    private Paint dragableStrokePaint;
    private float dragableStrokeWidth;
    protected Paint thumbShadowPaint;

    private final PointF dragablePosition = new PointF();
    private float dialRadius;
    private float dragableRadiusRatio = 0.175f;
    private float strokeRatio = 0.05f;

    private float minAngle;
    private float defaultAngle;

    public QuizeirroSelectableTimerView(Context context) {
        super(context);
    }

    public QuizeirroSelectableTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuizeirroSelectableTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The thresholds are computed before setSelectedValue runs, since it compares against
     * minAngle; the default selection is 30 s, a 36 degree sweep.
     */
    @Override
    protected void init(){
        super.init();
        minAngle = durationToAngle(minDurationMs);
        defaultAngle = durationToAngle(defaultDurationMs);
        setSelectedValue(defaultAngle);
        showAlways = true;
        dragableFillPaint = new Paint();
        dragableFillPaint.setColor(dragableCircelBackground);
        dragableFillPaint.setAntiAlias(true);
        dragableFillPaint.setStyle(Paint.Style.FILL);

        dragableStrokePaint = new Paint();
        dragableStrokePaint.setColor(dragableCircleStroke);
        dragableStrokePaint.setAntiAlias(true);
        dragableStrokePaint.setStyle(Paint.Style.STROKE);

        thumbShadowPaint = new Paint();
        thumbShadowPaint.setAntiAlias(true);
        thumbShadowPaint.setStyle(Paint.Style.FILL);
        thumbShadowPaint.setColor(shadowColor);

        thumbShadowPaint.setShadowLayer(shadowRadius, 0.0f, -1, shadowColor);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The thumb is drawn after super so that it lies over the ring and children; dialRadius
        // stays 0 until the first size change.
        super.dispatchDraw(canvas);
        if(dialRadius > 0){
            drawProgressArc(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // super must run first because updateDragablePosition reads the ring radius set there.
        // Example with w = 400: the thumb radius is 35 px and its outline 1.75 px wide.
        super.onSizeChanged(w, h, oldw, oldh);
        dialRadius = (w / 2) *  dragableRadiusRatio;
        dragableStrokeWidth = dialRadius * strokeRatio;
        dragableStrokePaint.setStrokeWidth(dragableStrokeWidth);
        updateDragablePosition();
    }

    @Override
    public void start(int seconds, Runnable onFinish, boolean animate) {
        throw new RuntimeException("Operation not permitted");
    }

    public void drawProgressArc(Canvas canvas){
        // The shadow comes first, shifted down by ringOffset, then the fill. The outline is drawn
        // half its width further out so its inner edge meets the fill.
        drawRingAt(canvas, dialRadius, thumbShadowPaint, dragablePosition.x, dragablePosition.y + ringOffset);
        drawRingAt(canvas, dialRadius, dragableFillPaint, dragablePosition.x, dragablePosition.y);
        drawRingAt(canvas, dialRadius + dragableStrokeWidth / 2.0f, dragableStrokePaint, dragablePosition.x, dragablePosition.y);
    }

    public float durationToAngle(long durationMillis){
        return ((float)durationMillis / (float)maxDurationMs) * 360.0f;
    }

    private void updateDragablePosition(){
        // Turns sweepAngle into the thumb center on the ring: 0 degrees is the top, 90 the left
        // and 180 the bottom.
        double angle = Math.toRadians(-sweepAngle) - Math.PI / 2.0;
        dragablePosition.set(
                (float)(ringRadius * Math.cos(angle) + getWidth() / 2),
                (float)(ringRadius * Math.sin(angle) + getHeight() / 2)
        );
    }

    // Projects the touch point onto the ring and converts it to an angle measured from the top
    private void moveDragableTo(float x, float y){
        double centerX = getWidth() / 2;
        double centerY = getHeight() / 2;
        float angle;

        double dx = x - centerX;
        double dy = y - centerY;

        // Dividing by the touch distance leaves a unit direction; scaled by ringRadius, it puts
        // the point on the ring in the same direction.
        dx /= Math.sqrt(Math.pow(dx, 2.0) + Math.pow(dy, 2.0));
        double cX = ringRadius * dx + centerX;
        dy /= Math.sqrt(Math.pow(x - centerX, 2.0) + Math.pow(y - centerY, 2.0));
        double cY = ringRadius * dy + centerY;

        // With y pointing down, the top gives atan2 -90 plus 90 = 0 and the left gives 0 plus 90 =
        // 90. The upper right quarter comes out negative and is moved into 270 to 360.
        angle = ((float) Math.toDegrees(Math.atan2(cY - centerY, centerX - cX)) + 90.0f);
        setSelectedValue(angle < 0.0f ? angle + 360.0f : angle);
        // The thumb is repositioned from the snapped sweepAngle, so a touch at 12 degrees puts it
        // at 18.
        updateDragablePosition();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();

        // Up and cancel are consumed without moving the thumb, and other actions go to the default
        // handling.
        if (!(action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_DOWN)) {

            if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) return true;

            else return super.onTouchEvent(event);
        }
        if(action == MotionEvent.ACTION_DOWN) {
            QuizTraffic.getInstance(getContext()).trackTournamentClock();
            // Stops the parent from taking over the gesture, so dragging around the dial isn't
            // read as scrolling.
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        // Clamping changes only touches outside the view; the direction from the center is all
        // that moves the thumb.
        x = x < 0.0f ? 0.0f: x;
        x = x > getWidth() ? getWidth() : x;
        y = y < 0.0f ? 0.0f: y;
        y = y > getHeight() ? getHeight() : y;

        moveDragableTo(x, y);
        invalidate();
        return true;
    }

    /**
     * remainingMillis is first taken in proportion to the angle, so 90 degrees gives 75000 ms.
     * Below 9 degrees (half of minAngle) the selection wraps to the full 5 minutes. From 9 up to
     * 18 degrees it snaps to the 15 second minimum.
     */
    public void setSelectedValue(float angle){
        remainingMillis = (long)((angle / 360.0f) * maxDurationMs);
        if(angle < minAngle / 2){
            angle = 360.0f;
            remainingMillis = maxDurationMs;
        }
        else if(angle >= minAngle / 2 && angle <= minAngle){
            angle = minAngle;
            remainingMillis = minDurationMs;
        }
        sweepAngle = angle;
    }
}
