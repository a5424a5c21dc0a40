/*
 * Shows the players picked for a tournament invitation and lets the user add or remove them. Each
 * row is a TournamentInvitePlayerListItem showing avatar and name. Its button removes that player,
 * after which an InviteRemovedEvent is posted on the default EventBus so subscribers can react.
 * The invite list is kept by reference, and getInvites returns that live list, so callers see
 * every addition and removal.
 */
package pl.obsalix.quizeirro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pl.obsalix.quizeirro.data.event.InviteRemovedEvent;
import pl.obsalix.quizeirro.data.model.User;
import pl.obsalix.quizeirro.view.TournamentInvitePlayerListItem;

public class TournamentInviteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<User> invites;

    public TournamentInviteAdapter(List<User> invites, Context context) {
        this.context = context;
        this.invites = invites;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InviteViewHolder(new TournamentInvitePlayerListItem(context));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final User invite = invites.get(position);
        final InviteViewHolder inviteHolder = (InviteViewHolder) holder;
        inviteHolder.getInviteView().bindData(invite.getAvatarId(), invite.getName());
        // The listener reads the holder's current adapter position at click time. Clicks made
        // while the list is being laid out again have no valid position and are ignored.
        inviteHolder.getInviteView().getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPosition = inviteHolder.getAdapterPosition();
                if (currentPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                removeInvite(currentPosition);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // One row type serves every invite, so all holders are interchangeable.
        return 0;
    }

    @Override
    public int getItemCount() {
        return invites.size();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it bypass the redraw
     * calls.
     */
    public List<User> getInvites() {
        return invites;
    }

    /**
     * A duplicate, as decided by User.equals through contains, is rejected with a short Toast
     * naming the user and the list stays unchanged; any other user is appended and all rows are
     * redrawn.
     */
    public void addInvite(User user) {
        if (invites.contains(user)) {
            String text = "Użytkownik " + user.getName() + " znajduje się już na liście zaproszonych";
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            invites.add(user);
            notifyDataSetChanged();
        }
    }

    /**
     * The event carries no data, so subscribers need getInvites to see what remains; it is posted
     * only after the removal and the redraw request.
     */
    private void removeInvite(int position) {
        invites.remove(position);
        notifyDataSetChanged();
        EventBus.getDefault().post(new InviteRemovedEvent());
    }

    private static class InviteViewHolder extends RecyclerView.ViewHolder {
        TournamentInvitePlayerListItem view;

        private InviteViewHolder(View itemView) {
            super(itemView);
            view = (TournamentInvitePlayerListItem) itemView;
        }

        private TournamentInvitePlayerListItem getInviteView() {
            return view;
        }
    }
}
