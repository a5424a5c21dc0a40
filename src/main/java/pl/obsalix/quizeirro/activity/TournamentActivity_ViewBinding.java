/*
 * Routes clicks on TournamentActivity's backButton to onBackClicked through a debouncing listener,
 * on top of the base toolbar bindings. unbind removes that listener and then unbinds the base.
 */
package pl.obsalix.quizeirro.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;

public class TournamentActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
  private TournamentActivity target;

  private View backButtonView;

  public TournamentActivity_ViewBinding(final TournamentActivity target, View source) {
    super(target, source);

    this.target = target;

    // The third argument is used only in the error message when backButton is missing from the
    // layout.
    backButtonView = Utils.findRequiredView(source, R.id.backButton, "method 'onBackClicked'");
    backButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TournamentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the listener releases the view's hold on target through the anonymous class.
    backButtonView.setOnClickListener(null);
    backButtonView = null;

    super.unbind();
  }
}
