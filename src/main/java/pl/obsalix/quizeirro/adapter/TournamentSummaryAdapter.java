/*
 * Shows the final standings of a tournament as TournamentSummaryListItem rows. prepareItems sets
 * the score of every entry whose state is not "F" to 0 and orders the list, and updateItem later
 * merges a changed entry and sorts again. The list passed in is changed in place: its scores are
 * set, its order is sorted, and it becomes the adapter's own list.
 */
package pl.obsalix.quizeirro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import pl.obsalix.quizeirro.data.model.UserWithScore;
import pl.obsalix.quizeirro.view.TournamentSummaryListItem;

public class TournamentSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<UserWithScore> items;

    public TournamentSummaryAdapter(List<UserWithScore> items, Context context) {
        this.context = context;
        this.items = prepareItems(items);
    }

    /**
     * Przypisuje 0 pkt osobom, które nie dokończyły turnieju, i sortuje listę po pozycji, punktach i stanie
     */
    private List<UserWithScore> prepareItems(List<UserWithScore> items) {
        if (items != null) {
            for (UserWithScore item : items) {
                if (!item.getState().equals("F")) {
                    item.setScore(0);
                }
            }
            // Collections.sort is stable, so three passes give a layered order: the last
            // comparator, StateComparator, is the main key, ties keep the score order, and entries
            // equal on both keep the position order.
            Collections.sort(items, new UserWithScore.PositionComparator());
            Collections.sort(items, new UserWithScore.ScoreDescendingComparator());
            Collections.sort(items, new UserWithScore.StateComparator());
        } else {
            // A null input becomes an empty immutable list, so no rows are shown.
            items = Collections.emptyList();
        }
        return items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SummaryViewHolder(new TournamentSummaryListItem(context));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SummaryViewHolder) holder).getView().setupView(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void replaceItems(List<UserWithScore> items) {
        // Empties the current list before the new one replaces it.
        this.items.clear();
        this.items = prepareItems(items);
    }

    /**
     * Copies into every entry with a matching id, not only the first, then sorts again by score
     * and state only; the position pass is not repeated, so ties keep whatever order they already
     * had.
     */
    public void updateItem(UserWithScore item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == item.getId()) {
                items.get(i).copyFrom(item);
            }
        }
        Collections.sort(items, new UserWithScore.ScoreDescendingComparator());
        Collections.sort(items, new UserWithScore.StateComparator());
        notifyDataSetChanged();
    }

    private static class SummaryViewHolder extends RecyclerView.ViewHolder {
        TournamentSummaryListItem view;

        private SummaryViewHolder(View itemView) {
            super(itemView);
            view = (TournamentSummaryListItem) itemView;
        }

        private TournamentSummaryListItem getView() {
            return view;
        }
    }
}
