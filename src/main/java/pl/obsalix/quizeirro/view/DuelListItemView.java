/*
 * Shows one duel row. The caller passes a duel id at construction, then setItemData fills the
 * text, the avatar and a state code that picks the background colour. A tap on the row container
 * posts a reset event on the default EventBus. It then posts a duel event for this id that depends
 * on the stored state code, and for the three last-result states it also records a tracking call.
 * Until setItemData runs, the click compares against the default state 0.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.adapter.DuelsListAdapter.ViewType;
import pl.obsalix.quizeirro.data.event.DuelEvent;
import pl.obsalix.quizeirro.data.event.DuelResetEvent;
import pl.obsalix.quizeirro.traffic.QuizTraffic;
import pl.obsalix.quizeirro.view.avatar.AvatarView;

public class DuelListItemView extends RelativeLayout {
    private Context context;
    private Resources resources;
    /**
     * State code from DuelsListAdapter.ViewType, stored by setItemData and read on click.
     */
    private int duelState;
    private int duelId;
    @BindView(R.id.buttonWhite)
    RelativeLayout buttonWhite;
    @BindView(R.id.buttonDark)
    RelativeLayout buttonDark;
    @BindView(R.id.itemText)
    TextView itemText;
    @BindView(R.id.avatarView)
    AvatarView avatarView;

    public DuelListItemView(Context context, int duelId) {
        super(context);
        this.context = context;
        this.duelId = duelId;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_duel_list_item, this);
        ButterKnife.bind(this);
        resources = context.getResources();
    }

    public void setItemData(String text, int state, String avatarId) {
        this.duelState = state;
        itemText.setText(text);
        avatarView.setAvatarId(avatarId);
        avatarView.setVisibility(VISIBLE);
        // The text colour and the white button are set on every call whatever the state; only the
        // background differs between states.
        itemText.setTextColor(resources.getColor(R.color.mainThemeBright));
        setLayoutVisible(buttonWhite, true);
        // Ongoing and received rows get one background colour, and every other state code gets
        // another.
        if (state == ViewType.ONGOING.getCode() || state == ViewType.RECEIVED.getCode()) {
            setBackgroundColor(resources.getColor(R.color.levelLockedColor));
        } else {
            setBackgroundColor(resources.getColor(R.color.borderColor));
        }
    }

    @OnClick(R.id.duelListItemViewContainer)
    public void onDuelListItemClick() {
        sendDuelEvent();
    }

    private void sendDuelEvent() {
        // The reset event goes out first on every tap, even when the state matches no branch
        // below, so receivers see it before any DuelEvent.
        EventBus.getDefault().post(new DuelResetEvent());
        // The second argument is 4 for ongoing and for all three last-result states, 2 for
        // received and 1 for sent.
        if (duelState == ViewType.ONGOING.getCode()) {
            EventBus.getDefault().post(new DuelEvent(duelId, 4));
        } else if (duelState == ViewType.RECEIVED.getCode()) {
            EventBus.getDefault().post(new DuelEvent(duelId, 2));
        } else if (duelState == ViewType.SENT.getCode()) {
            EventBus.getDefault().post(new DuelEvent(duelId, 1));
        } else if(duelState == ViewType.LAST_LOST.getCode() || duelState ==  ViewType.LAST_WON.getCode() || duelState ==  ViewType.LAST_TIE.getCode()) {
            EventBus.getDefault().post(new DuelEvent(duelId, 4));
            // Tracking is chosen per result, after the shared DuelEvent has been posted.
            if(duelState ==  ViewType.LAST_LOST.getCode())
                QuizTraffic.getInstance(context).trackDuelRecentLosses();
            else if(duelState ==  ViewType.LAST_WON.getCode())
                QuizTraffic.getInstance(context).trackDuelRecentWins();
            else if(duelState ==  ViewType.LAST_TIE.getCode())
                QuizTraffic.getInstance(context).trackDuelRecentDraws();
        }
    }

    /**
     * Visibility and enabled state change together, and GONE also takes the layout out of
     * measuring.
     */
    private void setLayoutVisible(RelativeLayout layout, boolean visible) {
        if (visible) {
            layout.setVisibility(VISIBLE);
            layout.setEnabled(true);
        } else {
            layout.setVisibility(GONE);
            layout.setEnabled(false);
        }
    }
}
