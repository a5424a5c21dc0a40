/*
 * Circular indicator made of a filled disc and two half-circle outlines, drawn behind a central
 * icon, with the whole view rotating. The constructors inflate a layout holding iconView and bind
 * it. setColors must run before the first draw, since the three paints that drawProgress uses are
 * only created there. onMeasure forces a square shape and sizes the icon. onSizeChanged computes
 * the radius and arc bounds and starts the rotation animations, and dispatchDraw paints the disc
 * and arcs under the children.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import pl.obsalix.quizeirro.R;

public class ProgressBarView extends RelativeLayout {
    private Context context;
    private Paint topPaint, bottomPaint, fillPaint;
    private RectF topArc, bottomArc;
    /**
     * The icon's side is this fraction of the view width; for example, a 200 px wide view gets a
     * 60 px icon.
     */
    private final float iconSizeRatio = 0.3f;
    private final int strokeWidth = 6;
    /**
     * An inset of 5 px is larger than half of the 6 px stroke, so the arc outlines and the disc
     * edge stay inside the view bounds.
     */
    private final int inset = 5;
    private int width, radius;

    @BindDrawable(R.drawable.icon_hourglass)
    Drawable iconHourglass;
    @BindDrawable(R.drawable.icon_hourglass_bright)
    Drawable iconHourglassBright;

    @BindView(R.id.iconView)
    ImageView iconView;

    public ProgressBarView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ProgressBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_progress_bar, this);
        ButterKnife.bind(this);
    }

    /**
     * All four arguments are resource ids, not colour values: they are resolved through
     * getResources() before use.
     */
    public void setColors(int topColorId, int bottomColorId, int fillColorId, int iconId){
        iconView.setImageDrawable(getResources().getDrawable(iconId));

        topPaint = new Paint();
        topPaint.setStrokeWidth(strokeWidth);
        topPaint.setAntiAlias(true);
        topPaint.setStyle(Paint.Style.STROKE);
        topPaint.setColor(getResources().getColor(topColorId));

        bottomPaint = new Paint();
        bottomPaint.setStrokeWidth(strokeWidth);
        bottomPaint.setAntiAlias(true);
        bottomPaint.setStyle(Paint.Style.STROKE);
        bottomPaint.setColor(getResources().getColor(bottomColorId));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(getResources().getColor(fillColorId));

        // Requests a redraw so the new paints and icon show without waiting for another layout
        // pass.
        invalidate();
    }

    private void drawProgress(Canvas canvas) {
        // Using radius for both centre coordinates is only the true centre because onMeasure keeps
        // the view square. For example, width 200 gives centre (100, 100) and a disc radius of 95.
        canvas.drawCircle(radius, radius, radius - inset, fillPaint);
        // Android measures angles clockwise from the 3 o'clock position, so this first arc covers
        // the lower half in topPaint and the next one the upper half in bottomPaint, before any
        // rotation is applied.
        canvas.drawArc(topArc, 0, 180, false, topPaint);
        canvas.drawArc(bottomArc, 180, 180, false, bottomPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is built from the width with EXACTLY, so the view is always square; a
        // width of 300 yields 300 by 300 and a 90 px icon.
        int h = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);

        // The icon's layout params are changed before super.onMeasure so that the children are
        // measured with the new icon size in this same pass.
        iconView.getLayoutParams().width = (int)(width * iconSizeRatio);
        iconView.getLayoutParams().height = iconView.getLayoutParams().width;
        super.onMeasure(widthMeasureSpec, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        radius = w / 2;
        width = w;
        // Both rectangles have identical bounds; the two arcs differ only in the start angle
        // passed to drawArc.
        topArc = new RectF(inset, inset,w - inset, w - inset);
        bottomArc = new RectF(inset, inset,w - inset, w - inset);
        // Every size change reloads and restarts both animations from the beginning.
        startAnimations();
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Painting before super.dispatchDraw keeps the disc and arcs beneath the icon.
        drawProgress(canvas);
        super.dispatchDraw(canvas);
    }

    public void startAnimations() {
        // The clockwise animation is applied to the whole view, including what drawProgress
        // paints, while the icon is given its own counterclockwise animation inside it.
        Animation rotation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_around_center_point);
        this.startAnimation(rotation);

        Animation rotationIcon = AnimationUtils.loadAnimation(context, R.anim.rotate_around_center_point_counterclockwise);
        iconView.startAnimation(rotationIcon);
    }
}
