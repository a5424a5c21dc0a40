/*
 * Wires ListItemFriends to its inflated layout. Each annotated field gets the child view with the
 * matching id, and the avatar and button also get click listeners that call onAvatarClick and
 * onUserClick. The four colors are resolved from the source context. The two clickable views are
 * kept in fields so unbind can detach their listeners; unbind clears every view reference and may
 * run only once.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.view.avatar.AvatarView;

public class ListItemFriends_ViewBinding implements Unbinder {
    private ListItemFriends target;

    private View friendButtonClickView;
    private View userAvatarClickView;

    public ListItemFriends_ViewBinding(ListItemFriends target, View source) {
        this.target = target;

        View view;
        // The description text is used in the exception thrown when the id is not found in the row
        // layout.
        view = Utils.findRequiredView(source, R.id.userAvatarView, "field 'userAvatarView' and method 'onAvatarClick'");
        // castView checks that the found view is an AvatarView and throws otherwise.
        target.userAvatarView = Utils.castView(view, R.id.userAvatarView, "field 'userAvatarView'", AvatarView.class);
        userAvatarClickView = view;
        // DebouncingOnClickListener drops clicks that follow another too quickly, so a double tap
        // opens one profile.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAvatarClick();
            }
        });
        target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.userNameTextView, "field 'userNameTextView'", TextView.class);
        target.thirdColumnTextView = Utils.findRequiredViewAsType(source, R.id.thirdColumnTextView, "field 'thirdColumnTextView'", TextView.class);
        target.fourthColumnTextView = Utils.findRequiredViewAsType(source, R.id.fourthColumnTextView, "field 'fourthColumnTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.friendListItemButton, "field 'friendListItemButton' and method 'onUserClick'");
        target.friendListItemButton = Utils.castView(view, R.id.friendListItemButton, "field 'friendListItemButton'", ButtonInListItem.class);
        friendButtonClickView = view;
        // The same debouncing keeps one tap on the button to one posted event.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUserClick();
            }
        });

        // Colors are resolved once here from the layout's context; bindRow only reads the stored
        // ints.
        Context context = source.getContext();
        target.colorWhite = ContextCompat.getColor(context, R.color.quizeirroWhite);
        target.colorMyBackground = ContextCompat.getColor(context, R.color.mainThemeBright);
        target.colorSecondBackground = ContextCompat.getColor(context, R.color.listSecondColor);
        target.colorListText = ContextCompat.getColor(context, R.color.listTextColor);
    }

    @Override
    @CallSuper
    public void unbind() {
        ListItemFriends target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userAvatarView = null;
        target.userNameTextView = null;
        target.thirdColumnTextView = null;
        target.fourthColumnTextView = null;
        target.friendListItemButton = null;

        // Removing the listeners stops an unbound row from calling back into the item.
        userAvatarClickView.setOnClickListener(null);
        userAvatarClickView = null;
        friendButtonClickView.setOnClickListener(null);
        friendButtonClickView = null;
    }
}
