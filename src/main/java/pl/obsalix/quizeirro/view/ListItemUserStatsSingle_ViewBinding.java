/*
 * Binding helper for ListItemUserStatsSingle. The constructor assigns each @BindView field from
 * the view tree under source, and unbind sets them back to null. Utils.findRequiredViewAsType
 * throws if an id is missing or the view has the wrong type, naming the affected field in its
 * message, so the layout must contain all five ids.
 */
package pl.obsalix.quizeirro.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;

public class ListItemUserStatsSingle_ViewBinding implements Unbinder {
  private ListItemUserStatsSingle target;

  /**
   * The target is kept only so that unbind can later clear the same object's fields.
   */
  public ListItemUserStatsSingle_ViewBinding(ListItemUserStatsSingle target, View source) {
    this.target = target;

    target.levelNumberTextView = Utils.findRequiredViewAsType(source, R.id.levelNumberTextView, "field 'levelNumberTextView'", TextView.class);
    target.rankingPlaceTextView = Utils.findRequiredViewAsType(source, R.id.rankingPlaceTextView, "field 'rankingPlaceTextView'", TextView.class);
    target.rankingPlaceCupImageView = Utils.findRequiredViewAsType(source, R.id.rankingPlaceCupImageView, "field 'rankingPlaceCupImageView'", ImageView.class);
    target.scoreTextView = Utils.findRequiredViewAsType(source, R.id.scoreTextView, "field 'scoreTextView'", TextView.class);
    target.numberOfTriesTextView = Utils.findRequiredViewAsType(source, R.id.numberOfTriesTextView, "field 'numberOfTriesTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ListItemUserStatsSingle target = this.target;
    // unbind works once; the first call nulls this.target, so a second call reaches this check and
    // throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.levelNumberTextView = null;
    target.rankingPlaceTextView = null;
    target.rankingPlaceCupImageView = null;
    target.scoreTextView = null;
    target.numberOfTriesTextView = null;
  }
}
