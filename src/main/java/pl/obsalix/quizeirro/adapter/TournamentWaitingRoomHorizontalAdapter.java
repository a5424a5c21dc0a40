/*
 * Keeps the waiting-room players as one list of UserHelper wrappers marked active or inactive, and
 * binds each to a HorizontalListItemView row. The constructor puts active users first, makes sure
 * the current player appears as active, then appends the inactive users. Later calls do one of
 * four things: mark users active and re-sort them newest first, insert unseen joiners at the
 * front, remove users by id, or activate everyone. Each of these ends with notifyDataSetChanged.
 * Users are always matched by id.
 */
package pl.obsalix.quizeirro.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import lombok.Data;

import pl.obsalix.quizeirro.data.model.User;
import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.quizeirro.view.HorizontalListItemView;

public class TournamentWaitingRoomHorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Class that wraps {@link User} and get additional information about him if he is active, etc.
     */
    @Data
    private class UserHelper {

        private User user;
        private boolean isActive;
        /**
         * Holds a System.nanoTime stamp, or -1 for users never stamped; sorting places -1 entries
         * after all stamped ones.
         */
        private long joinedTime;

        UserHelper(User user, boolean isActive, long joinedTime) {
            this.user = user;
            this.isActive = isActive;
            this.joinedTime = joinedTime;
        }

        UserHelper(User user, boolean isActive) {
            this.user = user;
            this.isActive = isActive;
            this.joinedTime = -1L;
        }

        public void setActive(boolean active) {
            isActive = active;
        }

        public void setJoinedTime(long joinedTime) {
            this.joinedTime = joinedTime;
        }
    }

    private static class HorizontalListItemViewHolder extends RecyclerView.ViewHolder {

        HorizontalListItemView view;

        private HorizontalListItemViewHolder(HorizontalListItemView view) {
            super(view);
            this.view = view;
        }

        private HorizontalListItemView getView() {
            return view;
        }
    }

    private List<UserHelper> users;
    private Context context;

    public TournamentWaitingRoomHorizontalAdapter(List<User> activeUsers, List<User> inactiveUsers, Context context) {
        HorizontalListItemView.clearAnimatedItems();
        users = new ArrayList<>();

        if (activeUsers != null) {
            for (User user : activeUsers) {
                // Stamps are taken in loop order, so later active users get larger values.
                users.add(new UserHelper(user, true, System.nanoTime()));
            }

            boolean containsInActive = false;
            for (User user : activeUsers) {
                // AppHelper.currentPlayer must be set before the adapter is built, since its id is
                // read here.
                if (user.getId() == AppHelper.currentPlayer.getId()) {
                    containsInActive = true;
                }
            }

            // Example: active [A, B] with current player C missing becomes [A, B, C], all three
            // active.
            if (!containsInActive) {
                users.add(new UserHelper(AppHelper.currentPlayer, true, System.nanoTime()));
            }
        } else {
            // A null active list leaves the current player as the only active entry.
            users.add(new UserHelper(AppHelper.currentPlayer, true, System.nanoTime()));
        }

        if (inactiveUsers != null) {
            for (User user : inactiveUsers) {
                // The current player is left out of the inactive entries, so it appears only once,
                // as active.
                if (user.getId() != AppHelper.currentPlayer.getId()) {
                    users.add(new UserHelper(user, false));
                }
            }
        }

        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // There is only one view type; each holder wraps a new item view built with the adapter's
        // context.
        return new HorizontalListItemViewHolder(new HorizontalListItemView(context));
    }

    /**
     * The position indexes users directly. The cast relies on every holder coming from
     * onCreateViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((HorizontalListItemViewHolder) viewHolder).getView().bindItem(users.get(i).getUser(), users.get(i).isActive());
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public void updateUsers(List<User> activeUsers) {
        // Each matching entry becomes active with a new stamp. Entries not in activeUsers keep
        // their flag and stamp, and ids not already in the list are ignored.
        for (User user : activeUsers) {
            for (UserHelper u : users) {
                if (u.getUser().getId() == user.getId()) {
                    u.setActive(true);
                    u.setJoinedTime(System.nanoTime());
                }
            }
        }

        // Sorts by descending joinedTime, so stamps 500, -1, 900 end up as 900, 500, -1.
        // Collections.sort is stable, so entries with equal stamps keep their relative order.
        Collections.sort(users, (newUser1, newUser2) -> Long.compare(newUser2.getJoinedTime(), newUser1.getJoinedTime()));

        notifyDataSetChanged();
    }

    public void addJoinedUsers(List<User> newUsers) {
        // The labelled continue skips any newcomer whose id is already listed.
        nextUser:
        for (User newUser : newUsers) {
            for (UserHelper user : users) {
                if (user.getUser().getId() == newUser.getId()) {
                    continue nextUser;
                }
            }

            if (newUser.getId() != AppHelper.currentPlayer.getId()) {
                // Inserted at the front as active but with joinedTime -1, so the next updateUsers
                // sort moves it behind stamped users unless that call stamps it too.
                users.add(0, new UserHelper(newUser, true));
                notifyDataSetChanged();
            }
        }
    }

    public void removeUsers(List<User> removedUsers) {
        // Removing through the iterator avoids the ConcurrentModificationException that list
        // removal inside a for-each loop would raise.
        Iterator<UserHelper> iterator = users.iterator();
        while (iterator.hasNext()) {
            UserHelper u = iterator.next();
            for (User user : removedUsers) {
                if (u.getUser().getId() == user.getId()) {
                    iterator.remove();
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Only the active flags change; join stamps and list order stay as they are.
     */
    public void activateAll() {
        for (UserHelper u : users) {
            if (!u.isActive()) {
                u.setActive(true);
            }
        }

        notifyDataSetChanged();
    }
}
