/*
 * Connects a QuestionView to its inflated children. The constructor looks up the four views by id,
 * casts them to their field types and resolves two dimension resources to pixel sizes; unbind
 * later drops the view references. ButterKnife.bind finds this class by its name and passes the
 * view itself as both target and source.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.obsalix.androidtoolbox.view.imageview.ObsalixAttachmentImageView;
import pl.obsalix.quizeirro.R;

public class QuestionView_ViewBinding implements Unbinder {
  private QuestionView target;

  public QuestionView_ViewBinding(QuestionView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // is used only in the error message.
    target.categoryNameTextView = Utils.findRequiredViewAsType(source, R.id.questionCategoryNameTextView, "field 'categoryNameTextView'", TextView.class);
    target.questionTextView = Utils.findRequiredViewAsType(source, R.id.questionTextView, "field 'questionTextView'", TextView.class);
    target.questionImageView = Utils.findRequiredViewAsType(source, R.id.questionImageView, "field 'questionImageView'", ObsalixAttachmentImageView.class);
    target.questionTextContainer = Utils.findRequiredViewAsType(source, R.id.questionTextContainer, "field 'questionTextContainer'", RelativeLayout.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    target.questionTextSize = res.getDimensionPixelSize(R.dimen.questionTextSize);
    target.questionPhotoTextSize = res.getDimensionPixelSize(R.dimen.questionPhotoTextSize);
  }

  @Override
  public void unbind() {
    QuestionView target = this.target;
    // A second unbind call fails, because the first call clears the target reference. Only view
    // references are nulled, since the two pixel sizes are plain ints.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryNameTextView = null;
    target.questionTextView = null;
    target.questionImageView = null;
    target.questionTextContainer = null;
  }
}
