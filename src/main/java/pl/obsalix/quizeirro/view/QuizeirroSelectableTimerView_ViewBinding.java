/*
 * Runs the timer binding through super(target, source), then resolves the thumb's fill and outline
 * colors from the source view's context. The inherited unbind is enough, since the colors are
 * plain ints.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import pl.obsalix.quizeirro.R;

public class QuizeirroSelectableTimerView_ViewBinding extends QuizeirroTimerView_ViewBinding {
  public QuizeirroSelectableTimerView_ViewBinding(QuizeirroSelectableTimerView target, View source) {
    super(target, source);

    Context context = source.getContext();
    target.dragableCircelBackground = ContextCompat.getColor(context, R.color.QuizeirroSelectableTimerView_dragableCircleBackground);
    target.dragableCircleStroke = ContextCompat.getColor(context, R.color.QuizeirroSelectableTimerView_dragableCircleStroke);
  }
}
