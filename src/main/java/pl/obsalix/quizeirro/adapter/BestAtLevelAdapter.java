package pl.obsalix.quizeirro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pl.obsalix.quizeirro.data.model.PlayerStats;
import pl.obsalix.quizeirro.view.BestAtLevelListItemView;

/**
 * Best players of a level on the level summary. Each row is a BestAtLevelListItemView; maxListSize
 * is the server's ranking limit, which the row uses to show the own place beyond it as ">limit".
 */
public class BestAtLevelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<PlayerStats> items;
    private int maxListSize;

    /**
     * items may be null; getItemCount() then reports 0 and no row is bound. The list is kept as
     * given.
     */
    public BestAtLevelAdapter(Context context, List<PlayerStats> items, int maxListSize) {
        this.context = context;
        this.items = items;
        this.maxListSize = maxListSize;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BestAtLevelListItemView view = new BestAtLevelListItemView(context);
        // The row is built in code, so it gets full-width params here.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BestViewHolder) holder).getView().bind(items.get(position), position, maxListSize);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * The constructor casts itemView, so onCreateViewHolder must always build a
     * BestAtLevelListItemView.
     */
    private static class BestViewHolder extends RecyclerView.ViewHolder {
        BestAtLevelListItemView view;

        private BestViewHolder(View itemView) {
            super(itemView);
            view = (BestAtLevelListItemView) itemView;
        }

        private BestAtLevelListItemView getView() {
            return view;
        }
    }
}
