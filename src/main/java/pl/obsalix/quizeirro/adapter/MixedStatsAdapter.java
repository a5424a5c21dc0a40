/*
 * Backs one RecyclerView list of statistics, rankings or friends. A single viewType number fixed
 * at construction picks both the row view class and the model class for every row.
 * onCreateViewHolder builds the matching custom RelativeLayout row, and onBindViewHolder casts the
 * item at each position to the model that row expects and passes it along with its position. The
 * item list is kept by reference, so removeEntry and sortItems change the caller's list in place
 * before asking for a full rebind.
 */
package pl.obsalix.quizeirro.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pl.obsalix.quizeirro.data.model.RankingDuelsScore;
import pl.obsalix.quizeirro.data.model.RankingGlobalScore;
import pl.obsalix.quizeirro.data.model.RankingSinglePlayerScore;
import pl.obsalix.quizeirro.data.model.RankingTournamentScore;
import pl.obsalix.quizeirro.data.model.SocialUser;
import pl.obsalix.quizeirro.data.model.StatisticsCategories;
import pl.obsalix.quizeirro.data.model.StatisticsDuel;
import pl.obsalix.quizeirro.data.model.StatisticsSinglePlayer;
import pl.obsalix.quizeirro.data.model.StatisticsTournament;
import pl.obsalix.quizeirro.view.ListItemFriends;
import pl.obsalix.quizeirro.view.ListItemRanking;
import pl.obsalix.quizeirro.view.ListItemRankingGlobal;
import pl.obsalix.quizeirro.view.ListItemUserStatsCategories;
import pl.obsalix.quizeirro.view.ListItemUserStatsDuels;
import pl.obsalix.quizeirro.view.ListItemUserStatsSingle;
import pl.obsalix.quizeirro.view.ListItemUserStatsTournaments;

public class MixedStatsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to build every row view, in place of the parent's context.
     */
    private Context context;
    private List<Parcelable> items;
    /**
     * List kind: 0 single-player stats, 1 category stats, 2 duel stats, 3 tournament stats, 4, 6
     * and 7 rankings sharing ListItemRanking with different bind methods, 8 global ranking, and 9
     * and 10 friend lists.
     */
    private int viewType;

    /**
     * Generic holder; the concrete row class is recovered by casting getLayout() according to the
     * adapter's viewType.
     */
    private class StatsViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;

        private StatsViewHolder(View itemView) {
            super(itemView);
            this.layout = (RelativeLayout) itemView;
        }

        private RelativeLayout getLayout() {
            return layout;
        }
    }

    /**
     * konstruktor do statystyk, rankingów i list znajomych
     * @param items lista elementów do wyświetlenia - trzeba podać odpowiednią dla viewType
     * @param viewType rodzaj listy - decyduje, na jaką klasę item view i elementu rzutować
     * */
    public MixedStatsAdapter(Context context, List<Parcelable> items, int viewType) {
        this.context = context;
        this.items = items;
        this.viewType = viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RelativeLayout layout = null;
        // The switch reads the field, not the viewType parameter; getItemViewType is not
        // overridden, so RecyclerView passes its default type and every row in the list gets the
        // same view class.
        switch (this.viewType) {
            case 1:
                layout = new ListItemUserStatsCategories(context);
                return new StatsViewHolder(layout);
            case 4:
                layout = new ListItemRanking(context);
                return new StatsViewHolder(layout);
            case 6:
                layout = new ListItemRanking(context);
                return new StatsViewHolder(layout);
            case 7:
                layout = new ListItemRanking(context);
                return new StatsViewHolder(layout);
            case 8:
                layout = new ListItemRankingGlobal(context);
                return new StatsViewHolder(layout);
            case 0:
                layout = new ListItemUserStatsSingle(context);
                return new StatsViewHolder(layout);
            case 2:
                layout = new ListItemUserStatsDuels(context);
                return new StatsViewHolder(layout);
            case 3:
                layout = new ListItemUserStatsTournaments(context);
                return new StatsViewHolder(layout);
            case 9:
                layout = new ListItemFriends(context);
                return new StatsViewHolder(layout);
            case 10:
                layout = new ListItemFriends(context);
                return new StatsViewHolder(layout);
        }
        return null;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each case must match the view built in onCreateViewHolder and the model type stored in
        // items. For example, with viewType 6 the row is a ListItemRanking and the item must be a
        // RankingDuelsScore, otherwise the casts throw ClassCastException.
        switch (viewType) {
            case 1:
                ((ListItemUserStatsCategories)((StatsViewHolder) holder).getLayout()).setData((StatisticsCategories) items.get(position), position);
                break;
            case 4:
                ((ListItemRanking)((StatsViewHolder) holder).getLayout()).bindSinglePlayer((RankingSinglePlayerScore) items.get(position), position);
                break;
            case 6:
                ((ListItemRanking)((StatsViewHolder) holder).getLayout()).bindDuels((RankingDuelsScore) items.get(position), position);
                break;
            case 7:
                ((ListItemRanking)((StatsViewHolder) holder).getLayout()).bindTournament((RankingTournamentScore) items.get(position), position);
                break;
            case 8:
                ((ListItemRankingGlobal)((StatsViewHolder) holder).getLayout()).setData((RankingGlobalScore) items.get(position), position);
                break;
            case 0:
                ((ListItemUserStatsSingle)((StatsViewHolder) holder).getLayout()).setUserStats((StatisticsSinglePlayer) items.get(position), position);
                break;
            case 2:
                ((ListItemUserStatsDuels)((StatsViewHolder) holder).getLayout()).setData((StatisticsDuel) items.get(position), position);
                break;
            case 3:
                ((ListItemUserStatsTournaments)((StatsViewHolder) holder).getLayout()).setUserStats((StatisticsTournament) items.get(position), position);
                break;
            // Types 9 and 10 share the friend row and differ only in the boolean passed to
            // bindFriend.
            case 9:
                ((ListItemFriends)((StatsViewHolder) holder).getLayout()).bindFriend((SocialUser) items.get(position), true, position);
                break;
            case 10:
                ((ListItemFriends)((StatsViewHolder) holder).getLayout()).bindFriend((SocialUser) items.get(position), false, position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Removes the first SocialUser whose id equals id, but only when requestType is 9 or 10 and
     * equals this list's viewType; a request for the other friend list leaves the items untouched.
     * notifyDataSetChanged runs in every case.
     */
    public void removeEntry(int id, int requestType) {
        if (requestType == 9 || requestType == 10) {
            if (requestType == this.viewType) {
                Parcelable toRemove = null;
                // Every item is cast to SocialUser, which holds only because this branch runs for
                // the friend list kinds.
                for (Parcelable entry:items) {
                    if (((SocialUser)entry).getId() == id) {
                        toRemove = entry;
                        break;
                    }
                }
                items.remove(toRemove);
            }
        }
        notifyDataSetChanged();
    }
    /**
     * Sorts the shared list in place, so the comparator must accept the model type held for this
     * viewType; every row is then redrawn.
     */
    public void sortItems(Comparator comparator) {
        Collections.sort(this.items, comparator);
        notifyDataSetChanged();
    }
}
