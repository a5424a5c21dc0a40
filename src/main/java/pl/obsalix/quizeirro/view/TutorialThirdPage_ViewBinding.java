/*
 * Binds TutorialThirdPage's views, colors, margin and drawable onto its annotated fields, and
 * clears only the view fields on unbind. The target uses these fields right after binding, while
 * setting up the progress bar, the text spans and the star offsets. Unbinding is allowed once.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.core.content.ContextCompat;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import pl.obsalix.quizeirro.R;

public class TutorialThirdPage_ViewBinding implements Unbinder {

    private TutorialThirdPage target;

    /**
     * Each view is looked up by id in the source hierarchy. A missing view or one of the wrong
     * type fails here with the field name in the error.
     */
    public TutorialThirdPage_ViewBinding(TutorialThirdPage target, View source) {
        this.target = target;
        target.infoTextView = Utils.findRequiredViewAsType(source, R.id.infoTextView, "field 'infoTextView'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", MaterialProgressBar.class);
        target.starsLeft = Utils.findRequiredViewAsType(source, R.id.starsLeft, "field 'starsLeft'", ImageView.class);
        target.starsRight = Utils.findRequiredViewAsType(source, R.id.starsRight, "field 'starsRight'", ImageView.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        target.whiteColor = ContextCompat.getColor(context, R.color.quizeirroWhite);
        target.brightColor = ContextCompat.getColor(context, R.color.mainThemeBright);
        target.appMargin = res.getDimensionPixelSize(R.dimen.appMargin);
        // The drawable is loaded through ContextCompat with the source view's context.
        target.progressBarTutorial = ContextCompat.getDrawable(context, R.drawable.progress_bar_tutorial);

    }

    /**
     * Unbinding nulls the target reference first, so a second call throws.
     */
    @Override
    public void unbind() {
        TutorialThirdPage target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.infoTextView = null;
        // A null progressBar makes TutorialThirdPage.start() do nothing.
        target.progressBar = null;
        target.starsLeft = null;
        // Colors, margin and the drawable are not cleared here.
        target.starsRight = null;

    }
}
