/*
 * Binds the views and resources of TutorialSecondPage onto its annotated fields, and clears the
 * view fields again on unbind. The constructor does all the lookups at once. The target's own code
 * reads these fields right after ButterKnife.bind returns.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.core.content.ContextCompat;

import pl.obsalix.quizeirro.R;

public class TutorialSecondPage_ViewBinding implements Unbinder {
  private TutorialSecondPage target;

  /**
   * Each lookup searches the given source view's hierarchy by id. A missing view or one of the
   * wrong type fails right here instead of later.
   */
  public TutorialSecondPage_ViewBinding(TutorialSecondPage target, View source) {
    this.target = target;

    target.lifelineContainer = Utils.findRequiredViewAsType(source, R.id.lifelineContainer, "field 'lifelineContainer'", LinearLayout.class);
    target.add5seconds = Utils.findRequiredViewAsType(source, R.id.add5seconds, "field 'add5seconds'", LifebouyView.class);
    target.lifebuoy1_2 = Utils.findRequiredViewAsType(source, R.id.lifebuoy1_2, "field 'lifebuoy1_2'", LifebouyView.class);
    target.lifebuoy3_4 = Utils.findRequiredViewAsType(source, R.id.lifebuoy3_4, "field 'lifebuoy3_4'", LifebouyView.class);
    target.boxesContainer = Utils.findRequiredViewAsType(source, R.id.boxesContainer, "field 'boxesContainer'", RelativeLayout.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // The color and dimension are resolved through the source view's context, so they follow its
    // theme and screen density.
    target.lineColor = ContextCompat.getColor(context, R.color.levelLockedColor);
    target.appMargin = res.getDimensionPixelSize(R.dimen.appMargin);
  }

  @Override
  public void unbind() {
    TutorialSecondPage target = this.target;
    // Unbinding twice is rejected, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared. lineColor and appMargin keep their values, so drawing code
    // that reads them still works after unbind.
    target.lifelineContainer = null;
    target.add5seconds = null;
    target.lifebuoy1_2 = null;
    target.lifebuoy3_4 = null;
    target.boxesContainer = null;
  }
}
