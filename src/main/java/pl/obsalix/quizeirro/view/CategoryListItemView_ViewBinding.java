/*
 * Binds CategoryListItemView's image, name text and background container by id from source. It
 * resolves the selected and default colors once from the source's context, so later toggles switch
 * between fixed values. unbind drops the three view references and throws if called again.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.obsalix.androidtoolbox.view.imageview.ObsalixAttachmentImageView;
import pl.obsalix.quizeirro.R;

public class CategoryListItemView_ViewBinding implements Unbinder {
  private CategoryListItemView target;

  public CategoryListItemView_ViewBinding(CategoryListItemView target, View source) {
    this.target = target;

    // A missing id, or a view of another type, makes this constructor throw with the field named
    // in the message.
    target.categoryImageView = Utils.findRequiredViewAsType(source, R.id.categoryImageView, "field 'categoryImageView'", ObsalixAttachmentImageView.class);
    target.categoryNameTextView = Utils.findRequiredViewAsType(source, R.id.categoryNameTextView, "field 'categoryNameTextView'", TextView.class);
    target.itemBackground = Utils.findRequiredViewAsType(source, R.id.itemBackground, "field 'itemBackground'", RelativeLayout.class);

    Context context = source.getContext();
    // selectedColor comes from levelLockedColor and defaultColor from borderColor; toggleSelected
    // only switches between these two.
    target.selectedColor = ContextCompat.getColor(context, R.color.levelLockedColor);
    target.defaultColor = ContextCompat.getColor(context, R.color.borderColor);
  }

  @Override
  public void unbind() {
    CategoryListItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The two colors stay set after unbind; only the view references are cleared.
    target.categoryImageView = null;
    target.categoryNameTextView = null;
    target.itemBackground = null;
  }
}
