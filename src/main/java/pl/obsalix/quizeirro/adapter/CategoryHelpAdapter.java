/*
 * Shows help text grouped under expandable category headers, using the thoughtbot expandable
 * RecyclerView library. The library calls the create and bind overrides, which pass the work to
 * the public create and bind helpers. Group rows become ListItemRankingCategoriesHeader views
 * built in code, and child rows become TextViews inflated from view_list_item_help that render
 * each item's HTML. Each header holder reports clicks back to this adapter, which refreshes the
 * header and toggles the group, so the expanded flag drawn in the header follows the library's
 * expansion state.
 */
package pl.obsalix.quizeirro.adapter;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.data.helpers.ParcelableString;
import pl.obsalix.quizeirro.view.ListItemRankingCategoriesHeader;

public class CategoryHelpAdapter extends com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter implements com.thoughtbot.expandablerecyclerview.listeners.OnGroupClickListener {


    /**
     * Holder for one help entry; links in the rendered HTML can be tapped because the text view
     * gets LinkMovementMethod when the holder is built.
     */
    public class HelpViewHolder extends com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder {

        private final TextView textView;

        public HelpViewHolder(TextView itemView) {
            super(itemView);
            textView = itemView;
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        public TextView getTextView() {
            return textView;
        }
    }

    /**
     * Holder for a group row; the item view must be a ListItemRankingCategoriesHeader, because the
     * constructor casts it.
     */
    public class CategoryHeaderViewHolder extends com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder {

        private ListItemRankingCategoriesHeader header;

        public CategoryHeaderViewHolder(View itemView) {
            super(itemView);
            header = (ListItemRankingCategoriesHeader) itemView;
        }

        public ListItemRankingCategoriesHeader getHeader() {
            return header;
        }
    }


    /**
     * The list reaches the library untyped, so its elements must be ExpandableGroup instances
     * whose items are ParcelableString, or binding a child fails with a ClassCastException.
     */
    public CategoryHelpAdapter(List groups) {
        super(groups);
    }

    @Override
    public com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder onCreateGroupViewHolder(ViewGroup viewGroup, int viewType) {
        return createHeaderViewHolder(viewGroup, viewType);
    }

    @Override
    public com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return createHelpViewHolder(parent, viewType);
    }

    @Override
    public void onBindChildViewHolder(com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder childViewHolder, int flatPosition, com.thoughtbot.expandablerecyclerview.models.ExpandableGroup group, int childIndex) {
        bindHelpViewHolder((HelpViewHolder) childViewHolder, flatPosition, group, childIndex);
    }

    @Override
    public void onBindGroupViewHolder(com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder groupViewHolder, int flatPosition, com.thoughtbot.expandablerecyclerview.models.ExpandableGroup group) {
        bindHeaderViewHolder((CategoryHeaderViewHolder) groupViewHolder, flatPosition, group);
    }

    @Override
    public boolean onGroupClick(int flatPosition) {
        notifyItemChanged(flatPosition);
        return toggleGroup(flatPosition);
    }

    public CategoryHelpAdapter.CategoryHeaderViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        ListItemRankingCategoriesHeader header = new ListItemRankingCategoriesHeader(parent.getContext());
        CategoryHelpAdapter.CategoryHeaderViewHolder holder = new CategoryHelpAdapter.CategoryHeaderViewHolder(header);
        // Registering the adapter as the listener routes every header click to onGroupClick.
        holder.setOnGroupClickListener(CategoryHelpAdapter.this);
        return holder;
    }

    public CategoryHelpAdapter.HelpViewHolder createHelpViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot false gives the view the parent's layout params but leaves
        // attaching it to the RecyclerView; the layout's root must be a TextView because of the
        // cast below.
        View parentView = inflater.inflate(R.layout.view_list_item_help, parent, false);
        return new CategoryHelpAdapter.HelpViewHolder((TextView) parentView);
    }

    public void bindHelpViewHolder(CategoryHelpAdapter.HelpViewHolder holder, int flatPosition,
                                   com.thoughtbot.expandablerecyclerview.models.ExpandableGroup group, int childIndex) {
        // childIndex counts inside the group, not across the flat list, so it indexes the group's
        // own items.
        holder.getTextView().setText(Html.fromHtml(((ParcelableString) group.getItems().get(childIndex)).getText()));
    }

    public void bindHeaderViewHolder(CategoryHelpAdapter.CategoryHeaderViewHolder holder, int flatPosition, com.thoughtbot.expandablerecyclerview.models.ExpandableGroup group) {
        // flatPosition is the header's position in the whole flattened list, which isGroupExpanded
        // uses to find whether this group is open.
        holder.getHeader().setHeaderData(group.getTitle(), isGroupExpanded(flatPosition), flatPosition);
    }
}
