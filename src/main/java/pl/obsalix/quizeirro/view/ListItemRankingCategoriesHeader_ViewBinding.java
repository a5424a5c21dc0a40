/*
 * Fills the annotated fields of a ListItemRankingCategoriesHeader from the given source view and
 * context, and clears the view references again on unbind. The constructor does all lookups and
 * resource reads in one pass, so every field is set before the target's initView goes on.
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

public class ListItemRankingCategoriesHeader_ViewBinding implements Unbinder {
  private ListItemRankingCategoriesHeader target;

  public ListItemRankingCategoriesHeader_ViewBinding(ListItemRankingCategoriesHeader target,
      View source) {
    this.target = target;

    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'headerTitle'", TextView.class);
    target.arrowImage = Utils.findRequiredViewAsType(source, R.id.arrowImage, "field 'arrowImage'", ImageView.class);
    // Colours and the drawable are read through ContextCompat, which resolves them with the
    // current theme on every API level.
    Context context = source.getContext();
    target.colorBlack = ContextCompat.getColor(context, R.color.quizeirroBlack);
    target.colorListText = ContextCompat.getColor(context, R.color.listTextColor);
    target.arrowDown = ContextCompat.getDrawable(context, R.drawable.icon_dropdown_blue);
  }

  @Override
  public void unbind() {
    ListItemRankingCategoriesHeader target = this.target;
    // unbind may run only once; the second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the two view references are nulled; the colour ints and the drawable stay on the
    // target.
    target.headerTitle = null;
    target.arrowImage = null;
  }
}
