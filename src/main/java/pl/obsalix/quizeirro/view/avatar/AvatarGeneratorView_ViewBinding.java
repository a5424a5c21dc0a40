/*
 * Copies the colour and dimension resources that AvatarGeneratorView marks with BindColor and
 * BindDimen from the given context into the view's fields.
 */
package pl.obsalix.quizeirro.view.avatar;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import pl.obsalix.quizeirro.R;

public class AvatarGeneratorView_ViewBinding implements Unbinder {

    /**
     * Uses the view's own context.
     */
    @Deprecated
    public AvatarGeneratorView_ViewBinding(AvatarGeneratorView target, View source) {
        this(target, source.getContext());
    }

    /**
     * Colours are read through ContextCompat, and dimensions are rounded to whole pixels by
     * getDimensionPixelSize.
     */
    public AvatarGeneratorView_ViewBinding(AvatarGeneratorView target, Context source) {
        Resources res = source.getResources();
        target.backgroundColor = ContextCompat.getColor(source, R.color.loginRegisterBackgroundColor);
        target.avatarGeneratorRefreshBackgroundColor = ContextCompat.getColor(source, R.color.avatarGeneratorRefreshBackgroundColor);
        target.avatarGeneratorRefreshBorderSize = res.getDimensionPixelSize(R.dimen.avatarGeneratorRefreshBorderSize);
        target.avatarGeneratorViewSize = res.getDimensionPixelSize(R.dimen.avatarGeneratorViewSize);
    }

    /**
     * Nothing to release, because only plain resource values were written into the target.
     */
    @Override
    public void unbind() {
    }
}
