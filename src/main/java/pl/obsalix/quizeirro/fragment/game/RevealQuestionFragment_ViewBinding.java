/*
 * Binds a RevealQuestionFragment to its layout. It fills the fragment's view fields, attaches a
 * debounced click listener that calls revealQuestion(), and loads the icon and background
 * drawables from the source view's context. unbind() clears the view fields and the listener but
 * leaves the drawables on the fragment.
 */
package pl.obsalix.quizeirro.fragment.game;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.view.IconWithDotsBackgroundView;

public class RevealQuestionFragment_ViewBinding implements Unbinder {
  private RevealQuestionFragment target;

  private View revealQuestionButton;

  public RevealQuestionFragment_ViewBinding(final RevealQuestionFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType and findRequiredView throw IllegalStateException when an id is
    // missing from the layout, naming the quoted field.
    View view;
    target.iconWithDotsBackgroundView = Utils.findRequiredViewAsType(source, R.id.iconBackgroundView, "field 'iconWithDotsBackgroundView'", IconWithDotsBackgroundView.class);
    target.unfinishedLevelInfo = Utils.findRequiredViewAsType(source, R.id.unfinishedLevelInfo, "field 'unfinishedLevelInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.revealQuestionButton, "field 'revealQuestionButton' and method 'revealQuestion'");
    target.revealQuestionButton = Utils.castView(view, R.id.revealQuestionButton, "field 'revealQuestionButton'", Button.class);
    revealQuestionButton = view;
    // Taps that arrive before the main thread's next pass are dropped, so a burst of taps calls
    // revealQuestion() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.revealQuestion();
      }
    });
    Context context = source.getContext();
    target.icon = ContextCompat.getDrawable(context, R.drawable.icon_question_mark);
    target.background = ContextCompat.getDrawable(context, R.drawable.background_pytanie_dymek);
  }

  @Override
  public void unbind() {
    RevealQuestionFragment target = this.target;
    // A second unbind() throws here, rather than failing on the already-cleared listener field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconWithDotsBackgroundView = null;
    target.unfinishedLevelInfo = null;
    target.revealQuestionButton = null;

    revealQuestionButton.setOnClickListener(null);
    revealQuestionButton = null;
  }
}
