/*
 * Declares Butter Knife targets for a small button's text, image and background; its only
 * constructor passes a null context to RelativeLayout, and nothing here inflates a layout or
 * binds.
 */
package pl.obsalix.quizeirro.view;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;

import pl.obsalix.quizeirro.R;

public class ButtonSmall extends RelativeLayout {
    @BindView(R.id.smallButtonText) TextView smallButtonText;
    @BindView(R.id.smallButtonImage) ImageView smallButtonImage;
    @BindDrawable(R.drawable.rounded_corners_level_summary) Drawable background;

    protected ButtonSmall() {
        super(null);
    }
}
