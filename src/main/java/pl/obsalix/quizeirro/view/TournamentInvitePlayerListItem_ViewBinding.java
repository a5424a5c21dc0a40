/*
 * Fills the avatar, text and button fields of TournamentInvitePlayerListItem from its inflated
 * layout, and throws if an id is missing or a view has the wrong type. unbind clears the fields
 * again.
 */
package pl.obsalix.quizeirro.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.view.avatar.AvatarView;

public class TournamentInvitePlayerListItem_ViewBinding implements Unbinder {
  private TournamentInvitePlayerListItem target;

  public TournamentInvitePlayerListItem_ViewBinding(TournamentInvitePlayerListItem target,
      View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", AvatarView.class);
    target.itemText = Utils.findRequiredViewAsType(source, R.id.itemText, "field 'itemText'", TextView.class);
    // The layout must use ButtonInListItem, or a subclass of it, for this id, or the cast check
    // throws.
    target.removeFromListButton = Utils.findRequiredViewAsType(source, R.id.removeFromListButton, "field 'removeFromListButton'", ButtonInListItem.class);
  }

  @Override
  public void unbind() {
    TournamentInvitePlayerListItem target = this.target;
    // unbind runs once; after that this.target is null and any further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.itemText = null;
    target.removeFromListButton = null;
  }
}
