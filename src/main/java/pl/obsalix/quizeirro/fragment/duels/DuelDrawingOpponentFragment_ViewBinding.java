/*
 * Finds the progress bar and cancel button in the inflated layout and stores them in the
 * fragment's fields. It also sends debounced taps on the button to onCancelClick; unbind undoes
 * all of this once.
 */
package pl.obsalix.quizeirro.fragment.duels;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.view.ButtonBottomIconLeft;
import pl.obsalix.quizeirro.view.ProgressBarView;

/**
 * Binds DuelDrawingOpponentFragment's fields and its cancel handler.
 */
public class DuelDrawingOpponentFragment_ViewBinding implements Unbinder {
  private DuelDrawingOpponentFragment target;

  private View cancelButtonView;

  public DuelDrawingOpponentFragment_ViewBinding(final DuelDrawingOpponentFragment target, View source) {
    this.target = target;

    View view;
    target.progressBarView = Utils.findRequiredViewAsType(source, R.id.drawingOpponentProgress, "field 'progressBarView'", ProgressBarView.class);
    // Lookups throw if the id is missing, and the description string names the field and method in
    // that error.
    view = Utils.findRequiredView(source, R.id.drawingOpponentCancelButton, "field 'cancelButton' and method 'onCancelClick'");
    target.cancelButton = Utils.castView(view, R.id.drawingOpponentCancelButton, "field 'cancelButton'", ButtonBottomIconLeft.class);
    // Kept separately so unbind can still remove the listener after the fragment's field has been
    // set to null.
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    DuelDrawingOpponentFragment target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBarView = null;
    target.cancelButton = null;

    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
