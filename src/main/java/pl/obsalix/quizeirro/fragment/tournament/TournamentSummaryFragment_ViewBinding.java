/*
 * Wires the views of an inflated tournament summary layout into the fields of a
 * TournamentSummaryFragment using ButterKnife's helpers. It also routes the left, right and center
 * buttons to the fragment's click handlers and loads two drawables from the layout's context. The
 * constructor does all binding in one pass. unbind is the only teardown: it clears the view
 * fields, detaches the three click listeners and can run once per binding.
 */
package pl.obsalix.quizeirro.fragment.tournament;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.view.ButtonBottom;
import pl.obsalix.quizeirro.view.ButtonBottomIconLeft;
import pl.obsalix.quizeirro.view.ButtonBottomIconRight;
import pl.obsalix.quizeirro.view.ComplimentaryBonusAvatarView;
import pl.obsalix.quizeirro.view.ComplimentaryBonusView;
import pl.obsalix.quizeirro.view.TournamentHeaderView;
import pl.obsalix.quizeirro.view.TournamentUnavailableView;

public class TournamentSummaryFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; unbind sets it to null, and that null is how a repeated unbind is
     * detected.
     */
    private TournamentSummaryFragment target;

    /**
     * The raw button views are kept separately from the fragment's typed fields so that unbind can
     * still remove the click listeners after it has nulled those fields.
     */
    private View leftButtonView;

    private View rightButtonView;

    private View centerButtonView;

    /**
     * source must be the root of the inflated layout. Each required lookup throws
     * IllegalStateException when the id is missing or the view has the wrong class, and the
     * message uses the quoted description, so a layout that lacks any of these ids fails here and
     * not at first use.
     */
    public TournamentSummaryFragment_ViewBinding(final TournamentSummaryFragment target,
                                                 View source) {
        this.target = target;

        target.headerView = Utils.findRequiredViewAsType(source, R.id.headerView,
                "field 'headerView'", TournamentHeaderView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView,
                "field 'recyclerView'", RecyclerView.class);
        // A view that is both a field and a click target is fetched untyped first. It is cast for
        // the field, and the same instance then gets the listener, which is why the description
        // names both the field and the method.
        View view = Utils.findRequiredView(source, R.id.leftButton,
                "field 'leftButton' and method 'onLeftButtonClick'");
        target.leftButton = Utils.castView(view, R.id.leftButton, "field 'leftButton'",
                ButtonBottomIconLeft.class);
        leftButtonView = view;
        // The debouncing listener drops a repeat click that arrives before its posted reset runs
        // on the main thread, so a fast double tap calls onLeftButtonClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onLeftButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.rightButton,
                "field 'rightButton' and method 'onRightButtonClick'");
        target.rightButton = Utils.castView(view, R.id.rightButton, "field 'rightButton'",
                ButtonBottomIconRight.class);
        rightButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onRightButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.centerButton,
                "field 'centerButton' and method 'onCenterButtonClick'");
        target.centerButton = Utils.castView(view, R.id.centerButton, "field 'centerButton'",
                ButtonBottom.class);
        centerButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCenterButtonClick();
            }
        });
        // These containers have no listeners, so a typed lookup is enough and nothing about them
        // needs keeping for unbind.
        target.twoButtonsView = Utils.findRequiredViewAsType(source, R.id.twoButtonsView,
                "field 'twoButtonsView'", LinearLayout.class);
        target.oneButtonView = Utils.findRequiredViewAsType(source, R.id.oneButtonView,
                "field 'oneButtonView'", LinearLayout.class);
        target.bottomContainer = Utils.findRequiredViewAsType(source, R.id.bottomContainer,
                "field 'bottomContainer'", RelativeLayout.class);
        target.tournamentUnavailableView = Utils.findRequiredViewAsType(source,
                R.id.tournamentUnavailableView, "field 'tournamentUnavailableView'",
                TournamentUnavailableView.class);
        target.complimentaryBonusView = Utils.findRequiredViewAsType(source,
                R.id.complementaryView, "field 'complimentaryBonusView'",
                ComplimentaryBonusView.class);
        target.complementaryAvatarView = Utils.findRequiredViewAsType(source,
                R.id.complementaryAvatarView, "field 'complementaryAvatarView'",
                ComplimentaryBonusAvatarView.class);
        target.waitingLabelView = Utils.findRequiredViewAsType(source, R.id.waitingLabelView,
                "field 'waitingLabelView'", RelativeLayout.class);
        target.waitingLabelTextView = Utils.findRequiredViewAsType(source,
                R.id.waitingLabelTextView, "field 'waitingLabelTextView'", TextView.class);

        // The drawables are resolved through the source view's context, so they follow that
        // context's theme and resources.
        Context context = source.getContext();
        target.background = ContextCompat.getDrawable(context, R.drawable.background_ribbon_green);
        target.icon = ContextCompat.getDrawable(context, R.drawable.icon_tournament);
    }

    @Override
    public void unbind() {
        TournamentSummaryFragment target = this.target;
        // A second unbind on the same binding throws instead of touching views that were already
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only view fields are cleared here. The background and icon drawables stay assigned on
        // the fragment.
        target.headerView = null;
        target.recyclerView = null;
        target.leftButton = null;
        target.rightButton = null;
        target.centerButton = null;
        target.twoButtonsView = null;
        target.oneButtonView = null;
        target.bottomContainer = null;
        target.tournamentUnavailableView = null;
        target.complimentaryBonusView = null;
        target.complementaryAvatarView = null;
        target.waitingLabelView = null;
        target.waitingLabelTextView = null;

        // Removing the listeners drops the anonymous classes that capture target, so the button
        // views no longer point back at the fragment. The stored views are then cleared.
        leftButtonView.setOnClickListener(null);
        leftButtonView = null;
        rightButtonView.setOnClickListener(null);
        rightButtonView = null;
        centerButtonView.setOnClickListener(null);
        centerButtonView = null;
    }
}
