/*
 * Fills the color and dimension fields that carry ButterKnife annotations in LevelView, resolving
 * each through the view's context. The View constructor delegates to the Context one. No view
 * references or listeners are held, so unbind has nothing to clear.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import pl.obsalix.quizeirro.R;

public class LevelView_ViewBinding implements Unbinder {
    @Deprecated
    public LevelView_ViewBinding(LevelView target, View source) {
        this(target, source.getContext());
    }

    public LevelView_ViewBinding(LevelView target, Context context) {
        Resources res = context.getResources();
        target.gold = ContextCompat.getColor(context, R.color.gold);
        target.silver = ContextCompat.getColor(context, R.color.silver);
        target.bronze = ContextCompat.getColor(context, R.color.bronze);
        // getDimensionPixelSize converts the dimension to whole pixels.
        target.levelScoreSize = res.getDimensionPixelSize(R.dimen.levelScoreSize);
        target.levelPadding = res.getDimensionPixelSize(R.dimen.levelPadding);
    }

    @Override
    public void unbind() {

    }
}
