/*
 * Binds CategoriesAllListView's row container and parent layout by id from source. Both are
 * required; unbind sets them to null and throws if called a second time.
 */
package pl.obsalix.quizeirro.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;

public class CategoriesAllListView_ViewBinding implements Unbinder {
  private CategoriesAllListView target;

  public CategoriesAllListView_ViewBinding(CategoriesAllListView target, View source) {
    this.target = target;

    // addCategories adds each finished row to this container, so the layout must provide this id
    // as a LinearLayout.
    target.categoryViewContainer = Utils.findRequiredViewAsType(source, R.id.categoryViewContainer, "field 'categoryViewContainer'", LinearLayout.class);
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parentLayout, "field 'parentLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CategoriesAllListView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryViewContainer = null;
    target.parentLayout = null;
  }
}
