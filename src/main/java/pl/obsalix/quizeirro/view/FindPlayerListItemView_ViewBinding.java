/*
 * Fills FindPlayerListItemView's avatar, name and three button fields from the inflated layout and
 * sends taps on the item container to onButtonClick. The fields are set in the constructor. unbind
 * clears them together with the container's listener, and after that the object cannot be unbound
 * again.
 */
package pl.obsalix.quizeirro.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.view.avatar.AvatarView;

public class FindPlayerListItemView_ViewBinding implements Unbinder {
  private FindPlayerListItemView target;

  private View containerView;

  public FindPlayerListItemView_ViewBinding(final FindPlayerListItemView target, View source) {
    this.target = target;

    View view;
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", AvatarView.class);
    // The name field is bound to the itemText id, so the layout id and the field name differ.
    target.userName = Utils.findRequiredViewAsType(source, R.id.itemText, "field 'userName'", TextView.class);
    target.duelButton = Utils.findRequiredViewAsType(source, R.id.duelButton, "field 'duelButton'", ButtonInListItem.class);
    target.tournamentButton = Utils.findRequiredViewAsType(source, R.id.tournamentButton, "field 'tournamentButton'", ButtonInListItem.class);
    target.searchPlayersButton = Utils.findRequiredViewAsType(source, R.id.searchPlayersButton, "field 'searchPlayersButton'", ButtonInListItem.class);
    // The container is held only here, not in the row, so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.invitePlayersItemContainer, "method 'onButtonClick'");
    containerView = view;
    // Debounced, so a second tap arriving before the first is processed is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    FindPlayerListItemView target = this.target;
    // Throws on a second call rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.userName = null;
    target.duelButton = null;
    target.tournamentButton = null;
    target.searchPlayersButton = null;

    containerView.setOnClickListener(null);
    containerView = null;
  }
}
