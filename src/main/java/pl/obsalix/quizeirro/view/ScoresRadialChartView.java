/*
 * Draws an animated ring chart of score segments. setScores totals the values, gives each segment
 * a stroke paint and its share of 360 degrees, shows the total, and starts the animation when
 * attached. onSizeChanged derives the ring geometry and offscreen bitmap, then reruns setScores so
 * the paints pick up the new stroke width. Each animation frame redraws the arcs into chartBitmap
 * through drawChart, and dispatchDraw paints the background circles and that bitmap before the
 * children.
 */
package pl.obsalix.quizeirro.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;

import pl.obsalix.quizeirro.R;

public class ScoresRadialChartView extends FrameLayout {

	@BindView(R.id.totalScore)
	protected TextView totalScoreView;

	@BindColor(R.color.ScoresRadialChartView_backgroundCircleColor)
	protected int backgroundCircleColor;

	private Bitmap chartBitmap;
	private RectF arcBounds;
	private Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint separatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path separatorPath;
	private ScoreSegment[] scores;

	private float animationProgress;
	private int totalScore;
	private ValueAnimator animator;

	private float ringStrokeWidth;
	@BindView(R.id.labelsLayout)
	View labelsLayout;


	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The centre disc grows with animationProgress up to 15% of the width; the ring circle has
		// a radius of 30% of the width.
		if (scores != null) {
			int width = getWidth() / 2;
			int height = getHeight() / 2;
			float v = getWidth() * 0.15f;

			canvas.drawCircle(width, height, v * animationProgress, backgroundPaint);

			canvas.drawCircle(width, height, 0.3f * getWidth(), circlePaint);

			canvas.drawBitmap(chartBitmap, 0, 0, null);
		}
		super.dispatchDraw(canvas);
	}


	public void setScores(ScoreSegment[] scores) {
		if (scores != null) {
			// The total is rebuilt from zero on each call, and each segment gets a new paint using
			// the current ringStrokeWidth.
			this.totalScore = 0;

			for (ScoreSegment result : scores) {
				totalScore += result.value;
				Paint paint = new Paint();
				paint.setColor(result.color);
				paint.setStyle(Paint.Style.STROKE);
				paint.setFlags(Paint.ANTI_ALIAS_FLAG);
				paint.setStrokeWidth(ringStrokeWidth);
				result.paint = paint;
			}

			totalScoreView.setText(String.valueOf(totalScore));

			float[] separators = new float[scores.length];
			float angle = 0;
			int nonZeroValues = 0;
			for (int i = 0; i < scores.length; i++) {
				ScoreSegment result = scores[i];
				// Each sweep is a segment's share of 360 degrees, and separators holds the
				// cumulative end angles. Example: values 1, 1, 2 give sweeps 90, 90, 180 and
				// separators 90, 180, 360.
				float sweepAngle = ((float) result.value / (float) totalScore) * 360;
				result.sweepAngle = sweepAngle;
				angle += sweepAngle;
				separators[i] = angle;
				if (result.value > 0) {
					nonZeroValues++;
				}
			}

			// Rays are built only when at least two segments are nonzero; otherwise separatorPath
			// keeps what it already held.
			if (nonZeroValues > 1) {
				separatorPath = buildRayPath(separators);
			}

			this.scores = scores;
			// When the view is detached, the animation waits for onAttachedToWindow.
			if (isAttachedToWindow()) {
				startAnimation();
			}
		}

		invalidate();
	}


	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w == 0 || h == 0) {
			return;
		}

		// Example at w 500: ringSize is 100, insetRingSize is 250 - 150 = 100, and the stroke is
		// 100 + 100 - 50 = 150. The arc bounds are inset by 75, so the stroke's outer edge meets
		// the view's edge.
		float ringSize = 0.2f * w;
		float insetRingSize = w / 2 - 0.3f * w;
		ringStrokeWidth = insetRingSize;
		ringStrokeWidth += ringSize - (ringStrokeWidth / 2f);
		float strokeOffset = ringStrokeWidth / 2;
		arcBounds = new RectF(strokeOffset, strokeOffset, w - strokeOffset, h - strokeOffset);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setColor(backgroundCircleColor);
		backgroundPaint.setColor(backgroundCircleColor);
		separatorPaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(ringSize);
		if (chartBitmap == null || chartBitmap.getWidth() != w || chartBitmap.getHeight() != h) {
			chartBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		}
		// Rerunning setScores rebuilds the paints and rays for the new size; when no scores are
		// stored it only invalidates.
		setScores(scores);
	}

	public Path buildRayPath(float... angles) {
		Path path = new Path();

		// Each ray starts at the centre and runs a full width or height along its angle, so it
		// reaches past the ring. Angles are in degrees, clockwise from 3 o'clock, as the Canvas
		// uses.
		float cx = getWidth() / 2;
		float cy = getHeight() / 2;

		for (float angle : angles) {
			path.moveTo(cx, cy);
			path.lineTo((float) (cx + getWidth() * Math.cos(Math.toRadians(angle))), (float) (cy + getHeight() * Math.sin(Math.toRadians(angle))));
		}

		return path;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (scores != null) {
			startAnimation();
		}
	}

	private void startAnimation() {
		// Cancelling first stops two animators from writing animationProgress at once.
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofFloat(1).setDuration(750);
		animator.setInterpolator(new BounceInterpolator());

		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				animationProgress = (float) valueAnimator.getAnimatedValue();
				drawChart();
				postInvalidateOnAnimation();
			}
		});
		animator.start();

		// The labels are collapsed to zero scale and bounce back over the same 750 ms.
		labelsLayout.setScaleX(0f);
		labelsLayout.setScaleY(0f);
		labelsLayout.animate().
				setInterpolator(new BounceInterpolator()).
				setDuration(750).
				scaleX(1f).
				scaleY(1f).
				start();
	}

	private void drawChart() {
		if (chartBitmap != null) {
			Canvas canvas = new Canvas(chartBitmap);
			// The bitmap is cleared each frame. Each drawn sweep and stroke is scaled by progress
			// while start angles advance by the full sweep, so the gaps between arcs close as
			// progress reaches 1.
			chartBitmap.eraseColor(Color.TRANSPARENT);

			float startAngle = 0;
			for (ScoreSegment result : scores) {
				result.paint.setStrokeWidth(ringStrokeWidth * animationProgress);
				canvas.drawArc(arcBounds, startAngle, result.sweepAngle * animationProgress, false, result.paint);
				startAngle += result.sweepAngle;
			}

			if (separatorPath != null) {
				canvas.drawPath(separatorPath, separatorPaint);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		Log.d("SCORESRADIAL", "width " + getMeasuredWidth() + " height " + getMeasuredHeight());
	}

	protected ScoresRadialChartView() {
		super(null);
	}

	public ScoresRadialChartView(Context context) {
		super(context);
	}

	public ScoresRadialChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static class ScoreSegment {
		private int value;
		private int color;
		private Paint paint;
		private float sweepAngle;

		public ScoreSegment() {
		}

		public ScoreSegment(int value, int color) {
			this.value = value;
			this.color = color;
		}
	}

}
