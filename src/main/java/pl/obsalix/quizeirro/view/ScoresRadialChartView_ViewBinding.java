/*
 * Binds ScoresRadialChartView's total label and labels layout from source, failing if either id is
 * missing, and reads its background circle colour through ContextCompat. unbind clears the two
 * view references and throws if called a second time.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.core.content.ContextCompat;

import pl.obsalix.quizeirro.R;

public class ScoresRadialChartView_ViewBinding implements Unbinder {
  private ScoresRadialChartView target;

  public ScoresRadialChartView_ViewBinding(ScoresRadialChartView target, View source) {
    this.target = target;

    target.totalScoreView = Utils.findRequiredViewAsType(source, R.id.totalScore, "field 'totalScoreView'", TextView.class);
    target.labelsLayout = Utils.findRequiredView(source, R.id.labelsLayout, "field 'labelsLayout'");

    Context context = source.getContext();
    target.backgroundCircleColor = ContextCompat.getColor(context, R.color.ScoresRadialChartView_backgroundCircleColor);
  }

  @Override
  public void unbind() {
    ScoresRadialChartView target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.totalScoreView = null;
    target.labelsLayout = null;
  }
}
