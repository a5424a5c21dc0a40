/*
 * Connects a DuelsListFragment to its inflated layout. The constructor finds each view by id and
 * stores it in the fragment's fields, attaches the click listeners that call onFirstButtonClick
 * and onSecondButtonClick, and loads both drawables from the view's context. unbind reverses the
 * view and listener part, and it may run only once per binding.
 */
package pl.obsalix.quizeirro.fragment.duels;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.view.ButtonDuels;
import pl.obsalix.quizeirro.view.IconWithDotsBackgroundView;

public class DuelsListFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    private DuelsListFragment target;

    /**
     * The two clickable views are kept here so that unbind can still remove their listeners after
     * the fragment's fields have been nulled.
     */
    private View view2131296551;
    private View view2131296958;

    public DuelsListFragment_ViewBinding(final DuelsListFragment target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing from the layout or the view has another type, so a layout
        // mismatch shows up while binding rather than on first use.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.duelsList, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.findOpponentView = Utils.findRequiredViewAsType(source, R.id.findOpponentView, "field 'findOpponentView'", RelativeLayout.class);
        target.iconView = Utils.findRequiredViewAsType(source, R.id.iconBackgroundView, "field 'iconView'", IconWithDotsBackgroundView.class);
        // The button view is looked up once and serves both as the fragment's field and as the
        // click source.
        view = Utils.findRequiredView(source, R.id.firstButton, "field 'firstButton' and method 'onFirstButtonClick'");
        target.firstButton = Utils.castView(view, R.id.firstButton, "field 'firstButton'", ButtonDuels.class);
        view2131296551 = view;
        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // handled, so a quick double tap runs onFirstButtonClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFirstButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.secondButton, "field 'secondButton' and method 'onSecondButtonClick'");
        target.secondButton = Utils.castView(view, R.id.secondButton, "field 'secondButton'", ButtonDuels.class);
        view2131296958 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSecondButtonClick();
            }
        });
        target.headerText = Utils.findRequiredViewAsType(source, R.id.headerText, "field 'headerText'", TextView.class);

        Context context = source.getContext();
        // Drawables are resolved through ContextCompat from the layout's context, so they use the
        // theme of the inflated views.
        target.background = ContextCompat.getDrawable(context, R.drawable.background_ribbon_green);
        target.icon = ContextCompat.getDrawable(context, R.drawable.icon_duels);
    }

    @Override
    public void unbind() {
        DuelsListFragment target = this.target;
        // A second unbind throws here instead of writing to a fragment that has already been
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.findOpponentView = null;
        target.iconView = null;
        target.firstButton = null;
        target.secondButton = null;
        target.headerText = null;

        // Removing the listeners stops the views from holding the anonymous classes, which
        // reference the fragment.
        view2131296551.setOnClickListener(null);
        view2131296551 = null;
        view2131296958.setOnClickListener(null);
        view2131296958 = null;
    }
}
