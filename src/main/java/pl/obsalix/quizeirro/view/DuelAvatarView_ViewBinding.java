package pl.obsalix.quizeirro.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.view.avatar.AvatarView;

/**
 * Wires the avatar and name fields of DuelAvatarView and the avatar's click handler.
 */
public class DuelAvatarView_ViewBinding implements Unbinder {
  private DuelAvatarView target;

  /**
   * Kept apart from target.avatarImageView, which unbind nulls before it removes the listener.
   */
  private View avatarImageViewView;

  public DuelAvatarView_ViewBinding(final DuelAvatarView target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler. If the id is absent, this throws
    // with that description.
    view = Utils.findRequiredView(source, R.id.avatarImageView, "field 'avatarImageView' and method 'onAvatarClick'");
    target.avatarImageView = Utils.castView(view, R.id.avatarImageView, "field 'avatarImageView'", AvatarView.class);
    avatarImageViewView = view;
    // DebouncingOnClickListener drops clicks that come too quickly after one another, so a double
    // tap opens the profile only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarClick();
      }
    });
    // The name has no handler, so one typed lookup is enough.
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    DuelAvatarView target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared before the listener, so the view is reached through
    // avatarImageViewView.
    target.avatarImageView = null;
    target.nameTextView = null;

    // The listener is removed so the avatar no longer holds the target.
    avatarImageViewView.setOnClickListener(null);
    avatarImageViewView = null;
  }
}
