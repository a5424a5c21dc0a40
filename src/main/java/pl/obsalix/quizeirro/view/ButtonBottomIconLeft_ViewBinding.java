/*
 * Assigns the fields that ButtonBottomIconLeft reads: three child views looked up by id in the
 * source view, plus two colours and three frame drawables resolved from the source's context.
 * unbind drops the link to the target and nulls only the three view references, so the colours and
 * drawables stay on the target.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.core.content.ContextCompat;

import pl.obsalix.quizeirro.R;

public class ButtonBottomIconLeft_ViewBinding implements Unbinder {
    private ButtonBottomIconLeft target;

    public ButtonBottomIconLeft_ViewBinding(ButtonBottomIconLeft target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception when the id is missing or the view has
        // another type. The quoted field name is used in that error message, so the inflated
        // layout must contain all three ids.
        target.bottomButtonText = Utils.findRequiredViewAsType(source, R.id.bottomButtonText, "field 'bottomButtonText'", TextView.class);
        target.bottomButtonImage = Utils.findRequiredViewAsType(source, R.id.bottomButtonImage, "field 'bottomButtonImage'", ImageView.class);
        target.giveUpTextView = Utils.findRequiredViewAsType(source, R.id.giveUpText, "field 'giveUpTextView'", TextView.class);
        Context context = source.getContext();
        target.brightColor = ContextCompat.getColor(context, R.color.mainThemeBright);
        target.darkColor = ContextCompat.getColor(context, R.color.mainThemeDark);
        target.darkFrame = ContextCompat.getDrawable(context, R.drawable.rounded_corners_dark_frame);
        target.brightFrame = ContextCompat.getDrawable(context, R.drawable.rounder_corners_bright_frame);
        target.brightFilledFrame = ContextCompat.getDrawable(context, R.drawable.rounder_corners_bright_frame_filled);
    }

    @Override
    public void unbind() {
        ButtonBottomIconLeft target = this.target;
        // Because the first call clears target, calling unbind a second time throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bottomButtonText = null;
        target.bottomButtonImage = null;
        target.giveUpTextView = null;
    }
}
