/*
 * Extends the toolbar binding so that taps on R.id.backButton call DuelActivity.onBackClicked.
 * unbind removes that listener before the superclass clears the toolbar field.
 */
package pl.obsalix.quizeirro.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;

public class DuelActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private DuelActivity target;

  private View backButtonView;

  public DuelActivity_ViewBinding(final DuelActivity target, View source) {
    // The toolbar is bound first, so a layout without R.id.toolbar fails before the back button is
    // looked up.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backButton, "method 'onBackClicked'");
    backButtonView = view;
    // The debouncing listener merges rapid repeated taps into a single onBackClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listener means the button no longer holds a reference to the unbound activity.
    backButtonView.setOnClickListener(null);
    backButtonView = null;

    super.unbind();
  }
}
