/*
 * Fills the date, description, coinsCount and coinsCountAfter TextViews of a TransactionsAdapter
 * row holder from its row view, and clears them on unbind.
 */
package pl.obsalix.quizeirro.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;

public class TransactionHistoryActivity$TransactionsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TransactionHistoryActivity.TransactionsAdapter.ViewHolder target;

  public TransactionHistoryActivity$TransactionsAdapter$ViewHolder_ViewBinding(TransactionHistoryActivity.TransactionsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view found there is not a TextView.
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.coinsCount = Utils.findRequiredViewAsType(source, R.id.coinsCount, "field 'coinsCount'", TextView.class);
    target.coinsCountAfter = Utils.findRequiredViewAsType(source, R.id.coinsCountAfter, "field 'coinsCountAfter'", TextView.class);
  }

  @Override
  public void unbind() {
    TransactionHistoryActivity.TransactionsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is set to null before the fields are cleared, so a second unbind reaches the
    // exception above.
    this.target = null;

    // rowView is not handled here; the holder assigns it itself, so it stays set.
    target.date = null;
    target.description = null;
    target.coinsCount = null;
    target.coinsCountAfter = null;
  }
}
