/*
 * Binding helper for ProgressBarView. It looks up iconView as a required ImageView and loads the
 * two hourglass drawables through ContextCompat, using the source view's context. unbind clears
 * only iconView, leaving the drawable fields set, and throws IllegalStateException if called
 * twice.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;

public class ProgressBarView_ViewBinding implements Unbinder {
  private ProgressBarView target;

  public ProgressBarView_ViewBinding(ProgressBarView target, View source) {
    this.target = target;

    target.iconView = Utils.findRequiredViewAsType(source, R.id.iconView, "field 'iconView'", ImageView.class);

    Context context = source.getContext();
    target.iconHourglass = ContextCompat.getDrawable(context, R.drawable.icon_hourglass);
    target.iconHourglassBright = ContextCompat.getDrawable(context, R.drawable.icon_hourglass_bright);
  }

  @Override
  public void unbind() {
    ProgressBarView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
  }
}
