/*
 * Fills the four text view fields of a ListItemUserStatsCategories from the source view and clears
 * them again on unbind. Every lookup is required, so a layout missing one of the ids makes
 * construction throw instead of leaving a null field. The row has no click handling, so unbind
 * only has view references to release.
 */
package pl.obsalix.quizeirro.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;

public class ListItemUserStatsCategories_ViewBinding implements Unbinder {
  private ListItemUserStatsCategories target;

  public ListItemUserStatsCategories_ViewBinding(ListItemUserStatsCategories target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType both finds the view by id and checks its class, and the field
    // text in its message names the field when either step fails.
    target.categoryNameTextView = Utils.findRequiredViewAsType(source, R.id.categoryNameTextView, "field 'categoryNameTextView'", TextView.class);
    target.percentageCorrectAnswersTextView = Utils.findRequiredViewAsType(source, R.id.percentageCorrectAnswersTextView, "field 'percentageCorrectAnswersTextView'", TextView.class);
    target.totalScoreSumTextView = Utils.findRequiredViewAsType(source, R.id.totalScoreSumTextView, "field 'totalScoreSumTextView'", TextView.class);
    target.rankingTextView = Utils.findRequiredViewAsType(source, R.id.rankingTextView, "field 'rankingTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ListItemUserStatsCategories target = this.target;
    // unbind may run only once per binding; the null target marks that it has already happened.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the row's setData can no longer be called without a new binding.
    target.categoryNameTextView = null;
    target.percentageCorrectAnswersTextView = null;
    target.totalScoreSumTextView = null;
    target.rankingTextView = null;
  }
}
