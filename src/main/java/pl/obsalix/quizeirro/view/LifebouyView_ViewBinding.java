/*
 * Connects LifebouyView's annotated fields by finding the icon image view in the source view and
 * loading the frame drawable. unbind may run once: a second call throws, and it clears only the
 * image view reference.
 */
package pl.obsalix.quizeirro.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;

public class LifebouyView_ViewBinding implements Unbinder {
    private LifebouyView target;

    public LifebouyView_ViewBinding(LifebouyView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or has another type, naming the
        // field in the message.
        target.lifebouyImageView = Utils.findRequiredViewAsType(source, R.id.lifebouyImageView, "field 'lifebouyImageView'", ImageView.class);
        target.brightFrame = ContextCompat.getDrawable(source.getContext(), R.drawable.rounder_corners_bright_frame_filled);
    }

    @Override
    @CallSuper
    public void unbind() {
        LifebouyView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lifebouyImageView = null;
    }
}
