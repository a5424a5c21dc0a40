/*
 * Assigns a ButtonBottom's text and icon views, found by id in the source view, and its frame
 * drawable, resolved from the source's context. unbind nulls the two view references and the link
 * to the target. A second call throws IllegalStateException.
 */
package pl.obsalix.quizeirro.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.core.content.ContextCompat;

import pl.obsalix.quizeirro.R;

public class ButtonBottom_ViewBinding implements Unbinder {
    private ButtonBottom target;

    public ButtonBottom_ViewBinding(ButtonBottom target, View source) {
        this.target = target;

        target.bottomButtonText = Utils.findRequiredViewAsType(source, R.id.bottomButtonText, "field 'bottomButtonText'", TextView.class);
        target.bottomButtonImage = Utils.findRequiredViewAsType(source, R.id.bottomButtonImage, "field 'bottomButtonImage'", ImageView.class);
        // The frame is not cleared in unbind, so it stays on the target after unbinding.
        target.frame = ContextCompat.getDrawable(source.getContext(), R.drawable.rounded_corners_white_frame_filled);
    }

    @Override
    public void unbind() {
        ButtonBottom target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bottomButtonText = null;
        target.bottomButtonImage = null;
    }
}
