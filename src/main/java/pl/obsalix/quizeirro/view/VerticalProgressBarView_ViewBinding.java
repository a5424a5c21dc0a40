/*
 * Binds the inner ProgressBar of VerticalProgressBarView by id and clears it on unbind. After
 * unbind, setupBar and setProgress have no bar to use.
 */
package pl.obsalix.quizeirro.view;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;

public class VerticalProgressBarView_ViewBinding implements Unbinder {
  private VerticalProgressBarView target;

  public VerticalProgressBarView_ViewBinding(VerticalProgressBarView target, View source) {
    this.target = target;

    target.verticalProgressBar = Utils.findRequiredViewAsType(source, R.id.verticalProgressBar, "field 'verticalProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    VerticalProgressBarView target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.verticalProgressBar = null;
  }
}
