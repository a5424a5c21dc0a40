/*
 * Connects a TransactionHistoryActivity to its layout. The constructor finds the RecyclerView and
 * the close button in the source view and stores the list in the activity. Close-button clicks go
 * to onCloseButtonClick through a debouncing listener. unbind undoes this exactly once.
 */
package pl.obsalix.quizeirro.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;

public class TransactionHistoryActivity_ViewBinding implements Unbinder {
  private TransactionHistoryActivity target;

  private View closeButtonView;

  public TransactionHistoryActivity_ViewBinding(final TransactionHistoryActivity target,
      View source) {
    this.target = target;

    View view;
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.closeButton, "method 'onCloseButtonClick'");
    closeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    TransactionHistoryActivity target = this.target;
    // target is nulled before the views are cleared, so a second unbind finds null and throws
    // instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
