/*
 * Binds a ButtonAddFriends: the constructor looks up its text view by id and loads the drawable
 * from the source context, and unbind clears only the text view reference.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.core.content.ContextCompat;

import pl.obsalix.quizeirro.R;

public class ButtonAddFriends_ViewBinding implements Unbinder {
  private ButtonAddFriends target;

  public ButtonAddFriends_ViewBinding(ButtonAddFriends target, View source) {
    this.target = target;

    target.smallButtonText = Utils.findRequiredViewAsType(source, R.id.smallButtonText, "field 'smallButtonText'", TextView.class);

    Context context = source.getContext();
    target.background = ContextCompat.getDrawable(context, R.drawable.rounder_corners_bright_frame);
  }

  @Override
  public void unbind() {
    ButtonAddFriends target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smallButtonText = null;
  }
}
