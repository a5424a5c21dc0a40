/*
 * Fills the annotated fields of a ListItemRanking from the source view and context: two
 * ranking-place views, the avatar, the user name and two column text views, plus seven colours.
 * The avatar view is looked up once and receives a debouncing click listener that calls the
 * target's onAvatarClick. Colours are resolved once through ContextCompat with the source's
 * context. unbind nulls the view fields and detaches the listener, and it may be called only once.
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

public class ListItemRanking_ViewBinding implements Unbinder {
  private ListItemRanking target;

  /**
   * Kept so unbind can remove the listener from the same view it was attached to.
   */
  private View avatarView;

  public ListItemRanking_ViewBinding(final ListItemRanking target, View source) {
    this.target = target;

    target.rankingPlaceTextView = Utils.findRequiredViewAsType(source, R.id.rankingPlaceTextView, "field 'rankingPlaceTextView'", TextView.class);
    target.rankingPlaceCupImageView = Utils.findRequiredViewAsType(source, R.id.rankingPlaceCupImageView, "field 'rankingPlaceCupImageView'", ImageView.class);
    View view;
    // The lookup message names both the field and onAvatarClick, because a missing avatar view
    // breaks both at once.
    view = Utils.findRequiredView(source, R.id.userAvatarView, "field 'userAvatarView' and method 'onAvatarClick'");
    target.userAvatarView = Utils.castView(view, R.id.userAvatarView, "field 'userAvatarView'", AvatarView.class);
    avatarView = view;
    // Rapid repeated taps are merged into one onAvatarClick call by the debouncing listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarClick();
      }
    });
    target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.userNameTextView, "field 'userNameTextView'", TextView.class);
    // The two column views are required lookups as well, so a layout without them fails here
    // rather than when the row is filled.
    target.thirdColumnTextView = Utils.findRequiredViewAsType(source, R.id.thirdColumnTextView, "field 'thirdColumnTextView'", TextView.class);
    target.fourthColumnTextView = Utils.findRequiredViewAsType(source, R.id.fourthColumnTextView, "field 'fourthColumnTextView'", TextView.class);
    // Colour ints are copied into the target once; later theme changes are not reflected until a
    // new binding is made.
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
    ListItemRanking target = this.target;
    // Reading target into a local first lets the null check and the clearing run on one consistent
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rankingPlaceTextView = null;
    target.rankingPlaceCupImageView = null;
    target.userAvatarView = null;
    target.userNameTextView = null;
    target.thirdColumnTextView = null;
    target.fourthColumnTextView = null;

    // Detaching the listener also releases the anonymous class's captured reference to target.
    avatarView.setOnClickListener(null);
    avatarView = null;
  }
}
