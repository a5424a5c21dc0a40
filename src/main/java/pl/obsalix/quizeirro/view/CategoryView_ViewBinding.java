/*
 * Fills CategoryView's annotated fields with the children of source found by id, and clears them
 * on unbind; ButterKnife.bind in CategoryView finds this class by its name. Each lookup requires
 * the view and checks its class, so a missing id or a wrong widget type in the layout fails at
 * bind time rather than later.
 */
package pl.obsalix.quizeirro.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.obsalix.androidtoolbox.view.imageview.ObsalixAttachmentImageView;
import pl.obsalix.quizeirro.R;

public class CategoryView_ViewBinding implements Unbinder {
  private CategoryView target;

  public CategoryView_ViewBinding(CategoryView target, View source) {
    this.target = target;

    target.categoryContainer = Utils.findRequiredViewAsType(source, R.id.categoryViewContainer, "field 'categoryContainer'", RelativeLayout.class);
    target.categoryName = Utils.findRequiredViewAsType(source, R.id.categoryName, "field 'categoryName'", TextView.class);
    target.categoryLogo = Utils.findRequiredViewAsType(source, R.id.categoryLogo, "field 'categoryLogo'", ObsalixAttachmentImageView.class);
    target.categoryBackground = Utils.findRequiredViewAsType(source, R.id.categoryBackgroundSheet, "field 'categoryBackground'", RelativeLayout.class);
    target.categoryBackgroundMain = Utils.findRequiredViewAsType(source, R.id.categoryBackgroundMain, "field 'categoryBackgroundMain'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CategoryView target = this.target;
    // A second unbind throws instead of clearing the fields again; the stored target is dropped
    // first, so the binding no longer refers to the view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryContainer = null;
    target.categoryName = null;
    target.categoryLogo = null;
    target.categoryBackground = null;
    target.categoryBackgroundMain = null;
  }
}
