/*
 * Shows the invited opponent and a message naming them, with a close button and a withdraw button.
 * The duel comes from the arguments, and its id is kept for the reject request and for getDuelId.
 * A withdraw tap records trackDuelCancelInvite through QuizTraffic, turns the activity's loading
 * state on and sends rejectDuel. The reply is handed to
 * DuelAcceptInvitationFragment.leaveAfterReject. A failed call opens a retry dialog that resends
 * without tracking again. The hosting activity must implement SettingsChangeListener.
 */
package pl.obsalix.quizeirro.fragment.duels;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.data.listeners.SettingsChangeListener;
import pl.obsalix.quizeirro.data.model.DuelDetails;
import pl.obsalix.quizeirro.data.model.response.RequestResultResponse;
import pl.obsalix.quizeirro.data.provider.api.QuizeirroApi;
import pl.obsalix.quizeirro.data.provider.api.callback.AuthRetryCallback;
import pl.obsalix.quizeirro.data.provider.api.callback.BaseApiCallback;
import pl.obsalix.quizeirro.fragment.BaseQuizFragment;
import pl.obsalix.quizeirro.traffic.QuizTraffic;
import pl.obsalix.quizeirro.view.ButtonBottomIconLeft;
import pl.obsalix.quizeirro.view.ButtonBottomIconRight;
import pl.obsalix.quizeirro.view.IconWithDotsBackgroundView;
import pl.obsalix.quizeirro.view.dialog.IoExceptionDialog;

import retrofit2.Call;
import retrofit2.Response;

/**
 * An invitation the player sent ("duel_details_data") that the opponent has not accepted yet.
 * DuelActivity swaps it for the duel's summary when the opponent accepts, and closes it when the
 * invitation is rejected. The player may withdraw the invitation.
 */
public class DuelWaitingForAcceptFragment extends BaseQuizFragment {

    @BindView(R.id.waitingForAcceptIcon)
    IconWithDotsBackgroundView iconView;
    @BindView(R.id.waitingForAcceptText)
    TextView infoTextView;
    @BindView(R.id.waitingForAcceptCancelButton)
    ButtonBottomIconLeft cancelInvitationButton;
    @BindView(R.id.waitingForAcceptCloseButton)
    ButtonBottomIconRight closeButton;

    /**
     * Passed to showOpponent together with the icon view.
     */
    @BindDrawable(R.drawable.background_ribbon_green)
    Drawable background;

    private final QuizeirroApi api = QuizeirroApi.getInstance();
    private SettingsChangeListener loadingController;
    private DuelDetails duelDetails;
    /**
     * Stays -1 when the arguments carry no duel details.
     */
    private int duelId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_duel_waiting_for_accept, container, false);
        ButterKnife.bind(this, view);
        restoreState(getArguments());
        return view;
    }

    @Override
    protected void restoreState(Bundle arguments) {
        // Without arguments, duelDetails stays null, yet initViews still runs.
        if (arguments != null) {
            duelDetails = arguments.getParcelable("duel_details_data");
        }
        if (duelDetails != null) {
            duelId = duelDetails.getDuelId();
        }
        initViews();
    }

    @Override
    protected void initViews() {
        // showOpponent fills the icon view and returns the opponent's name, which the info string
        // takes as its format argument.
        String name = DuelAcceptInvitationFragment.showOpponent(iconView, background, duelDetails);
        infoTextView.setText(getString(R.string.duelWaitingForAcceptInfo, name));
        cancelInvitationButton.setupContent(getString(R.string.duelCancelInvitation), 0, false, false);
        closeButton.setupContent(getString(R.string.close), 0, false, false);
    }

    public int getDuelId() {
        return duelId;
    }

    @OnClick(R.id.waitingForAcceptCloseButton)
    public void onCloseClick() {
        // Only closes the screen; unlike withdrawing, it sends no request.
        getActivity().onBackPressed();
    }

    /**
     * Withdrawing goes through the duel's reject request.
     */
    @OnClick(R.id.waitingForAcceptCancelButton)
    public void onCancelInvitationClick() {
        // Tracked once per tap: the retry dialog calls cancelInvitation directly, so retries are
        // not counted again.
        QuizTraffic.getInstance(getContext()).trackDuelCancelInvite();
        cancelInvitation();
    }

    private void cancelInvitation() {
        // Loading is turned on before the request; onFailure turns it off, and on a reply the
        // controller is handed to leaveAfterReject.
        loadingController.onMainNotificationsChanged(true);
        api.rejectDuel(duelId).enqueue(new AuthRetryCallback<>(new CancelInvitationCallback(), getContext()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the activity does not implement SettingsChangeListener.
        loadingController = (SettingsChangeListener) getActivity();
    }

    /**
     * A withdrawn invitation leaves for the duels list. When the server refuses (the duel has
     * already started, say), its message is shown and the list is opened as well.
     */
    private class CancelInvitationCallback extends BaseApiCallback<RequestResultResponse> {
        @Override
        public void onResponse(Call<RequestResultResponse> call, Response<RequestResultResponse> response) {
            super.onResponse(call, response);
            // Every reply, whatever its code, goes to leaveAfterReject, which
            // DuelAcceptInvitationFragment also uses.
            DuelAcceptInvitationFragment.leaveAfterReject(DuelWaitingForAcceptFragment.this, loadingController, response);
        }

        @Override
        public void onFailure(Call<RequestResultResponse> call, Throwable t) {
            super.onFailure(call, t);
            // A detached fragment shows no dialog and leaves the loading state untouched.
            if (getActivity() == null) {
                return;
            }
            loadingController.onMainNotificationsChanged(false);
            // Retry resends the reject for the same duelId; finishTask from BaseQuizFragment is
            // the dialog's other action.
            new IoExceptionDialog().showDialog(new Runnable() {
                @Override
                public void run() {
                    cancelInvitation();
                }
            }, finishTask, getActivity());
        }
    }
}
