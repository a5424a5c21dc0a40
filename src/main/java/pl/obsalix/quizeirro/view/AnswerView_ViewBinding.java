/*
 * Connects an AnswerView to its inflated layout: the constructor looks up the three child views by
 * id and resolves the three colours once from the source's context, and unbind clears the view
 * references again.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.core.content.ContextCompat;

import pl.obsalix.quizeirro.R;

public class AnswerView_ViewBinding implements Unbinder {
  private AnswerView target;

  public AnswerView_ViewBinding(AnswerView target, View source) {
    this.target = target;

    // findRequiredView throws when the id is missing, so a layout without one of these views fails
    // at bind time, not later.
    target.answerDisabledSheet = Utils.findRequiredView(source, R.id.answerDisabledSheet, "field 'answerDisabledSheet'");
    target.answerText = Utils.findRequiredViewAsType(source, R.id.answerText, "field 'answerText'", TextView.class);
    target.scoreText = Utils.findRequiredViewAsType(source, R.id.scoreText, "field 'scoreText'", TextView.class);

    Context context = source.getContext();
    target.correctColor = ContextCompat.getColor(context, R.color.correctAnswer);
    target.incorrectColor = ContextCompat.getColor(context, R.color.incorrectAnswer);
    target.backgroundColor = ContextCompat.getColor(context, R.color.borderColor);
  }

  @Override
  public void unbind() {
    AnswerView target = this.target;
    // A second unbind throws; the colour ints are left in place because they hold no view
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.answerDisabledSheet = null;
    target.answerText = null;
    target.scoreText = null;
  }
}
