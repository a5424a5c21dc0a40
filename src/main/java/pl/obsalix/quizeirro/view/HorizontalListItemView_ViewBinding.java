/*
 * Looks up HorizontalListItemView's avatar, name and container views in the inflated layout,
 * routes avatar taps to onAvatarClick and copies two pixel sizes from resources. unbind clears the
 * view fields and the avatar's click listener and can run only once.
 */
package pl.obsalix.quizeirro.view;

import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.view.avatar.AvatarView;

public class HorizontalListItemView_ViewBinding implements Unbinder {
  private HorizontalListItemView target;

  private View avatarClickView;

  public HorizontalListItemView_ViewBinding(final HorizontalListItemView target, View source) {
    this.target = target;

    View view;
    // The avatar is both a field and the click target, so one lookup serves both, and castView
    // then checks that it is an AvatarView.
    view = Utils.findRequiredView(source, R.id.horizontalViewItemAvatar, "field 'avatarImageView' and method 'onAvatarClick'");
    target.avatarImageView = Utils.castView(view, R.id.horizontalViewItemAvatar, "field 'avatarImageView'", AvatarView.class);
    avatarClickView = view;
    // Debounced, so repeated taps that come before the first one is handled are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAvatarClick();
      }
    });
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.horizontalViewItemName, "field 'nameTextView'", TextView.class);
    target.viewContainer = Utils.findRequiredViewAsType(source, R.id.viewContainer, "field 'viewContainer'", RelativeLayout.class);
    Resources res = source.getContext().getResources();
    // getDimensionPixelSize rounds to whole pixels and turns any non-zero size into at least 1.
    target.appMarginInPixels = res.getDimensionPixelSize(R.dimen.appMarginMediumSmall);
    target.avatarSizeInPixels = res.getDimensionPixelSize(R.dimen.waitingRoomAvatarSize);
  }

  @Override
  public void unbind() {
    HorizontalListItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The two pixel sizes are plain ints and stay set after unbind.
    target.avatarImageView = null;
    target.nameTextView = null;
    target.viewContainer = null;

    avatarClickView.setOnClickListener(null);
    avatarClickView = null;
  }
}
