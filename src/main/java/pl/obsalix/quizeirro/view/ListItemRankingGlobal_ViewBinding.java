/*
 * Fills the annotated fields of a ListItemRankingGlobal from the source view and context, and
 * wires the avatar's click to onAvatarClick. Views are looked up by id, and a missing one makes
 * the required lookups throw at construction time. Colour resources are resolved once into int
 * fields. unbind clears the view references and the click listener, after which this binding may
 * not be used again.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.view.avatar.AvatarView;

public class ListItemRankingGlobal_ViewBinding implements Unbinder {
  private ListItemRankingGlobal target;

  /**
   * Kept only so unbind can detach the click listener; the target's field may be changed by
   * others, so it is not read back from there.
   */
  private View avatarView;

  public ListItemRankingGlobal_ViewBinding(final ListItemRankingGlobal target, View source) {
    this.target = target;

    target.rankingPlaceTextView = Utils.findRequiredViewAsType(source, R.id.rankingPlaceTextView, "field 'rankingPlaceTextView'", TextView.class);
    target.rankingPlaceCupImageView = Utils.findRequiredViewAsType(source, R.id.rankingPlaceCupImageView, "field 'rankingPlaceCupImageView'", ImageView.class);
    View view;
    // The view is looked up once and used for both the field and the click listener, so both
    // always refer to the same avatar.
    view = Utils.findRequiredView(source, R.id.userAvatarView, "field 'userAvatarView' and method 'onAvatarClick'");
    target.userAvatarView = Utils.castView(view, R.id.userAvatarView, "field 'userAvatarView'", AvatarView.class);
    avatarView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap on
    // the avatar starts the profile screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarClick();
      }
    });
    target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.userNameTextView, "field 'userNameTextView'", TextView.class);
    target.scoreTextView = Utils.findRequiredViewAsType(source, R.id.scoreTextView, "field 'scoreTextView'", TextView.class);
    // The source view's context is used here, so the colours follow that view's theme.
    Context context = source.getContext();
    target.colorWhite = ContextCompat.getColor(context, R.color.quizeirroWhite);
    target.colorMyBackground = ContextCompat.getColor(context, R.color.mainThemeBright);
    target.colorSecondBackground = ContextCompat.getColor(context, R.color.listSecondColor);
    target.colorListText = ContextCompat.getColor(context, R.color.listTextColor);
    target.colorGold = ContextCompat.getColor(context, R.color.gold);
    target.colorSilver = ContextCompat.getColor(context, R.color.silver);
    target.colorBronze = ContextCompat.getColor(context, R.color.bronze);
  }

  @Override
  public void unbind() {
    ListItemRankingGlobal target = this.target;
    // A second unbind call throws instead of silently doing nothing, which shows up a double
    // release of the row.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rankingPlaceTextView = null;
    target.rankingPlaceCupImageView = null;
    target.userAvatarView = null;
    target.userNameTextView = null;
    target.scoreTextView = null;

    // Removing the listener drops the anonymous class's reference to the target, so the row can be
    // collected after unbind.
    avatarView.setOnClickListener(null);
    avatarView = null;
  }
}
