/*
 * Binds TournamentListContentView's views and colour fields from its inflated layout, and routes
 * clicks on the row container to onItemClick through a debouncing listener. The three colours are
 * resolved with ContextCompat from the source view's context, matching the BindColor annotations
 * on the target. unbind nulls the view fields, removes the container's listener and throws if it
 * is called twice.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import androidx.core.content.ContextCompat;

import pl.obsalix.androidtoolbox.view.imageview.ObsalixAttachmentImageView;
import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.view.avatar.AvatarView;

public class TournamentListContentView_ViewBinding implements Unbinder {
  private TournamentListContentView target;

  /**
   * Held so unbind can remove the listener; it is the same object as target.relativeLayout.
   */
  private View itemContainerView;

  public TournamentListContentView_ViewBinding(final TournamentListContentView target,
      View source) {
    this.target = target;

    View view;
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ObsalixAttachmentImageView.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarView'", AvatarView.class);
    target.itemText = Utils.findRequiredViewAsType(source, R.id.itemText, "field 'itemText'", TextView.class);
    // The container is both a bound field and the click source, so if the id is missing the
    // exception message names both.
    view = Utils.findRequiredView(source, R.id.tournamentListItemViewContainer, "field 'relativeLayout' and method 'onItemClick'");
    target.relativeLayout = Utils.castView(view, R.id.tournamentListItemViewContainer, "field 'relativeLayout'", RelativeLayout.class);
    itemContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick();
      }
    });
    target.button = Utils.findRequiredViewAsType(source, R.id.buttonWhite, "field 'button'", RelativeLayout.class);
    target.buttonNotification = Utils.findRequiredViewAsType(source, R.id.buttonNotification, "field 'buttonNotification'", RelativeLayout.class);
    Context context = source.getContext();
    // The colours are plain ints resolved once here, and unbind does not reset them.
    target.backgroundColor = ContextCompat.getColor(context, R.color.darkTextColor);
    target.whiteColor = ContextCompat.getColor(context, R.color.quizeirroWhite);
    target.brightColor = ContextCompat.getColor(context, R.color.mainThemeBright);
  }

  @Override
  public void unbind() {
    TournamentListContentView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.avatarView = null;
    target.itemText = null;
    target.relativeLayout = null;
    target.button = null;
    target.buttonNotification = null;

    itemContainerView.setOnClickListener(null);
    itemContainerView = null;
  }
}
