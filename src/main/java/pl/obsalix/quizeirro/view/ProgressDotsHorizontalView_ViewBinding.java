/*
 * Resource binder for ProgressDotsHorizontalView. It sets the text colour, the margin and the two
 * dot drawables from a context. The View constructor only delegates using that view's context.
 * unbind is empty because only resource values, not views, are assigned.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;

import pl.obsalix.quizeirro.R;

public class ProgressDotsHorizontalView_ViewBinding implements Unbinder {
  @Deprecated
  public ProgressDotsHorizontalView_ViewBinding(ProgressDotsHorizontalView target, View source) {
    this(target, source.getContext());
  }

  public ProgressDotsHorizontalView_ViewBinding(ProgressDotsHorizontalView target, Context context) {
    Resources res = context.getResources();
    target.textColor = ContextCompat.getColor(context, R.color.levelLockedColor);
    // getDimensionPixelSize converts the dimension to a whole number of pixels, matching the int
    // margin field.
    target.margin = res.getDimensionPixelSize(R.dimen.horizontalProgressBarMargin);
    target.futureQuestionDot = ContextCompat.getDrawable(context, R.drawable.future_questions_circle);
    target.currentQuestionDot = ContextCompat.getDrawable(context, R.drawable.current_question_circle);
  }

  @Override
  public void unbind() {
  }
}
