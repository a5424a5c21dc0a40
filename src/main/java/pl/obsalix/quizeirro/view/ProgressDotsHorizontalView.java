/*
 * LinearLayout base that holds the resources for horizontal question-progress dots: current and
 * future dot drawables, a margin in pixels and a text colour, all filled by a resource binder.
 */
package pl.obsalix.quizeirro.view;

import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindDrawable;

import pl.obsalix.quizeirro.R;

public class ProgressDotsHorizontalView extends LinearLayout {
    @BindDrawable(R.drawable.current_question_circle)
    protected Drawable currentQuestionDot;
    @BindDrawable(R.drawable.future_questions_circle)
    protected Drawable futureQuestionDot;
    @BindDimen(R.dimen.horizontalProgressBarMargin)
    protected int margin;
    @BindColor(R.color.levelLockedColor)
    protected int textColor;

    protected ProgressDotsHorizontalView() {
        super(null);
    }
}
