/*
 * Binds the four required child views of TournamentHeaderView by id and clears them on unbind; it
 * attaches no listeners. The lookups throw if the inflated layout lacks one of the ids or a view
 * has another type, which is why TournamentHeaderView inflates before calling ButterKnife.bind.
 */
package pl.obsalix.quizeirro.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.obsalix.androidtoolbox.view.imageview.ObsalixAttachmentImageView;
import pl.obsalix.quizeirro.R;

public class TournamentHeaderView_ViewBinding implements Unbinder {
  private TournamentHeaderView target;

  public TournamentHeaderView_ViewBinding(TournamentHeaderView target, View source) {
    this.target = target;

    target.categoryIconImageView = Utils.findRequiredViewAsType(source, R.id.categoryImageView, "field 'categoryIconImageView'", ObsalixAttachmentImageView.class);
    target.nickTextView = Utils.findRequiredViewAsType(source, R.id.nickTextView, "field 'nickTextView'", TextView.class);
    target.categoryNameTextView = Utils.findRequiredViewAsType(source, R.id.categoryTextView, "field 'categoryNameTextView'", TextView.class);
    target.timerView = Utils.findRequiredViewAsType(source, R.id.timerView, "field 'timerView'", QuizeirroTimerView.class);
  }

  @Override
  public void unbind() {
    TournamentHeaderView target = this.target;
    // A second unbind throws because the first one nulled this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryIconImageView = null;
    target.nickTextView = null;
    target.categoryNameTextView = null;
    target.timerView = null;
  }
}
