/*
 * Lists the players of a tournament arena in up to three sections (joined, not yet joined, and
 * rejected), each under its own header. buildRows flattens a TournamentArenaDetails into
 * UsersListHelper entries that mark each row as a header or a user. getItemViewType reads that
 * mark back, and the create and bind methods build and fill the matching views. updateData
 * rebuilds the same row list in place and redraws everything.
 */
package pl.obsalix.quizeirro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import pl.obsalix.quizeirro.data.model.TournamentArenaDetails;
import pl.obsalix.quizeirro.data.model.User;
import pl.obsalix.quizeirro.view.TournamentListHeaderView;
import pl.obsalix.quizeirro.view.TournamentUsersListContentView;

public class TournamentUsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int HEADER_VIEW_TYPE = 0;
    private static final int CONTENT_VIEW_TYPE = 1;

    /**
     * Context for every row view; it is assigned after buildRows, which does not use it.
     */
    private Context context;
    private List<UsersListHelper> rows;

    public TournamentUsersAdapter(TournamentArenaDetails items, Context context) {
        buildRows(items);
        this.context = context;
    }

    /**
     * Reuses the existing list when there is one, so the adapter keeps a single list object. A
     * section and its header are added only when that user list is non-null and non-empty, so
     * empty sections vanish entirely. For example, 2 joined users, an empty not-joined list and 1
     * rejected user give five rows: header, two users, header, one user. Null input leaves the
     * list empty.
     */
    private void buildRows(TournamentArenaDetails items) {
        // On the first call, from the constructor, rows is still null.
        if (rows != null) {
            rows.clear();
        } else {
            rows = new ArrayList<>();
        }
        if (items != null) {
            if (items.getJoined() != null && !items.getJoined().isEmpty()) {
                rows.add(new UsersListHelper("Dołączyli"));
                for (User user : items.getJoined()) {
                    rows.add(new UsersListHelper(user));
                }
            }

            if (items.getNotJoinedYet() != null && !items.getNotJoinedYet().isEmpty()) {
                rows.add(new UsersListHelper("Jeszcze nie dołączyli"));
                for (User user : items.getNotJoinedYet()) {
                    rows.add(new UsersListHelper(user));
                }
            }

            if (items.getRejected() != null && !items.getRejected().isEmpty()) {
                rows.add(new UsersListHelper("Odrzucili zaproszenie"));
                for (User user : items.getRejected()) {
                    rows.add(new UsersListHelper(user));
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder retVal = null;
        View view;
        switch (viewType) {
            case HEADER_VIEW_TYPE:
                view = new TournamentListHeaderView(context);
                retVal = new TournamentHeaderViewHolder(view);
                break;
            case CONTENT_VIEW_TYPE:
                view = new TournamentUsersListContentView(context);
                retVal = new UsersContentViewHolder(view);
                break;
        }

        return retVal;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW_TYPE:
                TournamentHeaderViewHolder headerViewHolder = (TournamentHeaderViewHolder) holder;
                // Headers here always get false and true for updateHeader's two flags, whatever
                // the section.
                headerViewHolder.getHeaderView().updateHeader(rows.get(position).getHeaderText(), false, true);
                break;
            case CONTENT_VIEW_TYPE:
                UsersContentViewHolder contentViewHolder = (UsersContentViewHolder) holder;
                // Passes the user stored for this row.
                contentViewHolder.getContentView().setupView(rows.get(position).getUser());
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * Rebuilds the rows in place and redraws every row, since no finer-grained change events are
     * sent.
     */
    public void updateData(TournamentArenaDetails items) {
        buildRows(items);
        notifyDataSetChanged();
    }

    /**
     * Header rows hold only headerText and content rows hold only user; the other field stays
     * null.
     */
    private class UsersListHelper {
        private int viewType;
        private String headerText;
        private User user;

        public UsersListHelper(String headerText) {
            this.headerText = headerText;
            this.viewType = HEADER_VIEW_TYPE;
        }

        public int getViewType() {
            return viewType;
        }

        public String getHeaderText() {
            return headerText;
        }

        public User getUser() {
            return user;
        }

        public UsersListHelper(User user) {
            this.user = user;
            this.viewType = CONTENT_VIEW_TYPE;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof TournamentUsersAdapter.UsersListHelper)) return false;
            TournamentUsersAdapter.UsersListHelper other = (TournamentUsersAdapter.UsersListHelper) o;
            if (!other.canEqual((Object) this)) return false;
            if (this.getViewType() != other.getViewType()) return false;
            Object this$headerText = this.getHeaderText();
            Object other$headerText = other.getHeaderText();
            if (this$headerText == null ? other$headerText != null : !this$headerText.equals(other$headerText))
                return false;
            Object this$user = this.getUser();
            Object other$user = other.getUser();
            if (this$user == null ? other$user != null : !this$user.equals(other$user)) return false;
            return true;
        }

        protected boolean canEqual(Object other) {
            return other instanceof TournamentUsersAdapter.UsersListHelper;
        }

        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            result = result * PRIME + this.getViewType();
            Object $headerText = this.getHeaderText();
            result = result * PRIME + ($headerText == null ? 43 : $headerText.hashCode());
            Object $user = this.getUser();
            result = result * PRIME + ($user == null ? 43 : $user.hashCode());
            return result;
        }

        @Override
        public String toString() {
            return "TournamentUsersListAdapter.ListHelper(viewType=" + this.getViewType() + ", headerText=" + this.getHeaderText() + ", user=" + this.getUser() + ")";
        }
    }

    private static class TournamentHeaderViewHolder extends RecyclerView.ViewHolder {
        TournamentListHeaderView headerView;

        private TournamentHeaderViewHolder(View itemView) {
            super(itemView);
            headerView = (TournamentListHeaderView) itemView;
        }

        private TournamentListHeaderView getHeaderView() {
            return headerView;
        }
    }

    private static class UsersContentViewHolder extends RecyclerView.ViewHolder {
        TournamentUsersListContentView contentView;

        private UsersContentViewHolder(View itemView) {
            super(itemView);
            contentView = (TournamentUsersListContentView) itemView;
        }

        private TournamentUsersListContentView getContentView() {
            return contentView;
        }
    }
}
