// Stand-in for thoughtbot expandablerecyclerview's ExpandableRecyclerViewAdapter (not served): a small replacement on
// androidx RecyclerView. Groups start collapsed; the flat list is each group followed, while it is expanded, by its
// children. A group click toggles it (the header is refreshed and the children inserted or removed).
package com.thoughtbot.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.listeners.OnGroupClickListener;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

/**
 * Works out every flat position by walking the groups and their expanded flags.
 */
public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnGroupClickListener {

    /** View types, as the library's ExpandableListPosition names them. */
    private static final int CHILD = 1;
    private static final int GROUP = 2;

    private final List<? extends ExpandableGroup> groups;
    private final boolean[] expandedGroups;

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        this.expandedGroups = new boolean[groups.size()];
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unlike the library, this sets no OnGroupClickListener on the new group holder, so a
        // click does nothing unless a subclass sets one. Any view type other than GROUP makes a
        // child holder, where the library throws IllegalArgumentException.
        return viewType == GROUP ? onCreateGroupViewHolder(parent, viewType) : onCreateChildViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] groupAndChild = unflatten(position);
        ExpandableGroup group = groups.get(groupAndChild[0]);
        if (groupAndChild[1] < 0) {
            onBindGroupViewHolder((GVH) holder, position, group);
        } else {
            onBindChildViewHolder((CVH) holder, position, group, groupAndChild[1]);
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count += 1 + (expandedGroups[i] ? groups.get(i).getItemCount() : 0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return unflatten(position)[1] < 0 ? GROUP : CHILD;
    }

    @Override
    public boolean onGroupClick(int flatPos) {
        // Only toggles the group; the library also passes the click to a group-click listener set
        // on the adapter.
        return toggleGroup(flatPos);
    }

    /**
     * @return whether the group was expanded before the toggle
     */
    public boolean toggleGroup(int flatPos) {
        int groupIndex = unflatten(flatPos)[0];
        boolean wasExpanded = expandedGroups[groupIndex];
        int childCount = groups.get(groupIndex).getItemCount();
        expandedGroups[groupIndex] = !wasExpanded;
        notifyItemChanged(flatPos);
        if (childCount > 0) {
            if (wasExpanded) {
                notifyItemRangeRemoved(flatPos + 1, childCount);
            } else {
                notifyItemRangeInserted(flatPos + 1, childCount);
            }
        }
        return wasExpanded;
    }

    public boolean isGroupExpanded(int flatPos) {
        return expandedGroups[unflatten(flatPos)[0]];
    }

    /**
     * Maps a flat position to {group index, child index}; the child index is -1 for the group itself.
     */
    private int[] unflatten(int flatPos) {
        int position = flatPos;
        for (int i = 0; i < groups.size(); i++) {
            if (position == 0) {
                return new int[]{i, -1};
            }
            position--;
            int shown = expandedGroups[i] ? groups.get(i).getItemCount() : 0;
            if (position < shown) {
                return new int[]{i, position};
            }
            position -= shown;
        }
        throw new IndexOutOfBoundsException("No item at flat position " + flatPos);
    }
}
