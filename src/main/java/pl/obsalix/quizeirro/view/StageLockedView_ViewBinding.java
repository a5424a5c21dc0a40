/*
 * Carries out ButterKnife.bind for StageLockedView. The constructor looks up each annotated child
 * in source by id, checking that it exists and has the expected type. It also loads the colour and
 * drawable resources from source's context and writes all of these straight into the view's
 * package-private fields. unbind undoes the view lookups and may be called once.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;

public class StageLockedView_ViewBinding implements Unbinder {
  private StageLockedView target;

  public StageLockedView_ViewBinding(StageLockedView target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from the inflated
    // layout or the view found has another type.
    target.stageNumberTextView = Utils.findRequiredViewAsType(source, R.id.stageNumberTextView, "field 'stageNumberTextView'", TextView.class);
    target.stageLockedTextView = Utils.findRequiredViewAsType(source, R.id.stageLockedTextView, "field 'stageLockedTextView'", TextView.class);
    target.stageLockedTextContainer = Utils.findRequiredViewAsType(source, R.id.stageLockedTextContainer, "field 'stageLockedTextContainer'", RelativeLayout.class);
    target.stageLockedImageContainer = Utils.findRequiredViewAsType(source, R.id.stageLockedImageContainer, "field 'stageLockedImageContainer'", RelativeLayout.class);
    target.stageLockedLockText = Utils.findRequiredViewAsType(source, R.id.stageLockedLockText, "field 'stageLockedLockText'", TextView.class);
    target.stageLockedImageView = Utils.findRequiredViewAsType(source, R.id.stageLockedImageView, "field 'stageLockedImageView'", ImageView.class);

    Context context = source.getContext();
    target.levelLockedColor = ContextCompat.getColor(context, R.color.levelLockedColor);
    target.whiteColor = ContextCompat.getColor(context, R.color.quizeirroWhite);
    target.stageLockIcon = ContextCompat.getDrawable(context, R.drawable.icon_lock_stage);
  }

  @Override
  public void unbind() {
    StageLockedView target = this.target;
    // A second unbind call throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view references are reset; the colour ints and the lock drawable keep their values.
    target.stageNumberTextView = null;
    target.stageLockedTextView = null;
    target.stageLockedTextContainer = null;
    target.stageLockedImageContainer = null;
    target.stageLockedLockText = null;
    target.stageLockedImageView = null;
  }
}
