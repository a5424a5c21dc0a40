/*
 * Flattens a DuelsList into a single list of Row entries, each tagged with a ViewType, and serves
 * them to a RecyclerView. buildRows always starts with the buttons row, then adds a header and its
 * duels for each non-empty group; updateData rebuilds the whole list and refreshes every row. View
 * types collapse to three holders: buttons, header, and one shared duel holder whose frame gets a
 * fresh DuelListItemView on each bind. The buttons post EventBus events and read inWaitingRoom,
 * which buildRows copies from the duels list.
 */
package pl.obsalix.quizeirro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.data.event.CancelSearchEvent;
import pl.obsalix.quizeirro.data.event.DuelEvent;
import pl.obsalix.quizeirro.data.event.FindOpponentRequest;
import pl.obsalix.quizeirro.data.model.Duel;
import pl.obsalix.quizeirro.data.model.DuelsList;
import pl.obsalix.quizeirro.traffic.QuizTraffic;
import pl.obsalix.quizeirro.view.ButtonDuels;
import pl.obsalix.quizeirro.view.DuelListItemView;

/**
 * The duels list: a row with the "draw an opponent" and "find a player" buttons, then one titled
 * group per non-empty list of DuelsList (received, ongoing, sent, last won, last lost, last tied).
 * The buttons post the same events as the ones DuelsListFragment shows when there are no duels.
 */
public class DuelsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row kinds. The duel kinds are also the states DuelListItemView.setItemData receives, and
     * that view picks the DuelEvent type from them.
     */
    public enum ViewType {
        /**
         * Codes 0 to 5 are passed to DuelListItemView as the duel state; only codes 6 and 7 serve
         * as RecyclerView view types on their own.
         */
        ONGOING(0),
        RECEIVED(1),
        SENT(2),
        LAST_WON(3),
        LAST_LOST(4),
        LAST_TIE(5),
        HEADER(6),
        BUTTONS(7);

        /**
         * Fixed for each constant rather than taken from ordinal(), so reordering the constants
         * does not change the values other code receives.
         */
        private final int code;

        ViewType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    private Context context;
    /**
     * Rebuilt in full by buildRows; each RecyclerView position is an index into this list.
     */
    private List<Row> rows;
    /**
     * Read by the buttons row at bind time to choose its label and at click time to choose the
     * event; it is false when no DuelsList was given.
     */
    private boolean inWaitingRoom;

    public DuelsListAdapter(DuelsList duelsList, Context context) {
        // context must be set before buildRows, because addGroup reads the group titles through
        // it.
        this.context = context;
        rows = new ArrayList<>();
        buildRows(duelsList);
    }

    public void updateData(DuelsList duelsList) {
        // Cleared first because buildRows only appends; without this, the buttons row and every
        // group would be added a second time.
        rows.clear();
        buildRows(duelsList);
        notifyDataSetChanged();
    }

    /**
     * Example: two received duels, one ongoing and the rest empty give BUTTONS, HEADER, RECEIVED,
     * RECEIVED, HEADER, ONGOING, six rows in all. Groups go in received, ongoing, sent, won, lost,
     * tie order, which is not the order of the enum codes.
     */
    private void buildRows(DuelsList duelsList) {
        rows.add(new Row(ViewType.BUTTONS, null, null));
        // Reset on each rebuild so that a null list shows the plain draw label instead of a state
        // left over from the previous data.
        inWaitingRoom = false;
        if (duelsList != null) {
            inWaitingRoom = duelsList.isInWaitingRoom();
            addGroup(context.getString(R.string.duelsListReceived), duelsList.getReceived(), ViewType.RECEIVED);
            addGroup(context.getString(R.string.duelsListOngoing), duelsList.getActive(), ViewType.ONGOING);
            addGroup(context.getString(R.string.duelsListSent), duelsList.getSended(), ViewType.SENT);
            addGroup(context.getString(R.string.duelsListLastWon), duelsList.getLastWin(), ViewType.LAST_WON);
            addGroup(context.getString(R.string.duelsListLastLost), duelsList.getLastLoss(), ViewType.LAST_LOST);
            addGroup(context.getString(R.string.duelsListLastTie), duelsList.getLastTie(), ViewType.LAST_TIE);
        }
    }

    /**
     * A null or empty list adds nothing, not even its title.
     */
    private void addGroup(String title, List<Duel> duels, ViewType type) {
        if (duels != null && !duels.isEmpty()) {
            rows.add(new Row(ViewType.HEADER, title, null));
            for (Duel duel : duels) {
                rows.add(new Row(type, null, duel));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // viewType comes from getItemViewType, so only 7, 6 or the shared duel code 0 reach this
        // method.
        if (viewType == ViewType.BUTTONS.getCode()) {
            return new ButtonsViewHolder(inflater.inflate(R.layout.list_item_duels_buttons, parent, false));
        } else if (viewType == ViewType.HEADER.getCode()) {
            return new HeaderViewHolder(inflater.inflate(R.layout.list_item_duels_header, parent, false));
        }
        // DuelListItemView takes its duel id in the constructor, so each bind puts a new one into
        // this frame.
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new DuelViewHolder(frame);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Row row = rows.get(position);
        if (row.type == ViewType.BUTTONS) {
            ((ButtonsViewHolder) holder).bind();
        } else if (row.type == ViewType.HEADER) {
            ((HeaderViewHolder) holder).headerText.setText(row.title);
        } else {
            FrameLayout frame = ((DuelViewHolder) holder).frame;
            // A recycled frame still holds the previous row's item view; removing it keeps rows
            // from stacking.
            frame.removeAllViews();
            DuelListItemView itemView = new DuelListItemView(context, row.duel.getDuelId());
            // A duel without an opponent shows an empty name and a null avatar id instead of
            // throwing.
            String name = row.duel.getOpponent() != null ? row.duel.getOpponent().getName() : "";
            String avatarId = row.duel.getOpponent() != null ? row.duel.getOpponent().getAvatarId() : null;
            // The row's own kind, not the shared view type, tells the item view which state to
            // show.
            itemView.setItemData(name, row.type.getCode(), avatarId);
            frame.addView(itemView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public int getItemViewType(int position) {
        ViewType type = rows.get(position).type;
        // Every duel kind shares one holder.
        if (type == ViewType.BUTTONS || type == ViewType.HEADER) {
            return type.getCode();
        }
        // All six duel kinds return 0, so RecyclerView can reuse one frame holder for any duel
        // row.
        return ViewType.ONGOING.getCode();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * A buttons row has no title and no duel, a header has only a title, and a duel row has only a
     * duel.
     */
    private static class Row {
        private final ViewType type;
        private final String title;
        private final Duel duel;

        private Row(ViewType type, String title, Duel duel) {
            this.type = type;
            this.title = title;
            this.duel = duel;
        }
    }

    /**
     * Not static, because bind reads the adapter's context and inWaitingRoom.
     */
    private class ButtonsViewHolder extends RecyclerView.ViewHolder {
        private final ButtonDuels drawButton;
        private final ButtonDuels searchButton;

        private ButtonsViewHolder(View itemView) {
            super(itemView);
            drawButton = itemView.findViewById(R.id.duelsListDrawButton);
            searchButton = itemView.findViewById(R.id.duelsListSearchButton);
        }

        /**
         * While the player waits in the random-opponent room, the first button reopens the
         * drawing screen (DuelEvent with id -1) instead of asking for a new draw.
         */
        private void bind() {
            // The labels are set on each bind, so after updateData calls notifyDataSetChanged the
            // draw button shows the new inWaitingRoom label.
            drawButton.setupStyle(1, context.getString(inWaitingRoom ? R.string.duelsListDrawingInProgress : R.string.drawButtonText));
            searchButton.setupStyle(1, context.getString(R.string.searchButtonText));
            // The listeners are replaced on each bind, so a recycled holder never keeps an older
            // one.
            drawButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QuizTraffic.getInstance(context).trackDuelDrawOpponent();
                    if (inWaitingRoom) {
                        EventBus.getDefault().post(new DuelEvent(-1, 3));
                    } else {
                        EventBus.getDefault().post(new FindOpponentRequest());
                    }
                }
            });
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QuizTraffic.getInstance(context).trackDuelSearchPlayer();
                    // Only an event is posted; the adapter itself keeps no search state.
                    EventBus.getDefault().post(new CancelSearchEvent());
                }
            });
        }
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView headerText;

        private HeaderViewHolder(View itemView) {
            super(itemView);
            // The root of the header layout must itself be a TextView, or this cast throws when
            // the holder is created.
            headerText = (TextView) itemView;
        }
    }

    private static class DuelViewHolder extends RecyclerView.ViewHolder {
        private final FrameLayout frame;

        private DuelViewHolder(View itemView) {
            super(itemView);
            // onCreateViewHolder builds a FrameLayout as the root of each duel holder, so this
            // cast holds.
            frame = (FrameLayout) itemView;
        }
    }
}
