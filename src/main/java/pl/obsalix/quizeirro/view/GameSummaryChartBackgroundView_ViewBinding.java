/*
 * Sets GameSummaryChartBackgroundView's chart field and its two dashed-line container fields from
 * the given source view. It also reads the caption's colour, size and text from that view's
 * resources. unbind clears only the three view fields and may run only once.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;

public class GameSummaryChartBackgroundView_ViewBinding implements Unbinder {
  private GameSummaryChartBackgroundView target;

  public GameSummaryChartBackgroundView_ViewBinding(GameSummaryChartBackgroundView target,
      View source) {
    this.target = target;

    target.backgroundLinesHorizontal = Utils.findRequiredViewAsType(source, R.id.backgroundDashedLinesHorizontal, "field 'backgroundLinesHorizontal'", LinearLayout.class);
    target.backgroundLinesVertical = Utils.findRequiredViewAsType(source, R.id.backgroundDashedLinesVertical, "field 'backgroundLinesVertical'", LinearLayout.class);
    target.scoreChart = Utils.findRequiredViewAsType(source, R.id.scoreChart, "field 'scoreChart'", DuelChartView.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    // ContextCompat picks the colour lookup that suits the running platform level.
    target.resultStringColor = ContextCompat.getColor(context, R.color.scoreChartBackgroundColor);
    // getDimension keeps the fractional pixel value, which matches the float field used as the
    // text size.
    target.resultStringSize = res.getDimension(R.dimen.ScoresRadialChartView_viewSize);
    target.resultString = res.getString(R.string.results);
  }

  @Override
  public void unbind() {
    GameSummaryChartBackgroundView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The colour, size and string taken from resources stay on the target after unbind.
    target.backgroundLinesHorizontal = null;
    target.backgroundLinesVertical = null;
    target.scoreChart = null;
  }
}
