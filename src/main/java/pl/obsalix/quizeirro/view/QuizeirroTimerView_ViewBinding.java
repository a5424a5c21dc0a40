/*
 * Binds the timer view's two text children and its three ring colors, and clears the view
 * references on unbind. The colors must be resolved before the view's init builds the ring paint,
 * and the gradient colors before onSizeChanged builds its shader.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;

public class QuizeirroTimerView_ViewBinding implements Unbinder {
  private QuizeirroTimerView target;

  public QuizeirroTimerView_ViewBinding(QuizeirroTimerView target, View source) {
    this.target = target;

    // Required lookups fail during binding if a child id is missing or has another type.
    target.timerView = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timerView'", TextView.class);
    target.timerLabel = Utils.findRequiredViewAsType(source, R.id.timerLabel, "field 'timerLabel'", TextView.class);
    Context context = source.getContext();
    target.backgroundRingColor = ContextCompat.getColor(context, R.color.QuizeirroTimerView_timerBackgroundColor);
    target.progressGradientStart = ContextCompat.getColor(context, R.color.QuizeirroTimerView_progressGradientStart);
    target.progressGradientEnd = ContextCompat.getColor(context, R.color.QuizeirroTimerView_progressGradientEnd);
  }

  @Override
  public void unbind() {
    QuizeirroTimerView target = this.target;
    // Unbinding twice throws, because the target is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timerView = null;
    target.timerLabel = null;
  }
}
