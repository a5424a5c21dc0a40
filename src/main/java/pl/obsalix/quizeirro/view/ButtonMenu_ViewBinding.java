/*
 * Butter Knife binding for ButtonMenu. ButterKnife.bind(this) in ButtonMenu.init reaches this
 * constructor with the view itself as source; it fills the two child views and resolves three
 * colors and seven drawables from the source's context. unbind later clears only the child views.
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

public class ButtonMenu_ViewBinding implements Unbinder {
  private ButtonMenu target;

  public ButtonMenu_ViewBinding(ButtonMenu target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is absent or the view
    // has another type, so the inflated layout must contain both ids.
    target.menuButtonText = Utils.findRequiredViewAsType(source, R.id.menuButtonText, "field 'menuButtonText'", TextView.class);
    target.menuButtonImage = Utils.findRequiredViewAsType(source, R.id.menuButtonImage, "field 'menuButtonImage'", ImageView.class);

    Context context = source.getContext();
    // ContextCompat resolves each color and drawable once, at bind time, against the source
    // context's theme.
    target.colorBright = ContextCompat.getColor(context, R.color.mainThemeBright);
    target.colorDark = ContextCompat.getColor(context, R.color.mainThemeDark);
    target.rankingsColor = ContextCompat.getColor(context, R.color.menuRankingsColor);
    target.backgroundSingle = ContextCompat.getDrawable(context, R.drawable.rounded_corners_button_single);
    target.backgroundDuels = ContextCompat.getDrawable(context, R.drawable.rounded_corners_button_duels);
    target.backgroundTournament = ContextCompat.getDrawable(context, R.drawable.rounded_corners_button_tournament);
    target.backgroundRankings = ContextCompat.getDrawable(context, R.drawable.rounder_corners_button_rankings);
    target.brightArrow = ContextCompat.getDrawable(context, R.drawable.icon_path_bright);
    target.darkArrow = ContextCompat.getDrawable(context, R.drawable.icon_path_dark);
    target.rankingsArrow = ContextCompat.getDrawable(context, R.drawable.icon_path_menu_rankings);
  }

  @Override
  public void unbind() {
    ButtonMenu target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Colors and drawables stay set on the view; only the view references are dropped.
    target.menuButtonText = null;
    target.menuButtonImage = null;
  }
}
