/*
 * Assigns DuelAvatarScoresView's two score texts from source by id, fails in the constructor if
 * either one is missing or is not a TextView, and sets both back to null on unbind.
 */
package pl.obsalix.quizeirro.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;

public class DuelAvatarScoresView_ViewBinding implements Unbinder {
  private DuelAvatarScoresView target;

  public DuelAvatarScoresView_ViewBinding(DuelAvatarScoresView target, View source) {
    this.target = target;

    target.myScoreTextView = Utils.findRequiredViewAsType(source, R.id.myScoreTextView, "field 'myScoreTextView'", TextView.class);
    target.opponentScoreTextView = Utils.findRequiredViewAsType(source, R.id.opponentScoreTextView, "field 'opponentScoreTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    DuelAvatarScoresView target = this.target;
    // A second unbind throws; the target reference is dropped before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myScoreTextView = null;
    target.opponentScoreTextView = null;
  }
}
