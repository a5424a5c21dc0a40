/*
 * Header row for a tournament list: it shows a caption and, for private lists only, a button for
 * creating a private tournament. Each constructor stores the context and then inflates the layout
 * into this view and binds its fields through ButterKnife, so the bound fields are filled before
 * any other method uses them. A tap on the button records the action through QuizTraffic and then
 * posts a TournamentGoToCreatePrivateEvent on the default EventBus. What happens next is left to
 * whichever subscribers are registered.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.data.event.TournamentGoToCreatePrivateEvent;
import pl.obsalix.quizeirro.traffic.QuizTraffic;

public class TournamentListHeaderView extends LinearLayout {

    @BindView(R.id.firstButton)
    ButtonDuels createPrivateTournamentButton;
    @BindView(R.id.headerButtonContainer)
    RelativeLayout headerButtonContainer;
    @BindView(R.id.listHeaderText)
    TextView listHeaderTextView;
    @BindColor(R.color.mainThemeBright)
    int bright;
    @BindColor(R.color.levelLockedColor)
    int dark;

    /**
     * Assigned in each constructor before init runs, because init reads it to get the inflater and
     * updateHeader reads it for the button label.
     */
    private Context context;


    public TournamentListHeaderView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TournamentListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();

    }

    public TournamentListHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();

    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root adds the layout's views as children, and they must exist
        // before ButterKnife.bind looks them up by id.
        inflater.inflate(R.layout.view_tournament_list_header, this);
        ButterKnife.bind(this);
    }

    /**
     * Shows the create button only when isPrivate is true and chooses the caption colour from
     * isVisible: true gives the bright theme colour, false the locked-level colour. The caption
     * text is set in both cases.
     */
    public void updateHeader(String messageText, boolean isPrivate, boolean isVisible) {
        if (isPrivate) {
            headerButtonContainer.setVisibility(View.VISIBLE);
            createPrivateTournamentButton.setupStyle(1,
                    context.getString(R.string.createPrivateTournament));
        }
        else {
            // GONE rather than INVISIBLE, so the hidden container takes no space in the layout.
            headerButtonContainer.setVisibility(GONE);
        }
        if (isVisible) {
            listHeaderTextView.setTextColor(bright);
        }
        else {
            listHeaderTextView.setTextColor(dark);
        }
        listHeaderTextView.setText(messageText);
        invalidate();
    }

    @OnClick(R.id.firstButton)
    public void onCreatePrivateTournamentClick() {
        // Records the tap first and then posts the event; this method does not change screens
        // itself.
        QuizTraffic.getInstance(getContext()).trackTournamentCreate();
        EventBus.getDefault().post(new TournamentGoToCreatePrivateEvent());
    }
}
