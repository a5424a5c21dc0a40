/*
 * Fills CategoryScoreView's name and score views by id from source and reads the points label from
 * the source's resources. unbind sets only the two views to null and throws on a repeat call.
 */
package pl.obsalix.quizeirro.view;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;

public class CategoryScoreView_ViewBinding implements Unbinder {
  private CategoryScoreView target;

  public CategoryScoreView_ViewBinding(CategoryScoreView target, View source) {
    this.target = target;

    target.categoryNameTextView = Utils.findRequiredViewAsType(source, R.id.categoryNameTextView, "field 'categoryNameTextView'", TextView.class);
    target.categoryScoreTextView = Utils.findRequiredViewAsType(source, R.id.categoryScoreTextView, "field 'categoryScoreTextView'", TextView.class);

    Resources res = source.getContext().getResources();
    // The label is read once, here, and stays in pointsLabel after unbind.
    target.pointsLabel = res.getString(R.string.pointsName);
  }

  @Override
  public void unbind() {
    CategoryScoreView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryNameTextView = null;
    target.categoryScoreTextView = null;
  }
}
