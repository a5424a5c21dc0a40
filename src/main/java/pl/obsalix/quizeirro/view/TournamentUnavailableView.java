/*
 * Screen shown in place of a tournament that cannot be played, with the tournament header, an icon
 * and a message giving the reason. Construction inflates the layout and binds the fields.
 * showState then passes the expiry date and category to the header and picks a message from the
 * given reason. It also shows a fixed ribbon background and tournament icon in the icon view.
 */
package pl.obsalix.quizeirro.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.data.model.Category;

public class TournamentUnavailableView extends RelativeLayout {

    @BindView(R.id.headerView)
    TournamentHeaderView headerView;
    @BindView(R.id.iconView)
    IconWithDotsBackgroundView iconView;
    @BindView(R.id.infoTextView)
    TextView infoTextView;

    /**
     * Both drawables are fixed resources, and showState passes the same pair on every call.
     */
    @BindDrawable(R.drawable.background_ribbon_green)
    Drawable background;
    @BindDrawable(R.drawable.icon_tournament)
    Drawable tempIcon;

    /**
     * Each constant has its own branch in showState, and UNAVAILABLE shares its message with a
     * null reason.
     */
    public enum TournamentUnavailableReason {
        UNAVAILABLE,
        ALREADY_STARTED,
        DIDNT_TAKE_PLACE,
        NOT_ENOUGH_PLAYERS,
        FINISHED,
    }

    public TournamentUnavailableView(Context context) {
        super(context);
        init();
    }

    public TournamentUnavailableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public TournamentUnavailableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();

    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_tournament_unavailable, this);
        ButterKnife.bind(this);
    }

    /**
     * On every call the header data is set first, then the message, and the icon last, whatever
     * the reason is.
     */
    public void showState(String expiryDate, Category category, TournamentUnavailableReason reason) {

        headerView.bindDataHideTimer(expiryDate, category);
        // The messages are literal strings in the code, not string resources.
        if (reason != null) {
            // For an enum, equals compares identity, so this works the same as ==.
            if (reason.equals(TournamentUnavailableReason.ALREADY_STARTED)) {
                infoTextView.setText("Ups…\nTurniej zaczął się bez Ciebie");
            }
            else if (reason.equals(TournamentUnavailableReason.DIDNT_TAKE_PLACE)) {
                infoTextView.setText("Ehhh…\nnikt się nie zgłosił");
            }
            else if (reason.equals(TournamentUnavailableReason.FINISHED)) {
                infoTextView.setText("Turniej\njuż się zakończył");
            }
            else if (reason.equals(TournamentUnavailableReason.UNAVAILABLE)) {
                infoTextView.setText("Turniej\nsię nie odbył :(");
            }
            else if (reason.equals(TournamentUnavailableReason.NOT_ENOUGH_PLAYERS)) {
                infoTextView.setText("Za mała liczba graczy :(");
            }
            else {
                infoTextView.setText("Turniej\nsię nie odbył :(");
            }
        }
        else {
            // A null reason shows the same text as UNAVAILABLE and as the final else branch.
            infoTextView.setText("Turniej\nsię nie odbył :(");
        }

        iconView.showIcon(background,tempIcon,false);
    }
}
