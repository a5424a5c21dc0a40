/*
 * Fills StandingView's three text fields from source by id, each lookup throwing if the view is
 * missing or is not a TextView, and unbind sets them back to null.
 */
package pl.obsalix.quizeirro.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;

public class StandingView_ViewBinding implements Unbinder {
  private StandingView target;

  public StandingView_ViewBinding(StandingView target, View source) {
    this.target = target;

    target.standingTextView = Utils.findRequiredViewAsType(source, R.id.standingTextView, "field 'standingTextView'", TextView.class);
    target.standingNumberTextView = Utils.findRequiredViewAsType(source, R.id.standingNumberTextView, "field 'standingNumberTextView'", TextView.class);
    target.standingText = Utils.findRequiredViewAsType(source, R.id.standingText, "field 'standingText'", TextView.class);
  }

  @Override
  public void unbind() {
    StandingView target = this.target;
    // Only the first unbind succeeds; after it target is null and any further call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.standingTextView = null;
    target.standingNumberTextView = null;
    target.standingText = null;
  }
}
