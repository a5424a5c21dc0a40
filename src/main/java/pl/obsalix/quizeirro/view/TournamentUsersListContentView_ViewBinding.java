/*
 * Binds a TournamentUsersListContentView: it finds the avatar and name views by id, assigns them
 * to the target and sends avatar clicks to onAvatarClick. unbind may be called once; it clears
 * both fields and removes the listener it set.
 */
package pl.obsalix.quizeirro.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.view.avatar.AvatarView;

public class TournamentUsersListContentView_ViewBinding implements Unbinder {

    private TournamentUsersListContentView target;

    private View clickView;

    public TournamentUsersListContentView_ViewBinding(final TournamentUsersListContentView target, View source) {
        this.target = target;

        View view;
        // The message names both the field and the click method, since both depend on this view,
        // and a missing id throws.
        view = Utils.findRequiredView(source, R.id.icon, "field 'avatarView' and method 'onAvatarClick'");
        target.avatarView = Utils.castView(view, R.id.icon, "field 'avatarView'", AvatarView.class);
        clickView = view;
        // Repeated taps on the avatar in quick succession are collapsed into one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAvatarClick();
            }
        });
        target.playerNameTextView = Utils.findRequiredViewAsType(source, R.id.itemText, "field 'playerNameTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        TournamentUsersListContentView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.avatarView = null;
        target.playerNameTextView = null;

        // Without this, the avatar would keep a listener pointing at a target whose fields are
        // null.
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
