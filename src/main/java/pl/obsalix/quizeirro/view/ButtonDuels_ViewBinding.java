/*
 * Assigns ButtonDuels' label and arrow views by id from the source view, and resolves two colours
 * and four drawables, both arrows included, from the source context. setupStyle chooses among
 * these drawables. unbind nulls only the two view references and the link to the target.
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

public class ButtonDuels_ViewBinding implements Unbinder {
    private ButtonDuels target;

    public ButtonDuels_ViewBinding(ButtonDuels target, View source) {
        this.target = target;

        target.menuButtonText = Utils.findRequiredViewAsType(source, R.id.menuButtonText, "field 'menuButtonText'", TextView.class);
        target.menuButtonImage = Utils.findRequiredViewAsType(source, R.id.menuButtonImage, "field 'menuButtonImage'", ImageView.class);
        Context context = source.getContext();
        target.colorBright = ContextCompat.getColor(context, R.color.mainThemeBright);
        target.colorDark = ContextCompat.getColor(context, R.color.mainThemeDark);
        target.backgroundSingle = ContextCompat.getDrawable(context, R.drawable.rounded_corners_button_single);
        target.backgroundDuels = ContextCompat.getDrawable(context, R.drawable.rounded_corners_button_duels);
        target.brightArrow = ContextCompat.getDrawable(context, R.drawable.icon_path_bright);
        target.darkArrow = ContextCompat.getDrawable(context, R.drawable.icon_path_dark);
    }

    @Override
    public void unbind() {
        ButtonDuels target = this.target;
        // Because target is cleared on the first call, calling unbind again throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.menuButtonText = null;
        target.menuButtonImage = null;
    }
}
