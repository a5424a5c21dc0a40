/*
 * Connects a TournamentListHeaderView to the views and colours of its inflated layout. The
 * constructor looks up each required child by id, stores it in the target's fields, wires the
 * button's click to onCreatePrivateTournamentClick and resolves the two colours once. unbind
 * reverses this, so it must come after the constructor and may run only once per instance.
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

public class TournamentListHeaderView_ViewBinding implements Unbinder {

    private TournamentListHeaderView target;

    /**
     * Kept so that unbind can remove the click listener set in the constructor.
     */
    private View clickView;

    public TournamentListHeaderView_ViewBinding(final TournamentListHeaderView target, View source) {
        this.target = target;

        View view;
        target.listHeaderTextView = Utils.findRequiredViewAsType(source, R.id.listHeaderText, "field 'listHeaderTextView'", TextView.class);
        // If the layout has no view with this id, the lookup throws an exception that names the
        // field and the method, rather than leaving a null field.
        view = Utils.findRequiredView(source, R.id.firstButton, "field 'createPrivateTournamentButton' and method 'onCreatePrivateTournamentClick'");
        target.createPrivateTournamentButton = Utils.castView(view, R.id.firstButton, "field 'createPrivateTournamentButton'", ButtonDuels.class);
        clickView = view;
        // DebouncingOnClickListener drops taps that arrive in quick succession, so a burst of taps
        // posts one event rather than several.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCreatePrivateTournamentClick();
            }
        });
        target.headerButtonContainer = Utils.findRequiredViewAsType(source, R.id.headerButtonContainer, "field 'headerButtonContainer'", RelativeLayout.class);

        // Colours are read once here from the source view's context; later theme changes do not
        // update them.
        Context context = source.getContext();
        target.bright = ContextCompat.getColor(context, R.color.mainThemeBright);
        target.dark = ContextCompat.getColor(context, R.color.levelLockedColor);
    }

    @Override
    public void unbind() {
        TournamentListHeaderView target = this.target;
        // A second unbind call throws, because the first call clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.listHeaderTextView = null;
        target.createPrivateTournamentButton = null;
        target.headerButtonContainer = null;

        // Removing the listener stops later taps from calling into a target whose view fields are
        // now null.
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
