/*
 * Binds an inflated tournament users layout to a TournamentUsersFragment with ButterKnife's
 * helpers. Clicks on the reject button, the join button and the unavailable overlay are routed to
 * the fragment's handlers, and three drawables are loaded from the layout's context. The
 * constructor binds everything at once; unbind clears the view fields, detaches the three
 * listeners and can run only once.
 */
package pl.obsalix.quizeirro.fragment.tournament;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.view.ButtonBottomIconLeft;
import pl.obsalix.quizeirro.view.ButtonBottomIconRight;
import pl.obsalix.quizeirro.view.IconWithDotsBackgroundView;
import pl.obsalix.quizeirro.view.TournamentHeaderView;
import pl.obsalix.quizeirro.view.TournamentUnavailableView;

public class TournamentUsersFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null here makes a repeated unbind throw.
     */
    private TournamentUsersFragment target;

    /**
     * The raw clickable views are stored so that unbind can detach their listeners after the typed
     * fields on the fragment are nulled.
     */
    private View rejectButtonView;

    private View joinButtonView;

    private View unavailableView;

    /**
     * source must be the inflated root. Any missing id or wrong view class throws
     * IllegalStateException with the quoted description, so a broken layout fails while binding.
     */
    public TournamentUsersFragment_ViewBinding(final TournamentUsersFragment target, View source) {
        this.target = target;

        target.headerView = Utils.findRequiredViewAsType(source, R.id.headerView, "field " +
                "'headerView'", TournamentHeaderView.class);
        // The fragment field is called recyclerView but comes from the usersList id, so a rename
        // must change the layout id, not the field name.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.usersList, "field " +
                "'recyclerView'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.rejectButton, "field 'rejectButton' and" +
                " method 'onRejectClick'");
        target.rejectButton = Utils.castView(view, R.id.rejectButton, "field 'rejectButton'",
                ButtonBottomIconLeft.class);
        rejectButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRejectClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.joinButton, "field 'joinButton' and method " +
                "'onJoinClick'");
        target.joinButton = Utils.castView(view, R.id.joinButton, "field 'joinButton'",
                ButtonBottomIconRight.class);
        joinButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onJoinClick();
            }
        });
        // The overlay is a click target as well, so a tap calls dismissInfoView on the fragment,
        // the same method its auto-dismiss timer uses.
        view = Utils.findRequiredView(source, R.id.tournamentUnavailableView, "field " +
                "'tournamentUnavailableView' and method 'dismissInfoView'");
        target.tournamentUnavailableView = Utils.castView(view, R.id.tournamentUnavailableView,
                "field 'tournamentUnavailableView'", TournamentUnavailableView.class);
        unavailableView = view;
        // Debouncing drops a repeat tap that arrives before its reset runs on the main thread, so
        // one fast double tap calls dismissInfoView once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.dismissInfoView();
            }
        });
        target.noUsersView = Utils.findRequiredViewAsType(source, R.id.noUsersView, "field " +
                "'noUsersView'", RelativeLayout.class);
        target.iconWithDotsBackgroundView = Utils.findRequiredViewAsType(source, R.id
                .iconWithBackground, "field 'iconWithDotsBackgroundView'",
                IconWithDotsBackgroundView.class);

        // tempIcon, background and icon are resolved once through the source view's context and
        // stay assigned after unbind.
        Context context = source.getContext();
        target.tempIcon = ContextCompat.getDrawable(context, R.drawable.icon_category);
        target.background = ContextCompat.getDrawable(context, R.drawable.background_ribbon_green);
        target.icon = ContextCompat.getDrawable(context, R.drawable.icon_tournament);
    }

    @Override
    public void unbind() {
        TournamentUsersFragment target = this.target;
        // A second unbind throws here, before any view is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerView = null;
        target.recyclerView = null;
        target.rejectButton = null;
        target.joinButton = null;
        target.tournamentUnavailableView = null;
        target.noUsersView = null;
        target.iconWithDotsBackgroundView = null;

        // Detaching the listeners frees the anonymous classes that capture target, then the stored
        // views are released.
        rejectButtonView.setOnClickListener(null);
        rejectButtonView = null;
        joinButtonView.setOnClickListener(null);
        joinButtonView = null;
        unavailableView.setOnClickListener(null);
        unavailableView = null;
    }
}
