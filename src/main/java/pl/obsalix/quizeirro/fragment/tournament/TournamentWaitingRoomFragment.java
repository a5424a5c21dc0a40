/*
 * Drives the waiting room shown before a tournament begins. It reads arena details from the
 * fragment arguments and fills a horizontal list of joined and not-yet-joined users. If the
 * tournament has already started it runs a short countdown straight away; otherwise it polls the
 * API for arena changes, and ArenaChangesCallback routes each response by state code to
 * handleGameStart, updateView or displayUnavailableState. The timer view, one Handler and the
 * flags wasTimerSet, gameStarted, isStartTimerShown, timeoutElapsed and isTournamentStarted are
 * shared by the timer runnables, the poll callback and the CancelEvent subscriber, and together
 * decide when GameStartEvent is posted to EventBus.
 */
package pl.obsalix.quizeirro.fragment.tournament;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.adapter.TournamentWaitingRoomHorizontalAdapter;
import pl.obsalix.quizeirro.activity.TournamentActivity;
import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.quizeirro.data.event.CancelEvent;
import pl.obsalix.quizeirro.data.event.CloseSummaryEvent;
import pl.obsalix.quizeirro.data.event.GameStartEvent;
import pl.obsalix.quizeirro.data.listeners.SettingsChangeListener;
import pl.obsalix.quizeirro.data.model.TournamentArenaChanges;
import pl.obsalix.quizeirro.data.model.TournamentArenaDetails;
import pl.obsalix.quizeirro.data.model.UnfinishedTournamentData;
import pl.obsalix.quizeirro.data.model.User;
import pl.obsalix.quizeirro.data.model.response.TournamentArenaChangesResponse;
import pl.obsalix.quizeirro.data.preferences.AppPreferences;
import pl.obsalix.quizeirro.data.provider.api.QuizeirroApi;
import pl.obsalix.quizeirro.data.provider.api.callback.AuthRetryCallback;
import pl.obsalix.quizeirro.data.provider.api.callback.BaseApiCallback;
import pl.obsalix.quizeirro.fragment.BaseQuizFragment;
import pl.obsalix.quizeirro.traffic.QuizTraffic;
import pl.obsalix.quizeirro.view.IconWithDotsBackgroundView;
import pl.obsalix.quizeirro.view.QuizeirroTimerView;
import pl.obsalix.quizeirro.view.TournamentUnavailableView;
import pl.obsalix.quizeirro.view.dialog.IoExceptionDialog;

import retrofit2.Call;
import retrofit2.Response;

public class TournamentWaitingRoomFragment extends BaseQuizFragment {

    /**
     * Length of the short countdown run once the tournament is known to have started, before
     * GameStartEvent is posted; handleGameStart compares the timer's remaining time against the
     * same value 3 to decide whether restarting at this length is worthwhile.
     */
    private static final int HINT_TIME = 3;
    // Tournament state codes reported by the API
    private static final String STARTED = "S";
    private static final String POSTPONED = "P";

    /**
     * PUBLIC when the arena has no founder, PRIVATE_OWNER when the founder's name equals the
     * logged-in user name, PRIVATE otherwise.
     */
    private enum ViewType {
        PRIVATE, PRIVATE_OWNER, PUBLIC
    }

    private ViewType viewType;
    /**
     * Holds the users from getNotJoinedYet, while topPlayers holds getJoined; both are the
     * adapter's initial data and are never null once restoreState has seen arena details.
     */
    private List<User> participants;
    private List<User> topPlayers;
    private Handler handler;
    /**
     * Time left to start as reported by the server; updateView starts the timer from it and keeps
     * polling only while it is above 8, and timeoutRunnable sets it to 0.
     */
    private int countDown;

    private final QuizeirroApi tournamentApi = QuizeirroApi.getInstance();

    private TournamentArenaDetails arenaDetails;
    /**
     * Last change set applied by updateView; a response equal to it skips the timer and adapter
     * work, so nothing is applied twice.
     */
    private TournamentArenaChanges arenaState;
    private FragmentManager fragmentManager;
    private SettingsChangeListener loadingListener;
    @BindView(R.id.tournamentTimer)
    QuizeirroTimerView tournamentTimer;
    @BindView(R.id.horizontalRecyclerView)
    RecyclerView horizontalRecyclerView;
    private TournamentWaitingRoomHorizontalAdapter playersAdapter;
    /**
     * -1 means no poll has been made yet; startRefreshing then seeds it with the current Unix time
     * in seconds, POSTPONED responses replace it with the server's timestamp, and it is sent back
     * with each request.
     */
    private long lastChangeTime = -1;
    /**
     * True once a countdown has been started, so repeated POSTPONED responses do not restart it;
     * handleGameStart also requires it before posting the start event when the timer has run out.
     */
    private boolean wasTimerSet = false;
    /**
     * Set by handleGameStart so the poll callback does not run it again; onResume clears it when
     * the timer had finished, allowing another attempt.
     */
    private boolean gameStarted = false;
    /**
     * True once handleGameStart has switched the timer to the HINT_TIME countdown; after that, a
     * later call only posts the start event if that countdown has finished.
     */
    private boolean isStartTimerShown;
    /**
     * Set 1.5 s after the main countdown ends; lets a CancelEvent call handleGameStart again even
     * when gameStarted is already true.
     */
    private boolean timeoutElapsed = false;
    private AppPreferences userSession;
    @BindView(R.id.iconBackgroundView)
    IconWithDotsBackgroundView iconWithDotsBackgroundView;
    @BindDrawable(R.drawable.background_ribbon_green)
    Drawable background;
    @BindView(R.id.tournamentWaitingRoomTextView)
    TextView tournamentWaitingRoomTextView;
    @BindView(R.id.tournamentWaitingRoomPrivateTextView)
    TextView tournamentWaitingRoomPrivateTextView;
    @BindDrawable(R.drawable.icon_clock)
    Drawable icon;
    @BindColor(R.color.mainThemeBright)
    int brightColor;
    @BindColor(R.color.quizeirroWhite)
    int whiteColor;
    private int tournamentId;
    private boolean isTournamentStarted;
    @BindView(R.id.tournamentUnavailableView)
    TournamentUnavailableView tournamentUnavailableView;

    /**
     * Lets onResume tell the first resume apart from one that follows a pause.
     */
    private boolean isPaused = false;

    @BindView(R.id.backgroundColorHelper)
    View backgroundColorHelper;

    /**
     * Posted by updateView every 4 s while the tournament is still postponed; removed in
     * onDestroyView and when handleGameStart begins the start countdown.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d("waiting_room", "refresh runnable");
            startRefreshing();
        }
    };

    /**
     * Runs when the main countdown started in updateView ends. After a further 1500 ms it posts
     * GameStartEvent if a start has been signalled meanwhile, by the poll callback, a CancelEvent
     * or handleGameStart. Otherwise it polls once more, so the server's current state decides.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d("waiting_room", "timeout runnable");
            countDown = 0;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    timeoutElapsed = true;
                    if (isTournamentStarted) {
                        Log.d("waiting_room", "timeout runnable - isTournamentStarted == true");
                        EventBus.getDefault().



                                post(new GameStartEvent(buildStartRequest()));
                    } else {
                        Log.d("waiting_room", "timeout runnable - isTournamentStarted == false");
                        requestArenaChanges();
                    }
                }
            }, 1500);
        }
    };

    /**
     * Closes the unavailable-tournament view 4.5 s after it is shown, unless TournamentActivity
     * reports a game in progress; getActivity is checked because the fragment may have been
     * detached by then.
     */
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null && !((TournamentActivity) getActivity()).isGameInProgress()) {
                dismissInfoView();
            }
        }
    };

    /**
     * Binding must come before restoreState, because restoreState writes into the bound text view
     * and uses the bound colors; userSession must also be ready there for the owner check.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tournament_waiting_room, container, false);
        ButterKnife.bind(this, root);

        fragmentManager = getActivity().getSupportFragmentManager();
        userSession = AppPreferences.getInstance(getContext());

        restoreState(getArguments());

        return root;
    }

    /**
     * Creates a fresh Handler and clears the timer flags, reads the three argument keys, builds
     * the coloured heading and decides viewType, then continues into initViews. Example of the
     * spans: with a category named "Sport" the text is "Turniej\nSport\nrozpocznie się za";
     * offsets 0–8 ("Turniej\n") are bright, 8–13 are white, and 13 to the end is bright again.
     */
    @Override
    protected void restoreState(Bundle arguments) {
        isStartTimerShown = false;
        handler = new Handler();
        wasTimerSet = false;

        if (arguments != null) {
            arenaDetails = arguments.getParcelable("tournament_arena_details_key");
            tournamentId = arguments.getInt("tournament_id_key");
            isTournamentStarted = arguments.getBoolean("is_tournament_started_key");
        }

        if (arenaDetails != null) {
            String categoryName = arenaDetails.getCategory().getName();
            SpannableString text = new SpannableString("Turniej\n" + categoryName + "\nrozpocznie się za");

            text.setSpan(new ForegroundColorSpan(brightColor), 0, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            text.setSpan(new ForegroundColorSpan(whiteColor), 8, ("Turniej\n" + categoryName).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            text.setSpan(new ForegroundColorSpan(brightColor), ("Turniej\n" + categoryName).length(), ("Turniej\n" + categoryName + "\nrozpocznie się za").length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            tournamentWaitingRoomTextView.setText(text);

            // Null lists from the server are replaced with empty ones, so the adapter always
            // receives a list.
            participants = arenaDetails.getNotJoinedYet() == null ? new ArrayList<>() : arenaDetails.getNotJoinedYet();
            topPlayers = arenaDetails.getJoined() == null ? new ArrayList<>() : arenaDetails.getJoined();

            if (arenaDetails.getFounder() == null) {
                viewType = ViewType.PUBLIC;
            } else if (arenaDetails.getFounder() != null) {
                if (arenaDetails.getFounder().getName().equals(userSession.getUserName())) {
                    viewType = ViewType.PRIVATE_OWNER;
                } else {
                    viewType = ViewType.PRIVATE;
                }
            }
        }

        initViews();
    }

    /**
     * Notifies the host activity of loading and unfinished-duel state, cancels this tournament's
     * notification by id, and builds the list and layout. Neither layout method is called for
     * PRIVATE_OWNER. If the arena state is already STARTED or the arguments said so, non-public
     * lists are fully activated and the HINT_TIME countdown leads to timerFinishedRunnable;
     * otherwise polling begins.
     */
    @Override
    protected void initViews() {
        loadingListener.onStop2();
        loadingListener.onUnfinishedDuelsChanged(true);

        AppHelper.cancelNotification(getContext(), tournamentId);

        backgroundColorHelper.setVisibility(View.GONE);

        initPlayersList();

        if (viewType.equals(ViewType.PUBLIC)) {
            showPublicLayout();
        } else if (viewType.equals(ViewType.PRIVATE)) {
            showPrivateLayout();
        }

        if (arenaDetails.getState().equals(STARTED) || isTournamentStarted) {
            if (viewType != ViewType.PUBLIC) {
                playersAdapter.activateAll();
            }

            countDown = HINT_TIME;
            tournamentTimer.start(HINT_TIME, timerFinishedRunnable, true);
        } else {
            startRefreshing();
        }
    }

    private void initPlayersList() {
        // The adapter takes the joined list first and the not-yet-joined list second.
        playersAdapter = new TournamentWaitingRoomHorizontalAdapter(topPlayers, participants, getContext());

        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        horizontalRecyclerView.setLayoutManager(horizontalLayoutManager);
        horizontalRecyclerView.setAdapter(playersAdapter);
    }

    private void showPublicLayout() {
        // The private caption is made invisible rather than gone, so it still occupies its space
        // in the layout.
        tournamentWaitingRoomPrivateTextView.setVisibility(View.INVISIBLE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                horizontalRecyclerView.getLayoutParams();
        // Pins the list to the parent's bottom.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        horizontalRecyclerView.setLayoutParams(params);
    }

    private void showPrivateLayout() {
        // Shows the private caption; the list is pinned to the bottom as in the public layout.
        tournamentWaitingRoomPrivateTextView.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                horizontalRecyclerView.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        horizontalRecyclerView.setLayoutParams(params);
    }

    /**
     * Only the first call seeds lastChangeTime; later calls from refreshRunnable reuse the value
     * kept from the last POSTPONED response.
     */
    private void startRefreshing() {
        if (lastChangeTime == -1) {
            lastChangeTime = System.currentTimeMillis() / 1000;
        }

        requestArenaChanges();
    }

    /**
     * Handles each arena-changes poll. STARTED marks the tournament started and calls
     * handleGameStart unless it has already run. POSTPONED takes the new countdown and timestamp
     * and passes the change set to updateView. Any other state takes the countdown and shows the
     * unavailable view. A response with null data changes nothing and schedules no further poll.
     */
    private class ArenaChangesCallback extends BaseApiCallback<TournamentArenaChangesResponse> {

        @Override
        public void onResponse(Call<TournamentArenaChangesResponse> call, Response<TournamentArenaChangesResponse> response) {
            super.onResponse(call, response);
            loadingListener.onMainNotificationsChanged(false);

            if (response.body().getData() != null) {
                if (response.body().getData().getState().equals(STARTED)) {
                    Log.d("waiting_room", "TournamentArenaChangesCallback -> state S");

                    isTournamentStarted = true;
                    if (!gameStarted) {
                        Log.d("waiting_room", "TournamentArenaChangesCallback -> onGameShouldStart");

                        handleGameStart();
                    }
                } else if (response.body().getData().getState().equals(POSTPONED)) {
                    Log.d("waiting_room", "TournamentArenaChangesCallback -> updateView");

                    countDown = response.body().getData().getTimeLeftToStart();
                    lastChangeTime = response.body().getData().getTimestamp();

                    updateView(response.body().getData());
                } else {
                    Log.d("waiting_room", "TournamentArenaChangesCallback -> displayInfoView");

                    countDown = response.body().getData().getTimeLeftToStart();
                    displayUnavailableState(response.body().getData());
                }
            }
        }

        /**
         * Shows the IO-error dialog; its retry runnable raises the loading indicator again and
         * repeats the request with the current lastChangeTime, reusing this callback instance.
         */
        @Override
        public void onFailure(Call<TournamentArenaChangesResponse> call, Throwable t) {
            super.onFailure(call, t);
            loadingListener.onMainNotificationsChanged(false);

            runAfterInterstitial(new Runnable() {
                @Override
                public void run() {
                    loadingListener.onMainNotificationsChanged(true);
                    tournamentApi.getTournamentArenaChanges(tournamentId, lastChangeTime)
                            .enqueue(new AuthRetryCallback<>(ArenaChangesCallback.this, getContext()));
                }
            });
        }
    }

    private void requestArenaChanges() {
        Log.d("waiting_room", "getTournamentChanges");

        // The loading indicator raised here is lowered by ArenaChangesCallback on both success and
        // failure; each request wraps a new callback in AuthRetryCallback.
        loadingListener.onMainNotificationsChanged(true);
        tournamentApi.getTournamentArenaChanges(tournamentId, lastChangeTime)
                .enqueue(new AuthRetryCallback<>(new ArenaChangesCallback(), getContext()));
    }

    /**
     * Skips the timer and list work when the change set equals the one last applied. Otherwise,
     * with a non-negative countdown, it starts the timer once, adds joined users (public) or
     * updates them (private), and removes rejected users. Separately, it polls again in 4 s only
     * while more than 8 remains and the state is still POSTPONED: a countdown of 20 schedules a
     * refresh, while 6 does not, which leaves the next check to timeoutRunnable.
     */
    private void updateView(TournamentArenaChanges newState) {
        if (arenaState == null || !arenaState.equals(newState)) {

            if (countDown >= 0) {

                if (!wasTimerSet) {
                    Log.d("waiting_room", "wasTimerSet==false, startCountDown = " + countDown);
                    tournamentTimer.start(countDown, timeoutRunnable, true);
                    wasTimerSet = true;
                }

                if (newState != null) {
                    if (newState.getJoined() != null) {
                        // In public tournaments joined users are added; in private ones the
                        // existing entries are updated.
                        if (viewType == ViewType.PUBLIC) {
                            playersAdapter.addJoinedUsers(newState.getJoined());
                        } else {
                            playersAdapter.updateUsers(newState.getJoined());
                        }
                    }

                    if (newState.getRejected() != null) {
                        playersAdapter.removeUsers(newState.getRejected());
                    }
                }
            }

            arenaState = newState;
        }

        if (newState != null && countDown > 8 && newState.getState().equals(POSTPONED) && !isTournamentStarted) {
            handler.postDelayed(refreshRunnable, 4000);
        }
    }

    /**
     * Stops the timer and removes the pending poll and timeout runnables, so neither fires after
     * the view is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (tournamentTimer != null) {
            tournamentTimer.stop();
        }

        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
            handler.removeCallbacks(timeoutRunnable);
        }
    }

    /**
     * The cast throws ClassCastException if the host activity does not implement
     * SettingsChangeListener; initViews relies on this listener during onCreateView.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        loadingListener = (SettingsChangeListener) getActivity();
    }

    /**
     * Shows the IO-error dialog with the retry runnable and the finishTask runnable.
     */
    private void runAfterInterstitial(Runnable source) {
        new IoExceptionDialog().showDialog(source, finishTask, getActivity());
    }

    /**
     * End of the HINT_TIME countdown: posts GameStartEvent when the tournament is marked started,
     * and otherwise polls again.
     */
    private Runnable timerFinishedRunnable = new Runnable() {
        @Override
        public void run() {
            if (isTournamentStarted) {
                EventBus.getDefault().post(new GameStartEvent(buildStartRequest()));
            } else {
                requestArenaChanges();
            }
        }
    };

    public UnfinishedTournamentData buildStartRequest() {
        // The first constructor argument is null and the state is the literal "S", the same code
        // as STARTED.
        return new UnfinishedTournamentData(null, arenaDetails.getConfiguration(), tournamentId, "S");
    }

    /**
     * Ignored once the tournament is marked started. "N" and unknown codes give UNAVAILABLE, and
     * "F" gives FINISHED. For "C" the reason depends on getJoinedCount: 1 gives DIDNT_TAKE_PLACE,
     * 2 gives NOT_ENOUGH_PLAYERS, and anything else UNAVAILABLE. The view then shows the founder
     * name (null for public arenas) and is closed by dismissRunnable after 4.5 s.
     */
    private void displayUnavailableState(TournamentArenaChanges response) {
        if (!isTournamentStarted) {
            tournamentTimer.stop();

            TournamentUnavailableView.TournamentUnavailableReason reason;
            switch (response.getState()) {
                case "N":
                    reason = TournamentUnavailableView.TournamentUnavailableReason.UNAVAILABLE;
                    break;
                case "C":
                    if (response.getJoinedCount() == 1) {
                        reason = TournamentUnavailableView.TournamentUnavailableReason.DIDNT_TAKE_PLACE;
                    } else if (response.getJoinedCount() == 2) {
                        reason = TournamentUnavailableView.TournamentUnavailableReason.NOT_ENOUGH_PLAYERS;
                    } else {
                        reason = TournamentUnavailableView.TournamentUnavailableReason.UNAVAILABLE;
                    }
                    break;
                case "F":
                    reason = TournamentUnavailableView.TournamentUnavailableReason.FINISHED;
                    break;
                default:
                    reason = TournamentUnavailableView.TournamentUnavailableReason.UNAVAILABLE;
                    break;
            }

            tournamentUnavailableView.showState(arenaDetails.getFounder() != null ? arenaDetails.getFounder().getName() : null, arenaDetails.getCategory(), reason);
            tournamentUnavailableView.setVisibility(View.VISIBLE);

            handler.postDelayed(dismissRunnable, 4500);
        }
    }

    /**
     * Runs when the unavailable view is tapped or from dismissRunnable; the pending auto-dismiss
     * is removed first, so a tap does not lead to a second CloseSummaryEvent.
     */
    @OnClick(R.id.tournamentUnavailableView)
    public void dismissInfoView() {
        handler.removeCallbacks(dismissRunnable);
        loadingListener.onMainNotificationsChanged(false);
        EventBus.getDefault().post(new CloseSummaryEvent());
    }

    /**
     * Public arenas post GameStartEvent at once. For private arenas, before the hint countdown has
     * begun, the branch depends on the timer's remaining time. Above 3, the list is activated,
     * polling and timeout are cancelled, and a HINT_TIME countdown to timerFinishedRunnable
     * starts. At 0 or below, the event is posted if a timer had been set. Above 0 and up to 3, the
     * tournament is only marked started, so timeoutRunnable posts the event when the running
     * countdown ends. Once the hint countdown has begun, a call posts only if the timer has
     * finished.
     */
    private void handleGameStart() {
        gameStarted = true;

        if (viewType != ViewType.PUBLIC) {
            Log.d("waiting_room", "viewType != ViewType.PUBLIC");

            if (!isStartTimerShown) {
                Log.d("waiting_room", "!isStartTimerShown");

                if (tournamentTimer.getTimeRemaining() > 3) {
                    Log.d("waiting_room", "tournamentTimer.getTimeRemaining() > 3   time " + tournamentTimer.getTimeRemaining());

                    playersAdapter.activateAll();
                    if (handler != null) {
                        handler.removeCallbacks(refreshRunnable);
                        handler.removeCallbacks(timeoutRunnable);
                    }

                    tournamentTimer.start(HINT_TIME, timerFinishedRunnable, true);
                    isStartTimerShown = true;
                    wasTimerSet = true;
                } else if (tournamentTimer.getTimeRemaining() <= 0) {
                    Log.d("waiting_room", "tournamentTimer.getTimeRemaining() <= 0");

                    if (wasTimerSet) {
                        Log.d("waiting_room", "wasTimerSet == true");
                        isTournamentStarted = true;
                        EventBus.getDefault().post(new GameStartEvent(buildStartRequest()));
                    }
                } else {
                    Log.d("waiting_room", "tournamentTimer.getTimeRemaining() <= 3 && > 0");

                    if (wasTimerSet) {
                        Log.d("waiting_room", "wasTimerSet == true");
                        isTournamentStarted = true;
                    }
                }
            } else if (tournamentTimer != null && tournamentTimer.isFinished()) {
                Log.d("waiting_room", "tournamentTimer != null && tournamentTimer.isFinished()");
                EventBus.getDefault().post(new GameStartEvent(buildStartRequest()));
            }
        } else {
            Log.d("waiting_room", "viewType == ViewType.PUBLIC");
            EventBus.getDefault().post(new GameStartEvent(buildStartRequest()));
        }
    }

    /**
     * Registration is paired with unregistration in onStop, so CancelEvent is delivered only while
     * the fragment is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        loadingListener.onUnfinishedDuelsChanged(false);
        EventBus.getDefault().unregister(this);
    }

    /**
     * The tournament code is sent on the first resume, not on resumes that follow onPause. If the
     * countdown finished while the fragment was away, gameStarted is cleared and the server is
     * polled, so a start can still be handled.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!isPaused) {
            QuizTraffic.getInstance(getContext()).sendTournamentCode(getContext());
        }

        if (tournamentTimer != null && tournamentTimer.isFinished()) {
            gameStarted = false;
            requestArenaChanges();
        }

        isPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    /**
     * Treats a CancelEvent as a start signal: it marks the tournament started and runs
     * handleGameStart unless that has already run, except that after the main countdown's timeout
     * has elapsed it may run again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CancelEvent CancelEvent) {
        isTournamentStarted = true;

        Log.d("waiting_room", "OnStartTournamentNotificationEvent");

        if (!gameStarted || timeoutElapsed) {
            Log.d("waiting_room", "OnStartTournamentNotificationEvent -> onGameShouldStart");

            handleGameStart();
        }
    }

    @OnClick(R.id.infoButton)
    public void onInfoButtonClick() {
        // Shows the waiting-room info text as a long toast.
        Toast.makeText(getContext(), R.string.waitingForTournamentInfoText, Toast.LENGTH_LONG).show();

    }
}
