/*
 * Binds a tutorial info tile: it finds the two TextViews by id, loads the tutorial icon from the
 * source context and stores all three in the target. unbind may be called once; it clears the two
 * TextView references and leaves the icon set.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.core.content.ContextCompat;

import pl.obsalix.quizeirro.R;

public class TutorialLifebouyInfoSquareView_ViewBinding implements Unbinder {

    private TutorialLifebouyInfoSquareView target;

    public TutorialLifebouyInfoSquareView_ViewBinding(TutorialLifebouyInfoSquareView target, View source) {
        this.target = target;

        target.lifebouyInfoTextView = Utils.findRequiredViewAsType(source, R.id.lifebouyInfoTextView, "field 'lifebouyInfoTextView'", TextView.class);
        target.coinCountTextView = Utils.findRequiredViewAsType(source, R.id.coinCountTextView, "field 'coinCountTextView'", TextView.class);

        Context context = source.getContext();
        // The icon is loaded once per bind and reused, with new bounds, by every setInfo call.
        target.icon = ContextCompat.getDrawable(context, R.drawable.icon_quizeirro_tutorial);
    }

    @Override
    public void unbind() {
        TutorialLifebouyInfoSquareView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.lifebouyInfoTextView = null;
        target.coinCountTextView = null;
    }
}
