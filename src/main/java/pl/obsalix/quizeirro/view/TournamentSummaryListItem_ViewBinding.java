/*
 * Connects a TournamentSummaryListItem to the children of its inflated layout and resolves its
 * three colours. The constructor fills the target's fields by id, attaches the avatar click to
 * onAvatarClick and reads the colours from the source context. unbind clears the view fields and
 * the listener and can be called only once. After that the target's view fields are null, while
 * its colour values stay.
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

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.view.avatar.AvatarView;

public class TournamentSummaryListItem_ViewBinding implements Unbinder {

    private TournamentSummaryListItem target;

    /**
     * Only the avatar gets a listener, so only the avatar is kept for unbind.
     */
    private View clickView;

    public TournamentSummaryListItem_ViewBinding(final TournamentSummaryListItem target, View source) {
        this.target = target;

        View view;
        target.rankTextView = Utils.findRequiredViewAsType(source, R.id.rankTextView, "field 'rankTextView'", TextView.class);
        // Required lookup: if the layout lacks avatarImageView this throws, and castView throws if
        // the view is not an AvatarView.
        view = Utils.findRequiredView(source, R.id.avatarImageView, "field 'avatarImageView' and method 'onAvatarClick'");
        target.avatarImageView = Utils.castView(view, R.id.avatarImageView, "field 'avatarImageView'", AvatarView.class);
        clickView = view;
        // Taps that come in quick succession are dropped, so a burst of taps opens the profile
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAvatarClick();
            }
        });
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.nameTextView, "field 'nameTextView'", TextView.class);
        target.scoreTextView = Utils.findRequiredViewAsType(source, R.id.scoreTextView, "field 'scoreTextView'", TextView.class);
        // Every bound id is required, including colorSheet and itemView, and binding throws if any
        // of them is missing.
        target.colorSheet = Utils.findRequiredViewAsType(source, R.id.colorSheet, "field 'colorSheet'", RelativeLayout.class);
        target.itemView = Utils.findRequiredViewAsType(source, R.id.itemView, "field 'itemView'", RelativeLayout.class);

        // The colours are plain ints read once, so unbind leaves them in place.
        Context context = source.getContext();
        target.myColor = ContextCompat.getColor(context, R.color.levelLockedColor);
        target.othersColor = ContextCompat.getColor(context, R.color.borderColor);
        target.regularTextColor = ContextCompat.getColor(context, R.color.mainThemeBright);
    }

    @Override
    public void unbind() {
        TournamentSummaryListItem target = this.target;
        // Guards against a second unbind, since the first one sets target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rankTextView = null;
        target.avatarImageView = null;
        target.nameTextView = null;
        target.scoreTextView = null;
        target.colorSheet = null;
        target.itemView = null;

        // Detaching the listener keeps a late tap from reaching onAvatarClick after the fields are
        // cleared.
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
