/*
 * Binds RodoActivity's text view and close-button handler to the layout and releases both in
 * unbind, which throws if called a second time.
 */
package pl.obsalix.quizeirro.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;

public class RodoActivity_ViewBinding implements Unbinder {
  private RodoActivity target;

  private View viewCloseButton;

  public RodoActivity_ViewBinding(final RodoActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the rodo id is missing or is not a TextView.
    target.rodo = Utils.findRequiredViewAsType(source, R.id.rodo, "field 'rodo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.closeButton, "method 'onCloseButtonClick'");
    viewCloseButton = view;
    // The debouncing listener drops rapid repeat taps on the close button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    RodoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rodo = null;

    // Clearing the listener releases its reference to the activity.
    viewCloseButton.setOnClickListener(null);
    viewCloseButton = null;
  }
}
