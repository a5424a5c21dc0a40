/*
 * Binds ComplimentaryBonusAvatarView's seven view fields from source by id, loads its default
 * drawable, and clears the view fields on unbind. Each required lookup checks both that the view
 * is present and its class, so a layout that lacks one of these ids, or holds another widget type
 * there, fails in this constructor. The drawable is resolved through ContextCompat from the source
 * view's context.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;

public class ComplimentaryBonusAvatarView_ViewBinding implements Unbinder {
  private ComplimentaryBonusAvatarView target;

  public ComplimentaryBonusAvatarView_ViewBinding(ComplimentaryBonusAvatarView target,
      View source) {
    this.target = target;

    target.tournamentWinnerTextView = Utils.findRequiredViewAsType(source, R.id.tournamentWinner, "field 'tournamentWinnerTextView'", TextView.class);
    target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.userNameTextView, "field 'userNameTextView'", TextView.class);
    target.pointsCountTextView = Utils.findRequiredViewAsType(source, R.id.pointsCountTextView, "field 'pointsCountTextView'", TextView.class);
    target.pointLabelTextView = Utils.findRequiredViewAsType(source, R.id.pointLabel, "field 'pointLabelTextView'", TextView.class);
    target.iconWithBackground = Utils.findRequiredViewAsType(source, R.id.iconWithBackground, "field 'iconWithBackground'", IconWithDotsBackgroundView.class);
    target.bonusPointsContainer = Utils.findRequiredViewAsType(source, R.id.bonusPointsContainer, "field 'bonusPointsContainer'", RelativeLayout.class);
    target.bonusPointsValueTextView = Utils.findRequiredViewAsType(source, R.id.bonusPointsValueTextView, "field 'bonusPointsValueTextView'", TextView.class);
    // This is the context of the view being bound, and it is used only to resolve the drawable.
    Context context = source.getContext();
    target.defaultBackground = ContextCompat.getDrawable(context, R.drawable.background_stars_no_border_gold);
  }

  @Override
  public void unbind() {
    ComplimentaryBonusAvatarView target = this.target;
    // Guards against a second unbind; the target is cleared before the fields, so the binding
    // holds no reference to the view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the seven view fields are cleared; defaultBackground keeps its drawable after unbind.
    target.tournamentWinnerTextView = null;
    target.userNameTextView = null;
    target.pointsCountTextView = null;
    target.pointLabelTextView = null;
    target.iconWithBackground = null;
    target.bonusPointsContainer = null;
    target.bonusPointsValueTextView = null;
  }
}
