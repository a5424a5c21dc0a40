/*
 * Fills a ScoresLinearChartView's bound fields. The constructor looks up the child views in
 * source, failing if a required id is missing or has the wrong type. It then reads the colours and
 * dimensions from the source view's context and resources. unbind clears only the view references
 * and may run once.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.core.content.ContextCompat;

import pl.obsalix.quizeirro.R;

public class ScoresLinearChartView_ViewBinding implements Unbinder {
	private ScoresLinearChartView target;

	public ScoresLinearChartView_ViewBinding(ScoresLinearChartView target, View source) {
		this.target = target;

		// Besides finding the id, this checks that the view is a TextView; the quoted string names
		// the field in any error.
		target.mediumScoreView = Utils.findRequiredViewAsType(source, R.id.mediumScore, "field 'mediumScoreView'", TextView.class);
		target.maxScoreView = Utils.findRequiredViewAsType(source, R.id.maxScore, "field 'maxScoreView'", TextView.class);
		target.minScoreLayout = Utils.findRequiredView(source, R.id.minScoreLayout, "field 'minScoreLayout'");
		target.mediumScoreLayout = Utils.findRequiredView(source, R.id.mediumScoreLayout, "field 'mediumScoreLayout'");
		target.maxScoreLayout = Utils.findRequiredView(source, R.id.maxScoreLayout, "field 'maxScoreLayout'");

		// Colours are resolved through ContextCompat against the source view's context.
		Context context = source.getContext();
		Resources res = context.getResources();
		target.lineGradientStart = ContextCompat.getColor(context, R.color.ScoresLinearChartView_lineGradientStart);
		target.lineGradientEnd = ContextCompat.getColor(context, R.color.ScoresLinearChartView_lineGradientEnd);
		target.worseThanMeColor = ContextCompat.getColor(context, R.color.ScoresLinearChartView_worseThanMeColor);
		target.betterThanMeColor = ContextCompat.getColor(context, R.color.ScoresLinearChartView_betterThanMeColor);
		target.underlineColor = ContextCompat.getColor(context, R.color.ScoresLinearChartView_underlineColor);
		target.innerCircleColor = ContextCompat.getColor(context, R.color.ScoresLinearChartView_innerCircleColor);
		target.externalCircleColor = ContextCompat.getColor(context, R.color.ScoresLinearChartView_externalCircleColor);
		target.percentageLabelsColor = ContextCompat.getColor(context, R.color.quizeirroWhite);
		// Fields declared as int use getDimensionPixelSize, which rounds to whole pixels; float
		// fields keep the exact value from getDimension.
		target.scorePaddingTop = res.getDimensionPixelSize(R.dimen.ScoresLinearChartView_scorePaddingTop);
		target.scoreUnderlineLinesSize = res.getDimension(R.dimen.ScoresLinearChartView_scoreUnderlineLinesSize);
		target.chartLineStroke = res.getDimension(R.dimen.ScoresLinearChartView_chartLineStroke);
		target.chartLineShadowStroke = res.getDimension(R.dimen.ScoresLinearChartView_chartLineShadowStroke);
		target.chartLineShadowOffsetY = res.getDimension(R.dimen.ScoresLinearChartView_chartLineShadowOffsetY);
		target.circleSize = res.getDimension(R.dimen.ScoresLinearChartView_circleSize);
		target.percentageLabelsFontSize = res.getDimension(R.dimen.ScoresLinearChartView_percentageLabelsFontSize);
		target.percentageLabelSpacing = res.getDimension(R.dimen.ScoresLinearChartView_percentageLabelsSpacing);
		target.avatarSize = res.getDimensionPixelSize(R.dimen.ScoresLinearChartView_avatarsSize);
		target.avatarMarginTop = res.getDimensionPixelSize(R.dimen.ScoresLinearChartView_avatarsMarginTop);
	}

	@Override
	public void unbind() {
		// The field is nulled right after it is read, so a second call fails the null check and
		// throws.
		ScoresLinearChartView target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Only view references are released; colour and dimension values stay in the target.
		target.mediumScoreView = null;
		target.maxScoreView = null;
		target.minScoreLayout = null;
		target.mediumScoreLayout = null;
		target.maxScoreLayout = null;
	}
}
