/*
 * Lists the ranking by category on the expandable RecyclerView base class: each RankingSection is
 * a group whose items are RankingCategoriesScore rows. Header and row views are built in code
 * rather than inflated, and each is given full-width layout params. Binding pulls the title and
 * expanded state from the base class for headers, and the score and in-category index for rows. A
 * header tap comes back through onGroupClick, which rebinds the header and opens or closes its
 * rows.
 */
package pl.obsalix.quizeirro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pl.obsalix.quizeirro.data.model.RankingCategoriesScore;
import pl.obsalix.quizeirro.data.model.RankingSection;
import pl.obsalix.quizeirro.view.ListItemRanking;
import pl.obsalix.quizeirro.view.ListItemRankingCategoriesHeader;

/**
 * Global ranking per category: one expandable header per category (ListItemRankingCategoriesHeader),
 * and under an open header that category's ranking rows (ListItemRanking.bindCategories).
 */
public class RankingAdapter extends com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter implements com.thoughtbot.expandablerecyclerview.listeners.OnGroupClickListener {

    /**
     * Used to construct the header and row views in place of the parent's context.
     */
    private Context context;

    public class RankingRowViewHolder extends com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder {

        private final ListItemRanking row;

        public RankingRowViewHolder(View itemView) {
            super(itemView);
            // The cast holds only because onCreateChildViewHolder always passes a ListItemRanking.
            row = (ListItemRanking) itemView;
        }

        public ListItemRanking getRow() {
            return row;
        }
    }

    public class CategoryHeaderViewHolder extends com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder {

        private final ListItemRankingCategoriesHeader header;

        public CategoryHeaderViewHolder(View itemView) {
            super(itemView);
            // The cast holds only because onCreateGroupViewHolder always passes a
            // ListItemRankingCategoriesHeader.
            header = (ListItemRankingCategoriesHeader) itemView;
        }

        public ListItemRankingCategoriesHeader getHeader() {
            return header;
        }
    }

    public RankingAdapter(List<RankingSection> sections, Context context) {
        // The base class keeps the sections and derives flat positions from them, so the list's
        // shape comes only from this list.
        super(sections);
        this.context = context;
    }

    @Override
    public com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        ListItemRankingCategoriesHeader header = new ListItemRankingCategoriesHeader(context);
        // A view built in code has no layout params; without these the header would not fill the
        // row's width.
        header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        CategoryHeaderViewHolder holder = new CategoryHeaderViewHolder(header);
        // Without this listener, tapping a header would neither toggle the group nor call
        // onGroupClick.
        holder.setOnGroupClickListener(RankingAdapter.this);
        return holder;
    }

    @Override
    public com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        ListItemRanking row = new ListItemRanking(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RankingRowViewHolder(row);
    }

    /**
     * childIndex counts within the group, not the whole list, and every item of a section must be
     * a RankingCategoriesScore or the cast fails.
     */
    @Override
    public void onBindChildViewHolder(com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder holder, int flatPosition, com.thoughtbot.expandablerecyclerview.models.ExpandableGroup group, int childIndex) {
        // Row colours alternate by the index inside the category, so each list starts white.
        ((RankingRowViewHolder) holder).getRow().bindCategories((RankingCategoriesScore) group.getItems().get(childIndex), childIndex);
    }

    /**
     * isGroupExpanded is asked with the flat position, so the header shows the group's current
     * state each time it is rebound.
     */
    @Override
    public void onBindGroupViewHolder(com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder holder, int flatPosition, com.thoughtbot.expandablerecyclerview.models.ExpandableGroup group) {
        ((CategoryHeaderViewHolder) holder).getHeader().setHeaderData(group.getTitle(), isGroupExpanded(flatPosition), flatPosition);
    }

    /**
     * The header is rebound so its arrow and bold title follow the new expanded state.
     */
    @Override
    public boolean onGroupClick(int flatPosition) {
        // The rebind runs on the next layout pass, after toggleGroup below has changed the state.
        // The header's flat position stays the same because rows are added or removed only below
        // it.
        notifyItemChanged(flatPosition);
        return toggleGroup(flatPosition);
    }
}
