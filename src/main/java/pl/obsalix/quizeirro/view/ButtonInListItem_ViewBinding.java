/*
 * Assigns ButtonInListItem's single text view by id from the source view, and resolves three
 * colours and three frame drawables from the source context, with green taken from
 * mainThemeBright. unbind nulls the text view reference and the link to the target, and leaves the
 * colours and drawables set.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.core.content.ContextCompat;

import pl.obsalix.quizeirro.R;

public class ButtonInListItem_ViewBinding implements Unbinder {
    private ButtonInListItem target;

    public ButtonInListItem_ViewBinding(ButtonInListItem target, View source) {
        this.target = target;

        target.buttonTextView = Utils.findRequiredViewAsType(source, R.id.smallButtonTextView, "field 'buttonTextView'", TextView.class);
        Context context = source.getContext();
        target.white = ContextCompat.getColor(context, R.color.quizeirroWhite);
        target.red = ContextCompat.getColor(context, R.color.red);
        target.green = ContextCompat.getColor(context, R.color.mainThemeBright);
        target.whiteFrames = ContextCompat.getDrawable(context, R.drawable.rounded_corners_white_frame);
        target.redFrames = ContextCompat.getDrawable(context, R.drawable.rounded_corners_red_frame);
        target.greenFrames = ContextCompat.getDrawable(context, R.drawable.rounded_corners_green_frame);
    }

    @Override
    public void unbind() {
        ButtonInListItem target = this.target;
        // Because target is cleared on the first call, calling unbind again throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.buttonTextView = null;
    }
}
