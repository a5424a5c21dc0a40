/*
 * Shows tournaments as one flattened list of section headers and tournament rows, built from a
 * TournamentsLists into ListHelper entries that record each row's view type and data. The
 * constructor builds the rows and starts a CountDownTimer2 that ticks once a second for up to
 * eight hours. On each tick it walks the rows and lowers the start time of every tournament whose
 * start time is 300 or less. The timer runs until stopTimer is called, and updateData swaps in new
 * rows, which the timer then walks from its next tick.
 */
package pl.obsalix.quizeirro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pl.obsalix.quizeirro.common.CountDownTimer2;
import pl.obsalix.quizeirro.data.model.Tournament;
import pl.obsalix.quizeirro.data.model.TournamentsLists;
import pl.obsalix.quizeirro.data.model.dao.TournamentNotificationIdDao;
import pl.obsalix.quizeirro.view.TournamentListContentView;
import pl.obsalix.quizeirro.view.TournamentListHeaderView;

public class TournamentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int HEADER_VIEW_TYPE = 0;
    private static final int CONTENT_VIEW_TYPE = 1;

    /**
     * Context for every row view.
     */
    private Context context;
    private List<ListHelper> rows;
    /**
     * Null once stopTimer has run; startTimer is called only from the constructor, so a stopped
     * adapter does not restart it.
     */
    private CountDownTimer2 timer;
    /**
     * Handed to each TournamentListContentView when it is created.
     */
    private TournamentNotificationIdDao notificationIdDao;

    public TournamentListAdapter(TournamentsLists items, Context context, TournamentNotificationIdDao notificationIdDao) {
        buildRows(items);
        this.context = context;
        this.notificationIdDao = notificationIdDao;
        startTimer();
    }

    private void startTimer() {
        // Eight hours in milliseconds with a one-second interval; the anonymous subclass defines
        // what each tick does.
        timer = new CountDownTimer2(TimeUnit.HOURS.toMillis(8), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Reads the rows field on every tick, so after updateData the new rows are the
                // ones changed; rows are changed in place and the adapter is not notified here.
                for (ListHelper row : rows) {
                    row.decrementTime();
                }
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    /**
     * metoda powinna być wywołana w momencie zniszczenia rodzica tego adaptera
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Builds rows in a fixed order: private invitations, global tournaments, then last played.
     * With non-null input the first two headers are always added even when their section is empty,
     * while the last-played header appears whenever that list is non-null, even if it is empty.
     * Null input leaves no rows. For example, 1 private, 0 global and a null last-played list give
     * three rows: private header, private tournament, global header.
     */
    private void buildRows(TournamentsLists items) {
        rows = new ArrayList<>();
        if (items != null) {
            // The boolean is the header's private flag; this is the only header that sets it to
            // true.
            rows.add(new ListHelper("Turnieje prywatne", true));
            if (items.getPrivateInvitations() != null && !items.getPrivateInvitations().isEmpty()) {
                for (Tournament item : items.getPrivateInvitations()) {
                    rows.add(new ListHelper(item, false));
                }
            }
            rows.add(new ListHelper("Turnieje Quizeirro", false));
            if (items.getGlobal() != null && !items.getGlobal().isEmpty()) {
                for (Tournament item : items.getGlobal()) {
                    rows.add(new ListHelper(item, false));
                }
            }
            if (items.getLastPlayed() != null) {
                rows.add(new ListHelper("Ostatnie turnieje", false));
                for (Tournament item : items.getLastPlayed()) {
                    // Only last-played tournaments are marked finished; here the true is
                    // isFinished.
                    rows.add(new ListHelper(item, true));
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
                retVal = new HeaderViewHolder(view);
                break;
            case CONTENT_VIEW_TYPE:
                view = new TournamentListContentView(context, notificationIdDao);
                retVal = new ContentViewHolder(view);
                break;
        }
        return retVal;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case HEADER_VIEW_TYPE:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                // The row's private flag is passed for both boolean arguments of updateHeader.
                headerViewHolder.getHeaderView().updateHeader(rows.get(position).getHeaderText(), rows.get(position).isPrivate(), rows.get(position).isPrivate());
                break;
            case CONTENT_VIEW_TYPE:
                ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                // Passes the tournament together with whether it came from the last-played list.
                contentViewHolder.getContentView().bind(rows.get(position).getTournament(), rows.get(position).isFinished());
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

    public void updateData(TournamentsLists items) {
        // Clearing empties the old list object; buildRows then assigns a fresh list to the field.
        this.rows.clear();
        buildRows(items);
        notifyDataSetChanged();
    }

    /**
     * One row of the flattened list. Header rows set headerText and isPrivate, content rows set
     * tournament and isFinished, and the fields a row's constructor does not set keep their
     * defaults, null or false.
     */
    private class ListHelper {
        private int viewType;
        private String headerText;
        private Tournament tournament;
        private boolean isFinished;
        private boolean isPrivate;

        public ListHelper(String headerText, boolean isPrivate) {
            this.headerText = headerText;
            this.isPrivate = isPrivate;
            this.viewType = HEADER_VIEW_TYPE;
        }

        public int getViewType() {
            return viewType;
        }

        public String getHeaderText() {
            return headerText;
        }

        public Tournament getTournament() {
            return tournament;
        }

        public boolean isFinished() {
            return isFinished;
        }

        public boolean isPrivate() {
            return isPrivate;
        }

        public ListHelper(Tournament tournament, boolean isFinished) {
            this.tournament = tournament;
            this.isFinished = isFinished;
            this.viewType = CONTENT_VIEW_TYPE;
        }

        /**
         * Checking viewType first stops header rows, whose tournament is null, from being
         * dereferenced. For example, a start time of 300 becomes 299 on the next tick, while 301
         * is never lowered.
         */
        public void decrementTime() {
            if ((this.viewType == CONTENT_VIEW_TYPE) && (this.tournament.getStartTime() <= 300)) {
                this.tournament.setStartTime(this.tournament.getStartTime() - 1);
            }
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof TournamentListAdapter.ListHelper)) return false;
            TournamentListAdapter.ListHelper other = (TournamentListAdapter.ListHelper) o;
            if (!other.canEqual((Object) this)) return false;
            if (this.getViewType() != other.getViewType()) return false;
            Object this$headerText = this.getHeaderText();
            Object other$headerText = other.getHeaderText();
            if (this$headerText == null ? other$headerText != null : !this$headerText.equals(other$headerText)) return false;
            Object this$tournament = this.getTournament();
            Object other$tournament = other.getTournament();
            if (this$tournament == null ? other$tournament != null : !this$tournament.equals(other$tournament))
                return false;
            if (this.isFinished() != other.isFinished()) return false;
            return this.isPrivate() == other.isPrivate();
        }

        protected boolean canEqual(Object other) {
            return other instanceof TournamentListAdapter.ListHelper;
        }

        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            result = result * PRIME + this.getViewType();
            Object $headerText = this.getHeaderText();
            result = result * PRIME + ($headerText == null ? 43 : $headerText.hashCode());
            Object $tournament = this.getTournament();
            result = result * PRIME + ($tournament == null ? 43 : $tournament.hashCode());
            result = result * PRIME + (this.isFinished() ? 79 : 97);
            result = result * PRIME + (this.isPrivate() ? 79 : 97);
            return result;
        }

        @Override
        public String toString() {
            return "TournamentListAdapter.ListHelper(viewType=" + this.getViewType() +
                    ", headerText=" + this.getHeaderText() +
                    ", tournament=" + this.getTournament() +
                    ", isFinished=" + this.isFinished() +
                    ", isPrivate=" + this.isPrivate() +
                    ")";
        }
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TournamentListHeaderView headerView;

        private HeaderViewHolder(View itemView) {
            super(itemView);
            headerView = (TournamentListHeaderView) itemView;
        }

        private TournamentListHeaderView getHeaderView() {
            return headerView;
        }
    }

    private static class ContentViewHolder extends RecyclerView.ViewHolder {
        TournamentListContentView contentView;

        private ContentViewHolder(View itemView) {
            super(itemView);
            contentView = (TournamentListContentView) itemView;
        }

        private TournamentListContentView getContentView() {
            return contentView;
        }
    }
}
