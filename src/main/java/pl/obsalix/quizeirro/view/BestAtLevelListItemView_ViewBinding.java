/*
 * Wires a BestAtLevelListItemView to its layout. The six child views are looked up by id and cast
 * to their declared types, the seven colours are resolved from the source context, and the avatar
 * view gets a click listener that calls onAvatarClick. unbind clears the view references and
 * removes that listener.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import androidx.core.content.ContextCompat;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.view.avatar.AvatarView;

public class BestAtLevelListItemView_ViewBinding implements Unbinder {
  private BestAtLevelListItemView target;

  /**
   * Kept separately so unbind can remove the click listener after the target's fields have been
   * cleared.
   */
  private View avatarView;

  public BestAtLevelListItemView_ViewBinding(final BestAtLevelListItemView target, View source) {
    this.target = target;

    View view;
    target.rankTextView = Utils.findRequiredViewAsType(source, R.id.rankListItemTextView, "field 'rankTextView'", TextView.class);
    target.cupImageView = Utils.findRequiredViewAsType(source, R.id.cupListItemImageView, "field 'cupImageView'", ImageView.class);
    // One lookup serves both the avatar field and the click handler, and the description names
    // both in the error if the id is missing.
    view = Utils.findRequiredView(source, R.id.avatarListItemImageView, "field 'avatarImageView' and method 'onAvatarClick'");
    target.avatarImageView = Utils.castView(view, R.id.avatarListItemImageView, "field 'avatarImageView'", AvatarView.class);
    avatarView = view;
    // The debouncing listener drops clicks that come in quick succession, so a double tap opens
    // the profile once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAvatarClick();
      }
    });
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameListItemTextView, "field 'nameTextView'", TextView.class);
    target.scoreTextView = Utils.findRequiredViewAsType(source, R.id.scoreListItemTextView, "field 'scoreTextView'", TextView.class);
    target.attemptsCountTextView = Utils.findRequiredViewAsType(source, R.id.attemptsCountListItemTextView, "field 'attemptsCountTextView'", TextView.class);

    Context context = source.getContext();
    target.colorMyBackground = ContextCompat.getColor(context, R.color.mainThemeBright);
    target.colorWhite = ContextCompat.getColor(context, R.color.quizeirroWhite);
    target.colorSecondBackground = ContextCompat.getColor(context, R.color.listSecondColor);
    target.colorListText = ContextCompat.getColor(context, R.color.listTextColor);
    target.colorGold = ContextCompat.getColor(context, R.color.gold);
    target.colorSilver = ContextCompat.getColor(context, R.color.silver);
    target.colorBronze = ContextCompat.getColor(context, R.color.bronze);
  }

  @Override
  public void unbind() {
    BestAtLevelListItemView target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rankTextView = null;
    target.cupImageView = null;
    target.avatarImageView = null;
    target.nameTextView = null;
    target.scoreTextView = null;
    target.attemptsCountTextView = null;

    // Removing the listener drops the view's reference to the target row.
    avatarView.setOnClickListener(null);
    avatarView = null;
  }
}
