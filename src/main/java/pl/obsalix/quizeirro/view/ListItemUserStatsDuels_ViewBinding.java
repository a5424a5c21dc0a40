/*
 * Fills the annotated fields of a ListItemUserStatsDuels from the source view and connects the
 * opponent avatar's click to onAvatarClick. The avatar is looked up once and used both as the
 * field value and as the click source. The remaining four text views are required lookups by id.
 * unbind nulls all five fields, detaches the listener and marks the binding as spent.
 */
package pl.obsalix.quizeirro.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.view.avatar.AvatarView;

public class ListItemUserStatsDuels_ViewBinding implements Unbinder {
  private ListItemUserStatsDuels target;

  /**
   * A separate reference is kept because unbind nulls the target's field before it removes the
   * listener.
   */
  private View avatarView;

  public ListItemUserStatsDuels_ViewBinding(final ListItemUserStatsDuels target, View source) {
    this.target = target;

    View view;
    // A required lookup makes construction throw at once if the layout lacks the avatar id.
    view = Utils.findRequiredView(source, R.id.opponentAvatarImageView, "field 'opponentAvatarImageView' and method 'onAvatarClick'");
    target.opponentAvatarImageView = Utils.castView(view, R.id.opponentAvatarImageView, "field 'opponentAvatarImageView'", AvatarView.class);
    avatarView = view;
    // The debouncing listener merges rapid taps, so one burst of clicks opens the opponent's
    // profile only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarClick();
      }
    });
    target.opponentNameTextView = Utils.findRequiredViewAsType(source, R.id.opponentNameTextView, "field 'opponentNameTextView'", TextView.class);
    target.winsCountTextView = Utils.findRequiredViewAsType(source, R.id.winsCountTextView, "field 'winsCountTextView'", TextView.class);
    target.lossesCountTextView = Utils.findRequiredViewAsType(source, R.id.lossesCountTextView, "field 'lossesCountTextView'", TextView.class);
    target.tieCountTextView = Utils.findRequiredViewAsType(source, R.id.tieCountTextView, "field 'tieCountTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ListItemUserStatsDuels target = this.target;
    // unbind may run only once; a repeated call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.opponentAvatarImageView = null;
    target.opponentNameTextView = null;
    target.winsCountTextView = null;
    target.lossesCountTextView = null;
    target.tieCountTextView = null;

    // Clearing the listener releases the anonymous class's captured target, so the row can be
    // collected once the binding is dropped.
    avatarView.setOnClickListener(null);
    avatarView = null;
  }
}
