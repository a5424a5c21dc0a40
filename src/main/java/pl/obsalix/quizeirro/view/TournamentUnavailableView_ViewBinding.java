/*
 * Fills a TournamentUnavailableView's header, icon and text fields from its inflated layout and
 * loads its two drawables from the source context. The view has no click handlers, so there is no
 * listener to remove. unbind only checks that it has not run before and then clears the three view
 * fields.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.core.content.ContextCompat;

import pl.obsalix.quizeirro.R;

public class TournamentUnavailableView_ViewBinding implements Unbinder {

    private TournamentUnavailableView target;

    public TournamentUnavailableView_ViewBinding(TournamentUnavailableView target, View source) {
        this.target = target;

        target.headerView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'headerView'", TournamentHeaderView.class);
        target.iconView = Utils.findRequiredViewAsType(source, R.id.iconView, "field 'iconView'", IconWithDotsBackgroundView.class);
        target.infoTextView = Utils.findRequiredViewAsType(source, R.id.infoTextView, "field 'infoTextView'", TextView.class);

        // The drawables are loaded through ContextCompat against the source view's context, once
        // per bind.
        Context context = source.getContext();
        target.background = ContextCompat.getDrawable(context, R.drawable.background_ribbon_green);
        target.tempIcon = ContextCompat.getDrawable(context, R.drawable.icon_tournament);
    }

    @Override
    public void unbind() {
        TournamentUnavailableView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The drawable fields stay set after unbind; only the view references are cleared.
        target.headerView = null;
        target.iconView = null;
        target.infoTextView = null;
    }
}
