/*
 * Assigns ButtonBottomIconRight's text and icon views by id from the source view, and resolves its
 * two frame drawables from the source context. unbind nulls the two view references and the link
 * to the target, and leaves the drawables in place.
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

public class ButtonBottomIconRight_ViewBinding implements Unbinder {
    private ButtonBottomIconRight target;

    public ButtonBottomIconRight_ViewBinding(ButtonBottomIconRight target, View source) {
        this.target = target;

        target.bottomButtonText = Utils.findRequiredViewAsType(source, R.id.bottomButtonText, "field 'bottomButtonText'", TextView.class);
        target.bottomButtonImage = Utils.findRequiredViewAsType(source, R.id.bottomButtonImage, "field 'bottomButtonImage'", ImageView.class);
        Context context = source.getContext();
        target.darkFrame = ContextCompat.getDrawable(context, R.drawable.rounded_corners_dark_frame);
        target.brightFrame = ContextCompat.getDrawable(context, R.drawable.rounder_corners_bright_frame_filled);
    }

    @Override
    public void unbind() {
        ButtonBottomIconRight target = this.target;
        // Because target is cleared on the first call, calling unbind again throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bottomButtonText = null;
        target.bottomButtonImage = null;
    }
}
