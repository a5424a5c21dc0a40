/*
 * Wires a GameFragment to its inflated layout. The constructor looks up each view by id in the
 * source view, stores it in the fragment's fields, and attaches listeners that forward touches and
 * clicks to the fragment's handlers. Views that carry a listener are also kept in this object's
 * own fields, so unbind() can detach those listeners after the fragment's references have been
 * cleared. The constructor must run before the fragment uses any bound field. unbind() may run
 * only once; a second call throws IllegalStateException.
 */
package pl.obsalix.quizeirro.fragment.game;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.view.AnswerView;
import pl.obsalix.quizeirro.view.ButtonBottomIconLeft;
import pl.obsalix.quizeirro.view.ButtonBottomIconRight;
import pl.obsalix.quizeirro.view.LifebouyView;
import pl.obsalix.quizeirro.view.QuestionView;

public class GameFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind() sets it to null, and that is how a repeated unbind() is
   * detected.
   */
  private GameFragment target;

  /**
   * Each view that gets a listener is also held here, only so unbind() can remove the listener,
   * because the fragment's field for the same view is already null by then.
   */
  private View firstAnswer;

  private View secondAnswer;

  private View thirdAnswer;

  private View fourthAnswer;

  private View nextQuestionButton;

  private View stopGameButton;

  private View add5seconds;

  private View lifebuoy1_2;

  private View lifebuoy3_4;

  public GameFragment_ViewBinding(final GameFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener. findRequiredView throws
    // IllegalStateException, naming the quoted field and method, when the id is absent from the
    // layout, and castView throws when the view is not of the stated class.
    View view;
    target.questionView = Utils.findRequiredViewAsType(source, R.id.questionView, "field 'questionView'", QuestionView.class);
    view = Utils.findRequiredView(source, R.id.firstAnswer, "field 'firstAnswerView' and method 'onAnswerClick'");
    target.firstAnswerView = Utils.castView(view, R.id.firstAnswer, "field 'firstAnswerView'", AnswerView.class);
    firstAnswer = view;
    // A touch listener receives every event of a gesture (down, any moves, up), not a single
    // click. onAnswerClick gets only the view, never the MotionEvent. Its boolean return tells
    // Android whether the event is consumed, and true keeps the view's own click handling from
    // running.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onAnswerClick(v);
      }
    });
    // Same wiring as the first answer. All four answer views share onAnswerClick, which can tell
    // them apart only by the view passed in.
    view = Utils.findRequiredView(source, R.id.secondAnswer, "field 'secondAnswerView' and method 'onAnswerClick'");
    target.secondAnswerView = Utils.castView(view, R.id.secondAnswer, "field 'secondAnswerView'", AnswerView.class);
    secondAnswer = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onAnswerClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.thirdAnswer, "field 'thirdAnswerView' and method 'onAnswerClick'");
    target.thirdAnswerView = Utils.castView(view, R.id.thirdAnswer, "field 'thirdAnswerView'", AnswerView.class);
    thirdAnswer = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onAnswerClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fourthAnswer, "field 'fourthAnswerView' and method 'onAnswerClick'");
    target.fourthAnswerView = Utils.castView(view, R.id.fourthAnswer, "field 'fourthAnswerView'", AnswerView.class);
    fourthAnswer = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onAnswerClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nextQuestionButton, "field 'nextQuestionButton' and method 'onNextQuestionClick'");
    target.nextQuestionButton = Utils.castView(view, R.id.nextQuestionButton, "field 'nextQuestionButton'", ButtonBottomIconRight.class);
    nextQuestionButton = view;
    // DebouncingOnClickListener drops further clicks on debounced views until the main thread's
    // next pass, so a burst of clicks calls onNextQuestionClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextQuestionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.stopGameButton, "field 'stopGameButton' and method 'onStopGameClick'");
    target.stopGameButton = Utils.castView(view, R.id.stopGameButton, "field 'stopGameButton'", ButtonBottomIconLeft.class);
    stopGameButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStopGameClick();
      }
    });
    target.nextQuestionContainer = Utils.findRequiredViewAsType(source, R.id.nextQuestionContainer, "field 'nextQuestionContainer'", LinearLayout.class);
    target.lifelineContainer = Utils.findRequiredViewAsType(source, R.id.lifelineContainer, "field 'lifelineContainer'", LinearLayout.class);
    // The three lifeline views share onLifebuyoClick(v), so the handler must tell them apart by
    // the view argument. Each view gets its own listener instance.
    view = Utils.findRequiredView(source, R.id.add5seconds, "field 'add5seconds' and method 'onLifebuyoClick'");
    target.add5seconds = Utils.castView(view, R.id.add5seconds, "field 'add5seconds'", LifebouyView.class);
    add5seconds = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLifebuyoClick(v);
      }
    });
    // Looked up without a type check, so any kind of View is accepted for emptyView.
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    view = Utils.findRequiredView(source, R.id.lifebuoy1_2, "field 'lifebuoy1_2' and method 'onLifebuyoClick'");
    target.lifebuoy1_2 = Utils.castView(view, R.id.lifebuoy1_2, "field 'lifebuoy1_2'", LifebouyView.class);
    lifebuoy1_2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLifebuyoClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.lifebuoy3_4, "field 'lifebuoy3_4' and method 'onLifebuyoClick'");
    target.lifebuoy3_4 = Utils.castView(view, R.id.lifebuoy3_4, "field 'lifebuoy3_4'", LifebouyView.class);
    lifebuoy3_4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLifebuyoClick(v);
      }
    });
    // The field answerContainer is filled from the id answersContainer. Because the two names
    // differ, a rename on either side must be mirrored here.
    target.answerContainer = Utils.findRequiredViewAsType(source, R.id.answersContainer, "field 'answerContainer'", LinearLayout.class);
    target.questionContainer = Utils.findRequiredViewAsType(source, R.id.questionContainer, "field 'questionContainer'", LinearLayout.class);
    target.questionTimeProgressBar = Utils.findRequiredViewAsType(source, R.id.progressTime, "field 'questionTimeProgressBar'", MaterialProgressBar.class);
    target.gameTypeTextView = Utils.findRequiredViewAsType(source, R.id.gameTypeTextView, "field 'gameTypeTextView'", TextView.class);
    target.questionCountTextView = Utils.findRequiredViewAsType(source, R.id.questionCountTextView, "field 'questionCountTextView'", TextView.class);
    target.textSwitcher = Utils.findRequiredViewAsType(source, R.id.switcher, "field 'textSwitcher'", TextSwitcher.class);
  }

  @Override
  public void unbind() {
    GameFragment target = this.target;
    // Copying target into a local first lets the rest of the method use it after the field is
    // cleared. The null check makes a second unbind() fail with a clear message instead of a
    // NullPointerException on the listener fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields drops its references to the old view tree. Any use of these
    // fields after unbind() hits a NullPointerException.
    target.questionView = null;
    target.firstAnswerView = null;
    target.secondAnswerView = null;
    target.thirdAnswerView = null;
    target.fourthAnswerView = null;
    target.nextQuestionButton = null;
    target.stopGameButton = null;
    target.nextQuestionContainer = null;
    target.lifelineContainer = null;
    target.add5seconds = null;
    target.emptyView = null;
    target.lifebuoy1_2 = null;
    target.lifebuoy3_4 = null;
    target.answerContainer = null;
    target.questionContainer = null;
    target.questionTimeProgressBar = null;
    target.gameTypeTextView = null;
    target.questionCountTextView = null;
    target.textSwitcher = null;

    // The anonymous listeners capture target, so removing them breaks the views' path back to the
    // fragment. Touch listeners are cleared with setOnTouchListener and click listeners with
    // setOnClickListener, matching how each was set.
    firstAnswer.setOnTouchListener(null);
    firstAnswer = null;
    secondAnswer.setOnTouchListener(null);
    secondAnswer = null;
    thirdAnswer.setOnTouchListener(null);
    thirdAnswer = null;
    fourthAnswer.setOnTouchListener(null);
    fourthAnswer = null;
    nextQuestionButton.setOnClickListener(null);
    nextQuestionButton = null;
    stopGameButton.setOnClickListener(null);
    stopGameButton = null;
    add5seconds.setOnClickListener(null);
    add5seconds = null;
    lifebuoy1_2.setOnClickListener(null);
    lifebuoy1_2 = null;
    lifebuoy3_4.setOnClickListener(null);
    lifebuoy3_4 = null;
  }
}
