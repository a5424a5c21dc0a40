/*
 * List row for a player picked for a tournament invite. It inflates its layout, shows the player's
 * avatar and nick, and labels a button with the remove string. The button is exposed through
 * getButton so the owning list can attach the removal behaviour.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.view.avatar.AvatarView;

public class TournamentInvitePlayerListItem extends RelativeLayout {

    @BindView(R.id.icon)
    AvatarView icon;

    @BindView(R.id.itemText)
    TextView itemText;

    @BindView(R.id.removeFromListButton)
    ButtonInListItem removeFromListButton;

    private Context context;

    public TournamentInvitePlayerListItem(Context context) {
        super(context);
        this.context = context;
        initView();
    }


    private void initView() {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_tournament_invite_player_list_item, this);

        ButterKnife.bind(this);
    }

    public void bindData(String avatarId, String nick) {
        itemText.setText(nick);
        icon.setAvatarId(avatarId);
        // The label is applied again on every bind, so a reused row shows the remove text each
        // time.
        removeFromListButton.setupWhiteView(context.getString(R.string.remove));
    }

    public ButtonInListItem getButton() {
        return removeFromListButton;
    }
}
