/*
 * Fills the bound fields of a QuizeirroRadialProgress. The constructor finds the percentage
 * TextView by id and resolves both ring colors for the source view's context. unbind drops the
 * TextView reference once and throws on a second call; the colors stay set, being plain ints.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.core.content.ContextCompat;
import pl.obsalix.quizeirro.R;

public class QuizeirroRadialProgress_ViewBinding implements Unbinder {
  private QuizeirroRadialProgress target;

  public QuizeirroRadialProgress_ViewBinding(QuizeirroRadialProgress target, View source) {
    this.target = target;

    target.percentageView = Utils.findRequiredViewAsType(source, R.id.percentage, "field 'percentageView'", TextView.class);
    Context context = source.getContext();
    target.progressColor = ContextCompat.getColor(context, R.color.QuizeirroRadialProgress_progressRing);
    target.backgroundColor = ContextCompat.getColor(context, R.color.QuizeirroRadialProgress_backgroundRing);
  }

  @Override
  public void unbind() {
    QuizeirroRadialProgress target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.percentageView = null;
  }
}
