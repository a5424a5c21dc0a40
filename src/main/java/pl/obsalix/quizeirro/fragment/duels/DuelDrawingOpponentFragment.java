/*
 * Displays a progress bar and a cancel button while the player waits for an opponent. A cancel tap
 * calls the activity's SettingsChangeListener with true, then sends the exit-waiting-room request,
 * whose reply reaches ExitWaitingRoomCallback. An Ok result calls the listener with false and
 * presses back. A failed call also calls it with false and opens a retry dialog whose retry
 * repeats the whole cancel tap. The hosting activity must implement SettingsChangeListener,
 * because onAttach casts it and both paths call it.
 */
package pl.obsalix.quizeirro.fragment.duels;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.common.ApiHelper;
import pl.obsalix.quizeirro.data.listeners.SettingsChangeListener;
import pl.obsalix.quizeirro.data.model.response.RequestResultResponse;
import pl.obsalix.quizeirro.data.provider.api.QuizeirroApi;
import pl.obsalix.quizeirro.data.provider.api.callback.AuthRetryCallback;
import pl.obsalix.quizeirro.data.provider.api.callback.BaseApiCallback;
import pl.obsalix.quizeirro.fragment.BaseQuizFragment;
import pl.obsalix.quizeirro.view.ButtonBottomIconLeft;
import pl.obsalix.quizeirro.view.ProgressBarView;
import pl.obsalix.quizeirro.view.dialog.IoExceptionDialog;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Shown while the player waits in the random-opponent room. DuelActivity replaces it with the
 * duel's summary when the "opponent found" push arrives. Back only closes the screen; the cancel
 * button also leaves the waiting room.
 */
public class DuelDrawingOpponentFragment extends BaseQuizFragment {

    @BindView(R.id.drawingOpponentProgress)
    ProgressBarView progressBarView;
    @BindView(R.id.drawingOpponentCancelButton)
    ButtonBottomIconLeft cancelButton;

    private final QuizeirroApi api = QuizeirroApi.getInstance();
    /**
     * The hosting activity, cast in onAttach; it is told true before the exit request and false
     * once that request ends.
     */
    private SettingsChangeListener loadingController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_duel_drawing_opponent, container, false);
        ButterKnife.bind(this, view);
        // The arguments are passed on, but this screen reads none of them; restoreState only sets
        // up the views.
        restoreState(getArguments());
        return view;
    }

    @Override
    protected void restoreState(Bundle arguments) {
        initViews();
    }

    /**
     * ProgressBarView draws with the paints setColors creates, so this runs before the first draw.
     */
    @Override
    protected void initViews() {
        progressBarView.setColors(R.color.mainThemeBright, R.color.levelLockedColor, R.color.quizeirroWhite, R.drawable.icon_hourglass);
        cancelButton.setupContent(getString(R.string.duelDrawingCancel), 0, false, false);
    }

    @OnClick(R.id.drawingOpponentCancelButton)
    public void onCancelClick() {
        loadingController.onMainNotificationsChanged(true);
        // The call runs asynchronously, so the screen stays up until ExitWaitingRoomCallback gets
        // the reply.
        api.exitWaitingRoom().enqueue(new AuthRetryCallback<>(new ExitWaitingRoomCallback(), getContext()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the activity does not implement SettingsChangeListener, so
        // no other activity can host this screen.
        loadingController = (SettingsChangeListener) getActivity();
    }

    /**
     * Once the room is left, back takes DuelActivity to the refreshed duels list.
     */
    private class ExitWaitingRoomCallback extends BaseApiCallback<RequestResultResponse> {
        @Override
        public void onResponse(Call<RequestResultResponse> call, Response<RequestResultResponse> response) {
            super.onResponse(call, response);
            // A null activity means the fragment was detached before the reply came, so no UI is
            // touched; a reply without a body or result also ends here.
            if (getActivity() == null || response.body() == null || response.body().getRequestResult() == null) {
                return;
            }
            // Only the Ok code clears the loading state and leaves; any other code leaves the
            // screen as it is.
            if (response.body().getRequestResult().getCode() == ApiHelper.ResultCode.Ok.getCode()) {
                loadingController.onMainNotificationsChanged(false);
                getActivity().onBackPressed();
            }
        }

        @Override
        public void onFailure(Call<RequestResultResponse> call, Throwable t) {
            super.onFailure(call, t);
            if (getActivity() == null) {
                return;
            }
            loadingController.onMainNotificationsChanged(false);
            // Retry calls onCancelClick, which turns loading on again and sends a fresh request;
            // finishTask, inherited from BaseQuizFragment, is the dialog's other action.
            new IoExceptionDialog().showDialog(new Runnable() {
                @Override
                public void run() {
                    onCancelClick();
                }
            }, finishTask, getActivity());
        }
    }
}
