/*
 * Shows the participants of an upcoming tournament and lets the user join it or turn it down. The
 * fragment arguments carry the arena details and the tournament id. restoreState picks a mode from
 * them, and initViews then either fills the header, buttons and user list or, for an expired
 * tournament, shows the unavailable overlay. While the start is more than 8 seconds away and the
 * state is "P", a handler re-fetches the details every 5 seconds, and each response feeds
 * updateArenaDetails again. Join stops the timer and polling and sends an enter request; a failed
 * request opens a retry dialog, and the outcomes leave the fragment as EventBus events or as a
 * call on the host activity.
 */
package pl.obsalix.quizeirro.fragment.tournament;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.adapter.TournamentUsersAdapter;
import pl.obsalix.quizeirro.activity.TournamentActivity;
import pl.obsalix.quizeirro.data.event.CloseSummaryEvent;
import pl.obsalix.quizeirro.data.event.RejectInvitationRequestEvent;
import pl.obsalix.quizeirro.data.event.TournamentEnterEvent;
import pl.obsalix.quizeirro.data.listeners.SettingsChangeListener;
import pl.obsalix.quizeirro.data.model.TournamentArenaDetails;
import pl.obsalix.quizeirro.data.model.response.RequestResultResponse;
import pl.obsalix.quizeirro.data.model.response.TournamentArenaDetailsResponse;
import pl.obsalix.quizeirro.data.provider.api.QuizeirroApi;
import pl.obsalix.quizeirro.data.provider.api.callback.AuthRetryCallback;
import pl.obsalix.quizeirro.data.provider.api.callback.BaseApiCallback;
import pl.obsalix.quizeirro.fragment.BaseQuizFragment;
import pl.obsalix.quizeirro.traffic.QuizTraffic;
import pl.obsalix.quizeirro.common.ApiHelper;
import pl.obsalix.quizeirro.view.ButtonBottomIconLeft;
import pl.obsalix.quizeirro.view.ButtonBottomIconRight;
import pl.obsalix.quizeirro.view.IconWithDotsBackgroundView;
import pl.obsalix.quizeirro.view.TournamentHeaderView;
import pl.obsalix.quizeirro.view.TournamentUnavailableView;
import pl.obsalix.quizeirro.view.dialog.IoExceptionDialog;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fragment shown before starting the tournament round to notify the user about
 * the current participants
 */

public class TournamentUsersFragment extends BaseQuizFragment {

    @BindView(R.id.headerView)
    TournamentHeaderView headerView;

    @BindView(R.id.usersList)
    RecyclerView recyclerView;

    @BindView(R.id.rejectButton)
    ButtonBottomIconLeft rejectButton;

    @BindView(R.id.joinButton)
    ButtonBottomIconRight joinButton;

    @BindView(R.id.tournamentUnavailableView)
    TournamentUnavailableView tournamentUnavailableView;

    @BindDrawable(R.drawable.icon_category)
    Drawable tempIcon;

    @BindDrawable(R.drawable.background_ribbon_green)
    Drawable background;

    @BindView(R.id.noUsersView)
    RelativeLayout noUsersView;

    @BindView(R.id.iconWithBackground)
    IconWithDotsBackgroundView iconWithDotsBackgroundView;

    @BindDrawable(R.drawable.icon_tournament)
    Drawable icon;

    /**
     * Set once in restoreState. It picks the header text and button labels in initViews and
     * decides which event onRejectClick posts.
     */
    private TournamentMode mode;

    /**
     * Bundle keys read by restoreState. Whoever creates this fragment must put both the details
     * parcelable and the id under them.
     */
    private final static String TOURNAMENT_ID_KEY = "tournament_id_key";
    private final static String TOURNAMENT_ARENA_DETAILS_KEY = "tournament_arena_details_key";

    private int tournamentId;
    private TournamentUsersAdapter usersAdapter;
    private TournamentArenaDetails arenaDetails;
    private final QuizeirroApi apiService = QuizeirroApi.getInstance();
    /**
     * The host activity, cast in onAttach. onAttach runs before onCreateView, so initViews can
     * already use it. It gets true before each request and false when a response or failure comes
     * back.
     */
    private SettingsChangeListener loadingListener;
    /**
     * Created in onCreateView on the main thread. It carries the delayed refresh, the 5-second
     * poll and the auto-dismiss of the unavailable overlay.
     */
    private Handler handler;
    private FragmentManager fragmentManager;
    private boolean wasPaused = false;

    /**
     * Passed to the header timer in initViews. When it runs, it raises the loading indicator and
     * fetches the details 2000 ms later.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            loadingListener.onMainNotificationsChanged(true);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadArenaDetails();
                }
            }, 2000);

        }
    };
    /**
     * Posted by updateArenaDetails, so each successful fetch can schedule the next one and form
     * the polling loop.
     */
    private Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            loadArenaDetails();
        }
    };
    /**
     * Posted by showUnavailableView so the overlay closes by itself if the user does not tap it.
     */
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismissInfoView();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tournament_users, container, false);
        ButterKnife.bind(this, rootView);

        fragmentManager = getActivity().getSupportFragmentManager();
        handler = new Handler();

        // This runs after ButterKnife.bind and after the handler exists, because restoreState ends
        // in initViews, which touches the bound views and can post to the handler.
        restoreState(getArguments());

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The code is sent on the first resume of this instance. After any pause the flag
        // suppresses the next resume and is then reset. For example, going to the background and
        // back sends nothing.
        if (!wasPaused)
            QuizTraffic.getInstance(getContext()).sendTournamentCode(getContext());
        wasPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        wasPaused = true;
    }

    @Override
    protected void restoreState(Bundle arguments) {
        if (arguments != null) {
            arenaDetails = arguments.getParcelable(TOURNAMENT_ARENA_DETAILS_KEY);
            tournamentId = arguments.getInt(TOURNAMENT_ID_KEY);
        }

        // A founder with a non-empty name means an invitation (PRIVATE); anything else is PUBLIC.
        if (arenaDetails.getFounder() != null && !arenaDetails.getFounder().getName().isEmpty()) {
            mode = TournamentMode.PRIVATE;
        } else {
            mode = TournamentMode.PUBLIC;
        }
        // A negative time overrides either mode. For example, a private invite with
        // timeLeftToStart -1 becomes TIMEOUT and only shows the unavailable overlay.
        if (arenaDetails.getTimeLeftToStart() < 0) {
            mode = TournamentMode.TIMEOUT;
        }

        initViews();
    }

    @Override
    protected void initViews() {
        loadingListener.onProposeMinuteChanged(tournamentId);
        // The empty-list placeholder stays invisible until updateArenaDetails decides between it
        // and the list.
        noUsersView.setVisibility(View.INVISIBLE);

        iconWithDotsBackgroundView.showIcon(background, icon, false);
        usersAdapter = new TournamentUsersAdapter(arenaDetails, getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(usersAdapter);

        // PUBLIC and PRIVATE differ only in the founder name passed to the header and in the
        // reject button's label. Both start the header countdown with refreshRunnable and then run
        // updateArenaDetails.
        if (mode == TournamentMode.PUBLIC) {
            headerView.bindDataWithTimer(null, arenaDetails.getCategory(),
                    arenaDetails.getTimeLeftToStart(), refreshRunnable);
            rejectButton.setupContent(getString(R.string.exit), 0, false, false);
            joinButton.setupContent(getString(R.string.join), 0, false, false);

            // The details passed here are the same object as the stored field, so equals is true
            // and the new adapter is not refreshed again. The visibility check and the first poll
            // still happen.
            updateArenaDetails(arenaDetails);
        } else if (mode == TournamentMode.PRIVATE) {
            headerView.bindDataWithTimer(arenaDetails.getFounder().getName(), arenaDetails.getCategory(),
                    arenaDetails.getTimeLeftToStart(), refreshRunnable);
            rejectButton.setupContent(getString(R.string.dismiss), 0, false, false);
            joinButton.setupContent(getString(R.string.join), 0, false, false);

            updateArenaDetails(arenaDetails);
        } else {
            showUnavailableView(arenaDetails.getState());
        }
    }

    private void updateArenaDetails(TournamentArenaDetails arenaDetails) {
        // The placeholder appears only when all three user lists are null. Lists that are present
        // but empty still show the RecyclerView.
        if (arenaDetails.getJoined() == null && arenaDetails.getNotJoinedYet() == null
                && arenaDetails.getRejected() == null) {
            noUsersView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            noUsersView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        // The adapter and the stored details are replaced only when the new details differ by
        // equals, which avoids redrawing the list on identical poll results.
        if (!arenaDetails.equals(this.arenaDetails)) {
            if (usersAdapter != null)
                usersAdapter.updateData(arenaDetails);
            this.arenaDetails = arenaDetails;
        }

        // For example, 20 seconds left with state "P" schedules another fetch in 5 s. A later
        // response with 6 seconds left, or with any other state, posts nothing, so polling stops.
        if (arenaDetails.getTimeLeftToStart() > 8 && arenaDetails.getState().equals("P")) {
            //call api every 5 second if more than 8 sec left for tournament start
            handler.postDelayed(loadRunnable, 5000);
        }
    }

    /**
     * Shared by the poll, the delayed refresh and the already-started reply to join. The result
     * always goes through TournamentArenaDetailsCallback.
     */
    private void loadArenaDetails() {
        loadingListener.onMainNotificationsChanged(true);
        apiService.getTournamentArenaDetails(tournamentId)
                .enqueue(new AuthRetryCallback<>(new TournamentArenaDetailsCallback(), getContext()));
    }

    @OnClick(R.id.rejectButton)
    public void onRejectClick() {
        QuizTraffic.getInstance(getContext()).sendTournamentCode(getContext());
        QuizTraffic.getInstance(getContext()).trackTournamentDecline();

        // Declining a private invitation asks for the rejection to be sent with the tournament id.
        // A public tournament only closes the summary.
        if (mode == TournamentMode.PRIVATE)
            EventBus.getDefault().post(new RejectInvitationRequestEvent(tournamentId));
        else
            EventBus.getDefault().post(new CloseSummaryEvent());
    }

    @OnClick(R.id.joinButton)
    public void onJoinClick() {
        QuizTraffic.getInstance(getContext()).trackTournamentJoin();
        // Disabling the button keeps a second tap from sending another enter request while this
        // one is pending.
        joinButton.setEnabled(false);
        // The countdown and any queued refresh or poll are stopped, so no details fetch starts
        // while the user is joining.
        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
            handler.removeCallbacks(loadRunnable);
            headerView.pauseTimer();
        }

        loadingListener.onMainNotificationsChanged(true);
        apiService.enterTournament(tournamentId)
                .enqueue(new AuthRetryCallback<>(new EnterTournamentCallback(), getContext()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        loadingListener = (SettingsChangeListener) getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (headerView != null)
            headerView.pauseTimer();

        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
            handler.removeCallbacks(loadRunnable);
        }
    }

    /**
     * Handles the reply to an enter request. A present result code routes to a reload, the active
     * tournament or the enter event, and a missing result is treated as a failure.
     */
    private class EnterTournamentCallback extends BaseApiCallback<RequestResultResponse> {

        @Override
        public void onResponse(Call<RequestResultResponse> call,
                               Response<RequestResultResponse> response) {
            super.onResponse(call, response);
            if (response.body().getRequestResult() != null) {
                if (response.body().getRequestResult()
                        .getCode() == ApiHelper.ResultCode.TournamentAlreadyStartedOrFinished
                        .getCode()) {
                    // The tournament has already started or finished, so the details are reloaded.
                    // Their callback shows the unavailable overlay when the time left is negative.
                    loadArenaDetails();
                } else if (response.body().getRequestResult()
                        .getCode() == ApiHelper.ResultCode.PlayerAlreadyInTournament.getCode()) {
                    // The player is already in the tournament, so the host loads the active
                    // tournament. This happens only when the host is a TournamentActivity;
                    // otherwise nothing follows.
                    if (getActivity() instanceof TournamentActivity)
                        ((TournamentActivity) getActivity()).loadActiveTournament();
                } else {
                    // Any other result code counts as a successful entry and is announced with the
                    // id and the currently stored details.
                    EventBus.getDefault().post(new TournamentEnterEvent(tournamentId, arenaDetails));
                }
            } else {
                onFailure(call, new Throwable("EnterTournamentCallback: " +
                        "response.body().getData() == null  "
                        + response.body().getRequestResult()));
            }
        }

        @Override
        public void onFailure(Call<RequestResultResponse> call, final Throwable t) {
            super.onFailure(call, t);
            // The loading indicator is lowered before the dialog appears. The retry enqueues this
            // same callback instance again, so repeated failures keep reopening the dialog.
            loadingListener.onMainNotificationsChanged(false);

            runAfterAd(new Runnable() {
                @Override
                public void run() {
                    loadingListener.onMainNotificationsChanged(true);
                    apiService.enterTournament(tournamentId)
                            .enqueue(new AuthRetryCallback<>(EnterTournamentCallback.this,
                                    TournamentUsersFragment.this.getContext()));
                }
            });
        }

    }

    /**
     * Handles the details fetch. A negative time left ends in the unavailable overlay, otherwise
     * the screen is updated, and a missing payload goes to onFailure.
     */
    private class TournamentArenaDetailsCallback extends BaseApiCallback<TournamentArenaDetailsResponse> {

        @Override
        public void onResponse(Call<TournamentArenaDetailsResponse> call,
                               Response<TournamentArenaDetailsResponse> response) {
            super.onResponse(call, response);

            if (response.body().getData() != null) {
                loadingListener.onMainNotificationsChanged(false);
                if (response.body().getData().getTimeLeftToStart() < 0) {
                    showUnavailableView(response.body().getData().getState());
                } else if (getView() != null) {
                    updateArenaDetails(response.body().getData());
                }
            } else {
                onFailure(call, new Throwable("TournamentArenaDetailsCallback: " +
                        "response.body().getData() == null  "
                        + response.body().getRequestResult().toString()));
            }
        }

        @Override
        public void onFailure(Call<TournamentArenaDetailsResponse> call, final Throwable t) {
            super.onFailure(call, t);
            loadingListener.onMainNotificationsChanged(false);

            runAfterAd(new Runnable() {
                @Override
                public void run() {
                    loadingListener.onMainNotificationsChanged(true);
                    apiService.getTournamentArenaDetails(tournamentId)
                            .enqueue(new AuthRetryCallback<>(TournamentArenaDetailsCallback.this,
                                    TournamentUsersFragment.this.getContext()));
                }
            });
        }
    }

    /**
     * Shows the IO error dialog with the retry runnable and the inherited finishTask. Which of the
     * two runs is decided inside the dialog.
     */
    private void runAfterAd(Runnable runnable) {
        new IoExceptionDialog().showDialog(runnable, finishTask, getActivity());
    }

    private void showUnavailableView(String state) {
        // Mapping: "S" gives ALREADY_STARTED and "F" gives FINISHED. "N", "C" and every other
        // state give UNAVAILABLE, the default.
        TournamentUnavailableView.TournamentUnavailableReason reason =
                TournamentUnavailableView.TournamentUnavailableReason.UNAVAILABLE;
        if (state.equals("N"))
            reason = TournamentUnavailableView.TournamentUnavailableReason.UNAVAILABLE;
        else if (state.equals("C"))
            reason = TournamentUnavailableView.TournamentUnavailableReason.UNAVAILABLE;
        else if (state.equals("S"))
            reason = TournamentUnavailableView.TournamentUnavailableReason.ALREADY_STARTED;
        else if (state.equals("F"))
            reason = TournamentUnavailableView.TournamentUnavailableReason.FINISHED;

        // The founder and category come from the stored details, while the reason comes from the
        // state passed in, which may belong to a newer response.
        tournamentUnavailableView.showState(arenaDetails.getFounder() != null ?
                        arenaDetails.getFounder().getName() : null,
                arenaDetails.getCategory(), reason);
        tournamentUnavailableView.setVisibility(View.VISIBLE);

        // The overlay closes itself after 4500 ms unless the user taps it first.
        handler.postDelayed(dismissRunnable, 4500);
    }

    @OnClick(R.id.tournamentUnavailableView)
    public void dismissInfoView() {
        if (getContext() != null)
            QuizTraffic.getInstance(getContext()).sendTournamentCode(getContext());
        handler.removeCallbacks(dismissRunnable);
        loadingListener.onMainNotificationsChanged(false);
        EventBus.getDefault().post(new CloseSummaryEvent());
    }

    /**
     * PUBLIC and PRIVATE come from the founder's name. TIMEOUT comes from a negative time left and
     * takes precedence over both.
     */
    private enum TournamentMode {
        PUBLIC,
        PRIVATE,
        TIMEOUT
    }
}
