/*
 * Binds the fragment's RecyclerView and SwipeRefreshLayout fields by id from the inflated view,
 * throwing if a required view is missing or of the wrong type, and clears both fields again on
 * unbind.
 */
package pl.obsalix.quizeirro.fragment.tournament;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.obsalix.quizeirro.R;

public class TournamentListFragment_ViewBinding implements Unbinder {
  private TournamentListFragment target;

  public TournamentListFragment_ViewBinding(TournamentListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.tournamentsList, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    TournamentListFragment target = this.target;
    // target is nulled by the first unbind, so a second call throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
