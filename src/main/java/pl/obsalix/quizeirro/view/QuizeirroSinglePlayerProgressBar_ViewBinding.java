/*
 * Binds the progress bar's two child views and its color and size resources, and clears the view
 * references again on unbind. ButterKnife.bind in the view's init locates this class by name and
 * runs the constructor, which fills the fields the view then reads to build its paints.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;

public class QuizeirroSinglePlayerProgressBar_ViewBinding implements Unbinder {
  private QuizeirroSinglePlayerProgressBar target;

  public QuizeirroSinglePlayerProgressBar_ViewBinding(QuizeirroSinglePlayerProgressBar target,
      View source) {
    this.target = target;

    // Required lookups fail at bind time if the id is missing or has another type, instead of
    // leaving null fields.
    target.stagesLayout = Utils.findRequiredViewAsType(source, R.id.stagesLayout, "field 'stagesLayout'", LinearLayout.class);
    target.scoreView = Utils.findRequiredViewAsType(source, R.id.scoreView, "field 'scoreView'", TextView.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    target.backgroundBarColor = ContextCompat.getColor(context, R.color.QuizeirroSinglePlayerProgressBar_backgroundBar);
    target.activeStageColor = ContextCompat.getColor(context, R.color.QuizeirroSinglePlayerProgressBar_activeStage);
    target.disableStageColor = ContextCompat.getColor(context, R.color.QuizeirroSinglePlayerProgressBar_disableStage);
    target.verticalLinesColor = ContextCompat.getColor(context, R.color.QuizeirroSinglePlayerProgressBar_verticalLine);
    target.progressBarColor = ContextCompat.getColor(context, R.color.QuizeirroSinglePlayerProgressBar_progressBar);
    // Dimensions are resolved to whole pixels here, which the view uses as integers in its layout
    // math.
    target.backgroundBarHeight = res.getDimensionPixelSize(R.dimen.QuizeirroSinglePlayerProgressBar_backgroundBarHeight);
    target.stagesFontSize = res.getDimensionPixelSize(R.dimen.QuizeirroSinglePlayerProgressBar_stagesFontSize);
    target.scoreMarginTop = res.getDimensionPixelSize(R.dimen.QuizeirroSinglePlayerProgressBar_scoreMarginTop);
  }

  @Override
  public void unbind() {
    QuizeirroSinglePlayerProgressBar target = this.target;
    // A second unbind throws, since the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stagesLayout = null;
    // Only view references are cleared; resolved colors and sizes stay in the view's fields.
    target.scoreView = null;
  }
}
