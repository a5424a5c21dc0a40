/*
 * Connects DuelListItemView's fields to child views found in the inflated layout and routes taps
 * on the row container to onDuelListItemClick. The constructor fills every field at once, and
 * unbind later clears them and the click listener; unbind may run only once.
 */
package pl.obsalix.quizeirro.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.view.avatar.AvatarView;

public class DuelListItemView_ViewBinding implements Unbinder {
  private DuelListItemView target;

  /**
   * Kept so unbind can detach the listener from the same container it was set on.
   */
  private View containerView;

  public DuelListItemView_ViewBinding(final DuelListItemView target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is absent or the view has another type, so a layout missing
    // one of these ids fails here at bind time.
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatarView, "field 'avatarView'", AvatarView.class);
    target.itemText = Utils.findRequiredViewAsType(source, R.id.itemText, "field 'itemText'", TextView.class);
    target.buttonWhite = Utils.findRequiredViewAsType(source, R.id.buttonWhite, "field 'buttonWhite'", RelativeLayout.class);
    target.buttonDark = Utils.findRequiredViewAsType(source, R.id.buttonDark, "field 'buttonDark'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.duelListItemViewContainer, "method 'onDuelListItemClick'");
    containerView = view;
    // The debouncing listener drops repeated taps that arrive before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDuelListItemClick();
      }
    });
  }

  @Override
  public void unbind() {
    DuelListItemView target = this.target;
    // A second unbind finds target null and throws instead of touching the already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarView = null;
    target.itemText = null;
    target.buttonWhite = null;
    target.buttonDark = null;

    containerView.setOnClickListener(null);
    containerView = null;
  }
}
