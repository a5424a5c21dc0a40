/*
 * RelativeLayout whose XML constructors apply the custom vector_background attribute as a
 * VectorDrawableCompat background through ViewUtils.handleBackgroundAttr; the code-only
 * constructor has no attributes and skips that step.
 */
package pl.obsalix.androidtoolbox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ImprovedRelativeLayout extends RelativeLayout {
    private static final String TAG = "ImprovedRelativeLayout";

    public ImprovedRelativeLayout(Context context) {
        super(context);
    }

    public ImprovedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewUtils.handleBackgroundAttr(this, attrs);
    }

    public ImprovedRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewUtils.handleBackgroundAttr(this, attrs);
    }
}
