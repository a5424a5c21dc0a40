/*
 * Binds a TutorialFirstPageView: it finds the info TextView, reads two colours and the tutorial
 * icon from the source context and stores them in the target. unbind may run once and clears only
 * the TextView reference.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.core.content.ContextCompat;

import pl.obsalix.quizeirro.R;

public class TutorialFirstPageView_ViewBinding implements Unbinder {

    private TutorialFirstPageView target;

    public TutorialFirstPageView_ViewBinding(TutorialFirstPageView target, View source) {
        this.target = target;

        target.infoTextView = Utils.findRequiredViewAsType(source, R.id.infoTextView, "field 'infoTextView'", TextView.class);

        // These values are set here, inside ButterKnife.bind, before init goes on to call
        // buildInfoText, which reads them.
        Context context = source.getContext();
        target.whiteColor = ContextCompat.getColor(context, R.color.quizeirroWhite);
        target.brightColor = ContextCompat.getColor(context, R.color.mainThemeBright);
        target.icon = ContextCompat.getDrawable(context, R.drawable.icon_quizeirro_tutorial);
    }

    @Override
    public void unbind() {
        TutorialFirstPageView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.infoTextView = null;
    }
}
