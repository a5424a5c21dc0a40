/*
 * Connects ChooseCategoryFragment to its inflated layout. The constructor looks up four views by
 * id, stores them in the fragment's fields, and makes the back and start buttons call the
 * fragment's click methods. unbind undoes all of that. The constructor must run before the
 * fragment reads those fields, and unbind may run only once.
 */
package pl.obsalix.quizeirro.fragment.game;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.view.ButtonBottomIconLeft;
import pl.obsalix.quizeirro.view.ButtonBottomIconRight;

/**
 * Binds ChooseCategoryFragment's fields and its two button handlers.
 */
public class ChooseCategoryFragment_ViewBinding implements Unbinder {
  private ChooseCategoryFragment target;

  /**
   * Kept only so unbind can take the click listener off this view again.
   */
  private View backButtonView;

  private View startButtonView;

  public ChooseCategoryFragment_ViewBinding(final ChooseCategoryFragment target, View source) {
    this.target = target;

    View view;
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.chooseCategoryTitle, "field 'titleTextView'", TextView.class);
    target.tilesContainer = Utils.findRequiredViewAsType(source, R.id.chooseCategoryTiles, "field 'tilesContainer'", LinearLayout.class);
    // Throws if the layout has no view with this id; the message names both the field and the
    // handler that need it.
    view = Utils.findRequiredView(source, R.id.chooseCategoryBackButton, "field 'backButton' and method 'onBackButtonClick'");
    target.backButton = Utils.castView(view, R.id.chooseCategoryBackButton, "field 'backButton'", ButtonBottomIconLeft.class);
    backButtonView = view;
    // Repeat clicks that arrive in quick succession are ignored, so a fast double tap calls
    // onBackButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.chooseCategoryStartButton, "field 'startButton' and method 'onStartButtonClick'");
    target.startButton = Utils.castView(view, R.id.chooseCategoryStartButton, "field 'startButton'", ButtonBottomIconRight.class);
    startButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStartButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChooseCategoryFragment target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.tilesContainer = null;
    target.backButton = null;
    target.startButton = null;

    // Removing the listeners drops the anonymous classes, which still capture the fragment.
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    startButtonView.setOnClickListener(null);
    startButtonView = null;
  }
}
