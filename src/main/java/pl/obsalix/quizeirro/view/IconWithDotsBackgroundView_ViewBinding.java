/*
 * Assigns IconWithDotsBackgroundView's background, icon, avatar and name fields from the inflated
 * layout; no click handlers are attached. unbind nulls the four fields and throws if called a
 * second time.
 */
package pl.obsalix.quizeirro.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.view.avatar.AvatarView;

public class IconWithDotsBackgroundView_ViewBinding implements Unbinder {
  private IconWithDotsBackgroundView target;

  public IconWithDotsBackgroundView_ViewBinding(IconWithDotsBackgroundView target, View source) {
    this.target = target;

    // Each required lookup throws when the id is missing or the view has another type, so a layout
    // mismatch fails at bind time.
    target.background = Utils.findRequiredViewAsType(source, R.id.viewBackground, "field 'background'", ImageView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.viewIcon, "field 'icon'", ImageView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.viewAvatar, "field 'avatar'", AvatarView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    IconWithDotsBackgroundView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, calling showIcon or showAvatar on the target would dereference null fields.
    target.background = null;
    target.icon = null;
    target.avatar = null;
    target.nameTextView = null;
  }
}
