/*
 * Fills ButtonSmall's text and image views by id from source and loads its background drawable
 * from the source's context. unbind sets the two view fields to null and throws if called twice.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;

public class ButtonSmall_ViewBinding implements Unbinder {
  private ButtonSmall target;

  public ButtonSmall_ViewBinding(ButtonSmall target, View source) {
    this.target = target;

    // Both ids must exist in source with matching view types, or the constructor throws.
    target.smallButtonText = Utils.findRequiredViewAsType(source, R.id.smallButtonText, "field 'smallButtonText'", TextView.class);
    target.smallButtonImage = Utils.findRequiredViewAsType(source, R.id.smallButtonImage, "field 'smallButtonImage'", ImageView.class);

    Context context = source.getContext();
    target.background = ContextCompat.getDrawable(context, R.drawable.rounded_corners_level_summary);
  }

  @Override
  public void unbind() {
    ButtonSmall target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeat call fail the check above.
    this.target = null;

    target.smallButtonText = null;
    target.smallButtonImage = null;
  }
}
