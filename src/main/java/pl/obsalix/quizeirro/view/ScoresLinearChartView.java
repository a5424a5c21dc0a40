/*
 * Draws a line chart of scores behind its child views. updateChart maps dataPoints into view
 * pixels, builds a smoothed curve in linePath and a filled areaPath, and records the curve's
 * vertical extent and the x of the two highlighted points. dispatchDraw reads that shared state to
 * paint the coloured bands, area, baseline with ticks, shadowed gradient line, marker rings and
 * avatar connectors, and then draws the children. onSizeChanged captures the max label's height
 * before rerunning updateChart. Both onLayout and updateChart call positionLabels, so the min and
 * max labels stay centred under the first and last points.
 */
package pl.obsalix.quizeirro.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;

import java.util.List;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.view.avatar.AvatarView;

public class ScoresLinearChartView extends RelativeLayout {
	protected static final int shadowColor = Color.argb(120, 0, 0, 0);

	@BindColor(R.color.ScoresLinearChartView_lineGradientStart)
	protected int lineGradientStart;

	@BindColor(R.color.ScoresLinearChartView_lineGradientEnd)
	protected int lineGradientEnd;

	@BindColor(R.color.ScoresLinearChartView_underlineColor)
	int underlineColor;

	@BindColor(R.color.ScoresLinearChartView_worseThanMeColor)
	int worseThanMeColor;

	@BindColor(R.color.ScoresLinearChartView_betterThanMeColor)
	int betterThanMeColor;

	@BindColor(R.color.ScoresLinearChartView_innerCircleColor)
	int innerCircleColor;

	@BindColor(R.color.ScoresLinearChartView_externalCircleColor)
	int externalCircleColor;

	@BindColor(R.color.quizeirroWhite)
	int percentageLabelsColor;

	@BindDimen(R.dimen.ScoresLinearChartView_scorePaddingTop)
	int scorePaddingTop;

	@BindDimen(R.dimen.ScoresLinearChartView_scoreUnderlineLinesSize)
	float scoreUnderlineLinesSize;

	@BindDimen(R.dimen.ScoresLinearChartView_chartLineStroke)
	float chartLineStroke;

	@BindDimen(R.dimen.ScoresLinearChartView_chartLineShadowStroke)
	float chartLineShadowStroke;

	@BindDimen(R.dimen.ScoresLinearChartView_chartLineShadowOffsetY)
	float chartLineShadowOffsetY;

	@BindDimen(R.dimen.ScoresLinearChartView_circleSize)
	float circleSize;

	@BindDimen(R.dimen.ScoresLinearChartView_percentageLabelsFontSize)
	float percentageLabelsFontSize;

	@BindDimen(R.dimen.ScoresLinearChartView_percentageLabelsSpacing)
	float percentageLabelSpacing;

	@BindDimen(R.dimen.ScoresLinearChartView_avatarsSize)
	int avatarSize;

	@BindDimen(R.dimen.ScoresLinearChartView_avatarsMarginTop)
	int avatarMarginTop;

	float lineStrokeWidth;

	@BindView(R.id.mediumScore)
	TextView mediumScoreView;

	@BindView(R.id.maxScore)
	TextView maxScoreView;

	@BindView(R.id.minScoreLayout)
	View minScoreLayout;
	@BindView(R.id.mediumScoreLayout)
	View mediumScoreLayout;
	@BindView(R.id.maxScoreLayout)
	View maxScoreLayout;

	private Paint gridPaint, linePaint, basePaint, areaPaint, shadowPaint;
	private Path linePath, areaPath;
	private PointF[] dataPoints;
	private List<PointF> points;
	private float minValue, maxValue;
	private float horizontalPadding;
	private int maxScore;
	private int mediumScore;
	private int minScore;


	private float worseThanMeX, betterThanMeX, minY, maxY;
	private int worseThanMeIndex, betterThanMeIndex, verticalOffset;
	private int maxScoreLayoutHeight;
	private float externalCircleRadius;

	/**
	 * Runs only when there is at least one mapped point and maxScoreLayout already sits at a
	 * positive x. The min label is shifted so its centre lands on the first point's x. The max
	 * label's translation is worked out from its laid-out left edge: with left 500, width 60 and
	 * last x 520 it gets -(500 - 520 + 30) = -10, so its left moves to 490 and its centre to 520.
	 */
	private void positionLabels() {
		if (!points.isEmpty() && maxScoreLayout.getX() > 0) {
			minScoreLayout.setTranslationX(points.get(0).x - (minScoreLayout.getMeasuredWidth()) / 2);
			maxScoreLayout.setTranslationX(-(maxScoreLayout.getLeft() - points.get(points.size() - 1).x + maxScoreLayout.getMeasuredWidth() / 2));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Called after the children are placed, because the max label's translation depends on its
		// current getLeft.
		positionLabels();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The baseline is measured from the curve's span, not from the top of the view. Example:
		// minY 40, maxY 200, verticalOffset 10 and padding 16 give 200 - 40 + 10 + 16 = 186.
		float measuredHeight = maxY - minY + verticalOffset + horizontalPadding;

		if (points.size() > 0) {
			basePaint.setStyle(Paint.Style.FILL);
			basePaint.setColor(worseThanMeColor);
			// Both bands run from the top down to the baseline: padding to the worse-than-me point
			// in one colour, then from that point to the better-than-me point in the other.
			canvas.drawRect(horizontalPadding, 0, worseThanMeX, measuredHeight, basePaint);

			basePaint.setColor(betterThanMeColor);
			canvas.drawRect(worseThanMeX, 0, betterThanMeX, measuredHeight, basePaint);

			// areaPath closes upward to y 0, so the area it fills lies above the curve and over
			// the bands.
			canvas.drawPath(areaPath, areaPaint);

			canvas.drawLine(horizontalPadding, measuredHeight, getWidth() - horizontalPadding, measuredHeight, gridPaint);
			canvas.drawLine(horizontalPadding, measuredHeight, horizontalPadding, measuredHeight + scoreUnderlineLinesSize, gridPaint);
			canvas.drawLine(getWidth() - horizontalPadding, measuredHeight, getWidth() - horizontalPadding, measuredHeight + scoreUnderlineLinesSize, gridPaint);
			// Middle tick: (width - 2·padding)/2 + padding, which is width/2; a width of 400 with
			// padding 16 gives 200.
			canvas.drawLine((getWidth() - horizontalPadding * 2) / 2 + horizontalPadding, measuredHeight, (getWidth() - horizontalPadding * 2) / 2 + horizontalPadding, measuredHeight + scoreUnderlineLinesSize, gridPaint);
		}

		// With no points only the children are drawn, since the index lookups below would throw on
		// an empty list.
		if (points.isEmpty()) {
			super.dispatchDraw(canvas);
			return;
		}

		PointF worseThanMe = points.get(worseThanMeIndex);
		PointF betterThanMe = points.get(betterThanMeIndex);

		// The shadow is drawn first so the gradient line lies on top of it.
		canvas.drawPath(linePath, shadowPaint);
		canvas.drawPath(linePath, linePaint);

		basePaint.setStyle(Paint.Style.STROKE);
		basePaint.setStrokeWidth(lineStrokeWidth);
		basePaint.setColor(worseThanMeColor);
		// A connector from the baseline to an avatar's bottom edge is drawn only when that avatar
		// has an image.
		if (worseThanMeAvatar.isImageSet()) {
			canvas.drawLine(worseThanMe.x, measuredHeight, worseThanMe.x, worseThanMeAvatar.getY() + worseThanMeAvatar.getHeight(), basePaint );
		}
		basePaint.setColor(betterThanMeColor);
		if (betterThanMeAvatar.isImageSet()) {
			canvas.drawLine(betterThanMe.x, measuredHeight, betterThanMe.x, betterThanMeAvatar.getY() + betterThanMeAvatar.getHeight(), basePaint );
		}


		// Each highlighted point gets two rings, each stroked at 0.6 × circleSize: the inner one
		// at radius circleSize/2, then the outer one at externalCircleRadius drawn over it. With
		// circleSize 10 the inner ring's stroke covers radii 2 to 8.
		basePaint.setColor(innerCircleColor);
		basePaint.setStyle(Paint.Style.STROKE);
		basePaint.setStrokeWidth(circleSize * 0.6f);
		canvas.drawCircle(worseThanMe.x, worseThanMe.y, circleSize / 2, basePaint);
		canvas.drawCircle(betterThanMe.x, betterThanMe.y, circleSize / 2, basePaint);

		basePaint.setStyle(Paint.Style.STROKE);
		basePaint.setColor(externalCircleColor);
		basePaint.setStrokeWidth(circleSize * 0.6f);
		canvas.drawCircle(points.get(worseThanMeIndex).x, points.get(worseThanMeIndex).y, externalCircleRadius, basePaint);
		canvas.drawCircle(points.get(betterThanMeIndex).x, points.get(betterThanMeIndex).y, externalCircleRadius, basePaint);

		super.dispatchDraw(canvas);
	}

	private AvatarView worseThanMeAvatar;

	private AvatarView betterThanMeAvatar;

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Captured here because updateChart subtracts it from the chart height to leave room for
		// the max label.
		maxScoreLayoutHeight = maxScoreLayout.getMeasuredHeight();
		updateChart(maxScore, mediumScore, minScore);
	}

	private void updateChart(int maxScore, int averageScore, int minScore) {
		// Without data or a nonzero measured size nothing is recomputed, and the previous paths
		// and points stay as they were.
		if (dataPoints == null || dataPoints.length == 0 || getMeasuredWidth() <= 0 || getMeasuredHeight() <= 0) {
			return;
		}
		int pointCount = dataPoints.length;

		float chartHeight = getMeasuredHeight() - horizontalPadding * 2 - verticalOffset - maxScoreLayoutHeight - scorePaddingTop;
		float chartWidth = getMeasuredWidth() - horizontalPadding * 2;
		// maxX holds the x span of the data, not the largest x. The !(> 0) test also catches NaN,
		// and replacing the span with 2 keeps the division below from being by zero.
		float minX = dataPoints[0].x;
		float maxX = dataPoints[dataPoints.length - 1].x - minX;

		if (!(maxX > 0)) {
			maxX = 2;
		}

		// A flat series uses a range of 2, so values equal to minValue map to the bottom of the
		// chart.
		float dataHeight = (maxValue - minValue) > 0 ? maxValue - minValue : 2;

		linePath.reset();
		points.clear();
		// Reset so that minY and maxY track this pass's smallest and largest pixel y; they bound
		// the gradient and set the baseline.
		maxY = 0;
		minY = Float.MAX_VALUE;
		for (PointF dataPoint : dataPoints) {
			// y is inverted so that higher values sit higher. Example: padding 16, chartWidth 300,
			// minX 0, span 10 and x 5 give 16 + 150 = 166. With chartHeight 200, range 0..100 and
			// value 75, y is 16 + 200 - 150 + verticalOffset.
			float x = horizontalPadding + (dataPoint.x - minX) * chartWidth / maxX;
			float y = horizontalPadding + chartHeight - ((dataPoint.y - minValue) * chartHeight / dataHeight) + verticalOffset;
			if (y < minY) {
				minY = y;
			}
			if (y > maxY) {
				maxY = y;
			}
			points.add(new PointF(x, y));
		}
		linePath.moveTo(points.get(0).x, points.get(0).y);

		// Smooth curve: control points follow the direction from the previous to the next point
		float cx = 0f, cy = 0f;
		for (int i = 1; i < pointCount; i++) {
			PointF currentPointData = points.get(i);
			PointF previousPointData = points.get(i - 1);
			// localCurvePadding is this segment's length. The tangent (cx, cy) carried over from
			// the previous step is scaled by it to place the first control point, with x capped at
			// the segment midpoint.
			float localCurvePadding = (float) Math.sqrt(Math.pow(currentPointData.x - previousPointData.x, 2) + Math.pow(currentPointData.y - previousPointData.y, 2));
			float localCx1 = Math.min(previousPointData.x + cx * localCurvePadding, (previousPointData.x + currentPointData.x) / 2f);
			float localCy1 = previousPointData.y + cy * localCurvePadding;
			// The end tangent runs from the previous point to the next one; at the last point the
			// next point is the current one. Its unit direction is scaled by 0.35.
			PointF nextPointData = points.get((i + 1) < pointCount ? (i + 1) : i);
			float nextDistance = (float) Math.sqrt(Math.pow(nextPointData.x - previousPointData.x, 2) + Math.pow(nextPointData.y - previousPointData.y, 2));
			cx = (nextPointData.x - previousPointData.x) / nextDistance * 0.35f;
			cy = ((nextPointData.y - previousPointData.y) / nextDistance * 0.35f);
			// Example: for points (0,0), (100,0) and (200,0) at i = 1, cx becomes 0.35, so the
			// control x is max(100 - 35, 50) = 65. Holding it at or right of the midpoint keeps
			// the curve from looping back.
			float localCx2 = Math.max(currentPointData.x - localCurvePadding * cx, (previousPointData.x + currentPointData.x) / 2f);
			float localCy2 = currentPointData.y - localCurvePadding * cy;
			linePath.cubicTo(localCx1, localCy1, localCx2, localCy2, currentPointData.x, currentPointData.y);
		}

		positionLabels();

		// An index outside the point range leaves the previous x in place.
		for (int i = 0; i < pointCount; i++) {
			PointF point = points.get(i);
			if (worseThanMeIndex == i) {
				worseThanMeX = point.x;
			}
			if (betterThanMeIndex == i) {
				betterThanMeX = point.x;
			}
		}

		areaPath.set(linePath);
		areaPath.lineTo(points.get(points.size() - 1).x, 0);
		areaPath.lineTo(points.get(0).x, 0);
		areaPath.close();

		// Vertical gradient from the top of the curve (minY) to its bottom (maxY), clamped outside
		// that range; it is rebuilt on every update because the extremes move.
		Shader lineGradient = new LinearGradient(0, minY, 0, maxY, lineGradientStart, lineGradientEnd, Shader.TileMode.CLAMP);
		linePaint.setShader(lineGradient);
	}


	protected ScoresLinearChartView() {
		super(null);
	}

}
