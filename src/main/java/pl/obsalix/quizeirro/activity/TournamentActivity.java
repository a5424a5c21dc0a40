/*
 * Runs the tournament part of the app inside one fragment container and picks which screen to show
 * from launch extras, server replies and EventBus events. onCreate reads an unfinished tournament,
 * a notification payload and a notification id from the intent, and loadContent then chooses the
 * first request. Every request goes through QuizeirroApi wrapped in AuthRetryCallback. An inner
 * callback class turns each reply into a fragment transaction or, on failure, a retry dialog that
 * re-sends the same call with the same callback instance. Fragments reply through the
 * onMessageEvent subscribers, and the name of the top back stack entry drives back navigation and
 * how pushed updates are routed; every transaction made here uses the fragment tag as that name.
 */
package pl.obsalix.quizeirro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.common.ApiHelper;
import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.quizeirro.data.event.ApiEvent;
import pl.obsalix.quizeirro.data.event.CancelEvent;
import pl.obsalix.quizeirro.data.event.CloseSummaryEvent;
import pl.obsalix.quizeirro.data.event.DuelResetEvent;
import pl.obsalix.quizeirro.data.event.GameStartEvent;
import pl.obsalix.quizeirro.data.event.ProductsEvent;
import pl.obsalix.quizeirro.data.event.RejectInvitationRequestEvent;
import pl.obsalix.quizeirro.data.event.TournamentArenaEvent;
import pl.obsalix.quizeirro.data.event.TournamentCreateEvent;
import pl.obsalix.quizeirro.data.event.TournamentEnterEvent;
import pl.obsalix.quizeirro.data.event.TournamentGoToCreatePrivateEvent;
import pl.obsalix.quizeirro.data.event.TournamentInviteEvent;
import pl.obsalix.quizeirro.data.model.AllCategoriesData;
import pl.obsalix.quizeirro.data.model.LevelConfiguration;
import pl.obsalix.quizeirro.data.model.TournamentArenaDetails;
import pl.obsalix.quizeirro.data.model.TournamentCreateAgainHelper;
import pl.obsalix.quizeirro.data.model.TournamentDetails;
import pl.obsalix.quizeirro.data.model.TournamentsLists;
import pl.obsalix.quizeirro.data.model.UnfinishedTournamentData;
import pl.obsalix.quizeirro.data.model.duel.TournamentEnd;
import pl.obsalix.quizeirro.data.model.duel.TournamentInvite;
import pl.obsalix.quizeirro.data.model.duel.TournamentInvitationNotification;
import pl.obsalix.quizeirro.data.model.duel.TournamentNotificationData;
import pl.obsalix.quizeirro.data.model.duel.TournamentStarted;
import pl.obsalix.quizeirro.data.model.duel.TournamentUserEnd;
import pl.obsalix.quizeirro.data.model.response.AllCategoriesResponse;
import pl.obsalix.quizeirro.data.model.response.RequestResultResponse;
import pl.obsalix.quizeirro.data.model.response.TournamentArenaDetailsResponse;
import pl.obsalix.quizeirro.data.model.response.TournamentCreatePrivateResponse;
import pl.obsalix.quizeirro.data.model.response.TournamentDetailsResponse;
import pl.obsalix.quizeirro.data.model.response.TournamentListsResponse;
import pl.obsalix.quizeirro.data.model.response.UnfinishedTournamentResponse;
import pl.obsalix.quizeirro.data.preferences.AppPreferences;
import pl.obsalix.quizeirro.data.provider.api.QuizeirroApi;
import pl.obsalix.quizeirro.data.provider.api.callback.AuthRetryCallback;
import pl.obsalix.quizeirro.data.provider.api.callback.BaseApiCallback;
import pl.obsalix.quizeirro.fragment.game.GameFragment;
import pl.obsalix.quizeirro.fragment.game.StopGameFragment;
import pl.obsalix.quizeirro.fragment.tournament.TournamentCreateFragment;
import pl.obsalix.quizeirro.fragment.tournament.TournamentListFragment;
import pl.obsalix.quizeirro.fragment.tournament.TournamentSummaryFragment;
import pl.obsalix.quizeirro.fragment.tournament.TournamentUsersFragment;
import pl.obsalix.quizeirro.fragment.tournament.TournamentWaitingRoomFragment;
import pl.obsalix.quizeirro.traffic.QuizTraffic;
import pl.obsalix.quizeirro.view.dialog.IoExceptionDialog;

import retrofit2.Call;
import retrofit2.Response;

public class TournamentActivity extends BaseToolbarActivity {

    /**
     * Assigned in onCreate before any request is made; the null checks in popFragmentsExceptList
     * and isGameInProgress cover calls that arrive before then.
     */
    private FragmentManager fragmentManager;
    private final QuizeirroApi apiClient = QuizeirroApi.getInstance();
    /**
     * Parcelable from the launch extras; when present, its state string decides the first screen
     * in loadContent ahead of any notification payload.
     */
    private UnfinishedTournamentData unfinishedTournament;
    /**
     * Payload of the push that opened or re-opened the screen. onCreate, onNewIntent and
     * onUserUpdate replace it, and handleNotificationData and dismissNotification read it.
     */
    private TournamentNotificationData notificationData;
    /**
     * True only between onResume and onPause; showTournamentList commits its transaction only
     * while this holds.
     */
    private boolean isResumed;
    /**
     * A list reply that arrived while the activity was not resumed; onResume shows it once and
     * clears it.
     */
    private TournamentsLists pendingTournamentList;
    private int containerId;
    /**
     * Set by a TournamentStarted update that arrives while the back stack is not empty, and
     * cleared by TournamentEnd or by a game start; it is handed to the waiting room on
     * TournamentEnterEvent.
     */
    private boolean tournamentStarted;
    /**
     * Stays -1 when the launch intent carries no id. Any other value makes onResume report the
     * screen as "push", and lets dismissNotification cancel that notification.
     */
    private int notificationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tournament);
        ButterKnife.bind(this);
        fragmentManager = getSupportFragmentManager();
        containerId = R.id.fragmentContainer;
        // Keeps the soft keyboard hidden when the screen first appears, because fragments with
        // text fields may take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Bundle savedData = getIntent().getExtras();
        if(savedData != null) {
            unfinishedTournament = savedData.getParcelable("unfinished_tournament_key");
            notificationData = savedData.getParcelable("tournament_notification_data");
            // -1 is the marker for "not opened from a notification" that onResume and
            // dismissNotification test against.
            notificationId = savedData.getInt("notification_id", -1);
        }
        AppPreferences.getInstance(this);
        setActivity(this);

        // Must run after the extras are read, since loadContent branches on unfinishedTournament
        // and notificationData.
        loadContent();
    }

    @Override
    protected void loadContent() {
        // The order of checks sets the priority: an unfinished tournament from the intent wins
        // over a notification payload, and with neither the plain tournament list is requested. A
        // state of "S" opens the game at once without any request, and "P" loads arena details for
        // that id into the waiting room. A non-null state other than these two requests nothing.
        if(unfinishedTournament != null) {
            if(unfinishedTournament.getState() == null)
                apiClient.getTournaments().enqueue(new AuthRetryCallback<>(new ActiveTournamentCallback(), this));
            else if(unfinishedTournament.getState().equals("S"))
                showGame(unfinishedTournament);
            else if(unfinishedTournament.getState().equals("P"))
                loadTournamentDetails(unfinishedTournament.getTournamentId(), false);
        }
        else if(notificationData != null) {
            // Set to true before each request and back to false in the callback, on success or
            // failure, in the same way as every other request in this class.
            onMainNotificationsChanged(true);
            // The payload is handed to the callback so it can compare the server's unfinished
            // tournament id with the notification's id.
            apiClient.getUnfinishedTournament().enqueue(new AuthRetryCallback<>(new TournamentStateCallback(notificationData), this));
        }
        else {
            apiClient.getTournaments().enqueue(new AuthRetryCallback<>(new ActiveTournamentCallback(), this));
        }
    }

    /**
     * The callback gets no payload here, so it shows no id-mismatch toast and never falls through
     * to handleNotificationData.
     */
    public void loadActiveTournament() {
        apiClient.getUnfinishedTournament().enqueue(new AuthRetryCallback<>(new TournamentStateCallback(), this));
    }

    /**
     * Chooses the follow-up request by the payload's runtime subtype. Invites and invitation
     * notifications open the user list (withBackToUsers true), an end loads the result summary,
     * and a start asks again for the unfinished tournament. Any other subtype does nothing.
     */
    private void handleNotificationData() {
        if(notificationData instanceof TournamentInvite)
            loadTournamentDetails(notificationData.getTournamentId(), true);
        else if(notificationData instanceof TournamentEnd)
            apiClient.getTournamentDetails(notificationData.getTournamentId()).enqueue(new AuthRetryCallback<>(new TournamentResultCallback(notificationData.getTournamentId()), this));
        else if(notificationData instanceof TournamentStarted)
            apiClient.getUnfinishedTournament().enqueue(new AuthRetryCallback<>(new TournamentStateCallback(), this));
        else if(notificationData instanceof TournamentInvitationNotification)
            loadTournamentDetails(notificationData.getTournamentId(), true);
    }

    @OnClick(R.id.backBt)
    public void onBackClicked() {
        // Both the toolbar back button and the system back key go through handleBackPress, so all
        // back navigation rules live in one place.
        handleBackPress();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the framework never pops or finishes on its own; only
        // handleBackPress decides.
        handleBackPress();
    }

    private void showRetryDialog(Runnable runnable) {
        // finishRunnable, from the base activity, is the dialog's other action beside the retry.
        new IoExceptionDialog().showDialog(runnable, finishRunnable, this);
    }

    private void returnToMenu() {
        // If a MenuActivity instance reports itself active, this activity only closes. Otherwise a
        // new MenuActivity is started and this one is left in place.
        if(MenuActivity.isActive)
            finish();
        else
            startActivity(new Intent(this, MenuActivity.class));
    }

    /**
     * Acts on the tag of the top back stack entry. An empty back stack, or a tag with no branch
     * such as STOP_GAME_FRAGMENT, leaves the press with no effect. The summary and user list do
     * not pop; they reload the whole list through ActiveTournamentCallback. During a game the
     * press opens the stop-game prompt instead of leaving.
     */
    private void handleBackPress() {
        if(fragmentManager.getBackStackEntryCount() > 0) {
            String fragmentTag = getCurrentFragmentTag();
            if(fragmentTag != null) {
                if(fragmentTag.equals("TOURNAMENT_LIST_FRAGMENT") || fragmentTag.equals("TOURNAMENT_WAITING_ROOM_FRAGMENT")) {
                    returnToMenu();
                }
                else if(fragmentTag.equals("TOURNAMENT_SUMMARY_FRAG") || fragmentTag.equals("TOURNAMENT_USER_LIST_FRAGMENT")) {
                    QuizTraffic.getInstance(this).sendTournamentCode(this);
                    apiClient.getTournaments().enqueue(new AuthRetryCallback<>(new ActiveTournamentCallback(), this));
                }
                else if(fragmentTag.equals("GAME_FRAGMENT")) {
                    showStopGameFragment();
                }
                else if(fragmentTag.equals("TOURNAMENT_CREATE_FRAGMENT")) {
                    // The create screen handles back itself, for example by stepping back through
                    // its own stages, so the activity only forwards the press.
                    TournamentCreateFragment fragment = (TournamentCreateFragment)fragmentManager.findFragmentByTag("TOURNAMENT_CREATE_FRAGMENT");
                    fragment.goBack();
                }
                else if(fragmentTag.equals("FIND_USER_FRAGMENT")) {
                    // The pop runs before the tracking call and the onProposeHourChanged call, so
                    // both act on the screen that was under the find-user fragment.
                    fragmentManager.popBackStack();
                    QuizTraffic.getInstance(this).sendTournamentCode(this);
                    onProposeHourChanged(View.VISIBLE);
                }
            }
        }
    }

    public void hideKeyboard() {
        // The token comes from the focused view, so with nothing focused there is no window to
        // hide the keyboard from, and the call is skipped.
        if (getCurrentFocus() != null)
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setActivity(this);
        // Only the notification payload is taken from the new intent; notificationId and
        // unfinishedTournament keep their launch values, and getIntent still returns the original
        // intent.
        Bundle extras = intent.getExtras();
        if(extras != null) {
            notificationData = extras.getParcelable("tournament_notification_data");
            if(notificationData != null) {
                onMainNotificationsChanged(true);
                apiClient.getUnfinishedTournament().enqueue(new AuthRetryCallback<>(new TournamentStateCallback(notificationData), this));
            }
        }
    }

    private void dismissNotification() {
        // Acts only when the screen was opened from a notification and a payload is known. For
        // other payload types the stored id is cancelled and reset to -1, so later resumes neither
        // cancel it again nor report "push". For invitations the fixed id is cancelled and
        // notificationId keeps its value.
        if(notificationId != -1 && notificationData != null) {
            // invitation notifications are shown under a fixed id
            if(notificationData instanceof TournamentInvitationNotification)
                AppHelper.cancelNotification(this, 999999);
            else {
                AppHelper.cancelNotification(this, notificationId);
                notificationId = -1;
            }
        }
    }

    /**
     * Every entry pushed here is named after its fragment tag, so the name of the newest entry
     * identifies the visible screen. With three entries the entry at index 2 is read, and with
     * none the result is null.
     */
    public String getCurrentFragmentTag() {
        String fragmentTag = null;
        if(fragmentManager.getBackStackEntryCount() > 0)
            fragmentTag = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
        return fragmentTag;
    }

    private void showStopGameFragment() {
        // Removes any earlier stop prompt first, so repeated back presses during a game do not
        // stack several prompts.
        AppHelper.dismissDialog(fragmentManager, "STOP_GAME_FRAGMENT");
        QuizTraffic.getInstance(this).trackTournamentAbort();
        StopGameFragment fragment = new StopGameFragment();
        Bundle args = new Bundle();
        args.putInt("stop_game_type_key", StopGameFragment.TYPE_TOURNAMENT);
        fragment.setArguments(args);
        // The prompt is added, not replaced, so the game fragment underneath stays alive while the
        // player decides.
        fragmentManager.beginTransaction().add(containerId, fragment, "STOP_GAME_FRAGMENT")
                .addToBackStack("STOP_GAME_FRAGMENT").commit();
    }

    private void showTournamentList(TournamentsLists data) {
        // Fragment commits are avoided while the activity is paused or finishing, because a
        // transaction committed after state is saved throws. The data is parked in
        // pendingTournamentList instead, and onResume replays it.
        if (isResumed && !isFinishing()) {
            // Clears every other fragment first, so the list becomes the only screen in the
            // container.
            popFragmentsExceptList();
            TournamentListFragment fragment = (TournamentListFragment)fragmentManager.findFragmentByTag("TOURNAMENT_LIST_FRAGMENT");
            // An existing list fragment is refreshed and reused, and its old arguments are kept;
            // only a fresh fragment receives the new data.
            if(fragment != null)
                fragment.onRefresh();
            else {
                AppHelper.dismissDialog(fragmentManager, "TOURNAMENT_LIST_FRAGMENT");
                fragment = new TournamentListFragment();
                Bundle args = new Bundle();
                args.putParcelable("tournament_list_data_key", data);
                fragment.setArguments(args);
            }
            // Each call pushes another TOURNAMENT_LIST_FRAGMENT entry, which keeps
            // getCurrentFragmentTag reporting the list.
            fragmentManager.beginTransaction().replace(containerId, fragment, "TOURNAMENT_LIST_FRAGMENT")
                    .addToBackStack("TOURNAMENT_LIST_FRAGMENT")
                    .commit();
        }
        else
            pendingTournamentList = data;
    }

    /**
     * Each fragment is removed in its own commit that is not added to the back stack, so existing
     * back stack entries and their names stay in place.
     */
    private void popFragmentsExceptList() {
        if(fragmentManager != null) {
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment.getTag() != "TOURNAMENT_LIST_FRAGMENT")
                    fragmentManager.beginTransaction().remove(fragment).commit();
            }
        }
    }

    private void showGame(UnfinishedTournamentData data) {
        // Skipped while an existing game fragment reports a game in progress, so a repeated start
        // from a push or event does not restart a running game.
        if(!isGameInProgress()) {
            Bundle args = new Bundle();
            args.putParcelable("unfinished_tournament_key", data);
            AppHelper.dismissDialog(fragmentManager, "GAME_FRAGMENT");
            GameFragment fragment = new GameFragment();
            fragment.setArguments(args);
            fragmentManager.beginTransaction().replace(containerId, fragment, "GAME_FRAGMENT")
                    .addToBackStack("GAME_FRAGMENT").commit();
        }
    }

    public boolean isGameInProgress() {
        // Reports true only when a GAME_FRAGMENT exists and its own check returns true. A missing
        // manager or missing fragment gives false.
        if(fragmentManager != null) {
            GameFragment fragment = (GameFragment)fragmentManager.findFragmentByTag("GAME_FRAGMENT");
            if(fragment != null && fragment.isGameInProgress())
                return true;
        }
        return false;
    }

    /**
     * Added over the current screen rather than replacing it, so the screen below stays in the
     * container. Back on this tag reloads the list.
     */
    private void showTournamentUsers(int id, TournamentArenaDetails details) {
        AppHelper.dismissDialog(fragmentManager, "TOURNAMENT_USER_LIST_FRAGMENT");
        Bundle args = new Bundle();
        args.putParcelable("tournament_arena_details_key", details);
        args.putInt("tournament_id_key", id);
        TournamentUsersFragment fragment = new TournamentUsersFragment();
        fragment.setArguments(args);
        fragmentManager.beginTransaction().add(containerId, fragment, "TOURNAMENT_USER_LIST_FRAGMENT")
                .addToBackStack("TOURNAMENT_USER_LIST_FRAGMENT").commit();
    }

    /**
     * Replaces the current screen. The started flag lets the waiting room know the tournament may
     * already be under way.
     */
    private void showWaitingRoom(int id, TournamentArenaDetails details, boolean tournamentStarted) {
        AppHelper.dismissDialog(fragmentManager, "TOURNAMENT_WAITING_ROOM_FRAGMENT");
        Bundle args = new Bundle();
        args.putParcelable("tournament_arena_details_key", details);
        args.putInt("tournament_id_key", id);
        args.putBoolean("is_tournament_started_key", tournamentStarted);
        TournamentWaitingRoomFragment fragment = new TournamentWaitingRoomFragment();
        fragment.setArguments(args);
        fragmentManager.beginTransaction().replace(containerId, fragment, "TOURNAMENT_WAITING_ROOM_FRAGMENT")
                .addToBackStack("TOURNAMENT_WAITING_ROOM_FRAGMENT").commit();
    }

    /**
     * Added on top of the current screen. The draft carries earlier choices into the form when a
     * tournament is created again.
     */
    private void showCreateTournament(AllCategoriesData data, TournamentCreateAgainHelper tournamentDraft) {
        AppHelper.dismissDialog(fragmentManager, "TOURNAMENT_CREATE_FRAGMENT");
        Bundle args = new Bundle();
        args.putParcelable("category_list_key", data);
        args.putParcelable("tournament_create_again_helper", tournamentDraft);
        TournamentCreateFragment fragment = new TournamentCreateFragment();
        fragment.setArguments(args);
        fragmentManager.beginTransaction().add(containerId, fragment, "TOURNAMENT_CREATE_FRAGMENT")
                .addToBackStack("TOURNAMENT_CREATE_FRAGMENT").commit();
    }

    /**
     * If the summary is already the top entry and visible, it is updated in place with the new
     * details. Otherwise a new summary replaces the current screen. This can happen when the tag
     * matches but the fragment is hidden under an added one.
     */
    private void showTournamentSummary(TournamentDetails data, int tournamentId, LevelConfiguration levelConfiguration) {
        if(getCurrentFragmentTag() != null && getCurrentFragmentTag().equals("TOURNAMENT_SUMMARY_FRAG")) {
            TournamentSummaryFragment fragment = (TournamentSummaryFragment)fragmentManager.findFragmentByTag("TOURNAMENT_SUMMARY_FRAG");
            if(fragment.isVisible())
                fragment.onTournamentFinish(data);
            else
                openTournamentSummary(data, tournamentId, levelConfiguration);
        }
        else
            openTournamentSummary(data, tournamentId, levelConfiguration);
    }

    private void openTournamentSummary(TournamentDetails data, int tournamentId, LevelConfiguration levelConfiguration) {
        AppHelper.dismissDialog(fragmentManager, "TOURNAMENT_SUMMARY_FRAG");
        Bundle args = new Bundle();
        args.putParcelable("tournament_details_key", data);
        args.putParcelable("level_configuration_key", levelConfiguration);
        args.putInt("tournament_id_key", tournamentId);
        TournamentSummaryFragment fragment = new TournamentSummaryFragment();
        fragment.setArguments(args);
        fragmentManager.beginTransaction().replace(containerId, fragment, "TOURNAMENT_SUMMARY_FRAG")
                .addToBackStack("TOURNAMENT_SUMMARY_FRAG")
                .commit();
    }

    /**
     * The flag picks the screen the arena details open: true shows the user list, false shows the
     * waiting room.
     */
    public void loadTournamentDetails(int id, boolean withBackToUsers) {
        apiClient.getTournamentArenaDetails(id).enqueue(new AuthRetryCallback<>(new TournamentArenaDetailsCallback(id, withBackToUsers), this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TournamentInviteEvent event) {
        // Details that come with the event are shown at once; without them the summary is fetched
        // from the server first.
        if(event.getTournamentDetails() != null)
            showTournamentSummary(event.getTournamentDetails(), event.getTournamentId(), event.getLevelConfiguration());
        else
            apiClient.getTournamentDetails(event.getTournamentId()).enqueue(new AuthRetryCallback<>(new TournamentResultCallback(event.getTournamentId()), this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RejectInvitationRequestEvent event) {
        // On success RejectInvitationCallback posts CloseSummaryEvent, which this class handles by
        // reloading the list.
        apiClient.rejectTournamentInvitation(event.getTournamentId()).enqueue(new AuthRetryCallback<>(new RejectInvitationCallback(event.getTournamentId()), this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TournamentEnterEvent event) {
        // Clears the toolbar's tournament badges, since the user is now inside the tournament.
        toolbar.clearTournamentNotifications();
        showWaitingRoom(event.getTournamentId(), event.getDetails(), tournamentStarted);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GameStartEvent event) {
        toolbar.clearTournamentNotifications();
        // System notifications for tournaments are keyed by tournament id, the same key
        // onUserUpdate cancels with.
        AppHelper.cancelNotification(this, event.getUnfinishedTournament().getTournamentId());
        // Cleared before the game starts, so a later TournamentEnterEvent does not open the
        // waiting room as already started.
        tournamentStarted = false;
        showGame(event.getUnfinishedTournament());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TournamentArenaEvent event) {
        // Always opens the user list for that tournament.
        loadTournamentDetails(event.getTournamentId(), true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseSummaryEvent event) {
        // Also reached after a rejected invitation, through the CloseSummaryEvent posted by
        // RejectInvitationCallback.
        apiClient.getTournaments().enqueue(new AuthRetryCallback<>(new ActiveTournamentCallback(), this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TournamentGoToCreatePrivateEvent event) {
        // The draft from the event travels through the category request to showCreateTournament.
        apiClient.getAllCategories().enqueue(new AuthRetryCallback<>(new CategoryListCallback(event.getHelper()), this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TournamentCreateEvent event) {
        // The same three values go to the callback, so the retry dialog can repeat the exact
        // request.
        apiClient.createPrivateTournament(event.getCategoryId(), event.getOpponentsIds(), event.getMaxWaitTime())
                .enqueue(new AuthRetryCallback<>(new CreateTournamentCallback(event.getCategoryId(), event.getOpponentsIds(), event.getMaxWaitTime()), this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DuelResetEvent event) {
        // Only hides the soft keyboard; nothing else is reset here.
        hideKeyboard();
    }

    @Override
    protected void onUserUpdate(ProductsEvent event) {
        // Removes the system notification for the tournament, because the update is handled on
        // this open screen instead.
        AppHelper.cancelNotification(this, event.getNotificationData().getTournamentId());
        notificationData = event.getNotificationData();
        int tournamentId = notificationData.getTournamentId();
        String fragmentTag = getCurrentFragmentTag();
        // Routes the update by payload type and by the top screen. A start only sets the flag when
        // some fragment is on the back stack, and a visible waiting room is also sent a
        // CancelEvent. An end refreshes an open summary, or shows a toolbar notification over the
        // list. An invite refreshes an open list, or otherwise becomes a toolbar notification. A
        // finished participant is passed to an open summary. Any other combination is ignored.
        if(notificationData instanceof TournamentStarted) {
            if(fragmentTag != null) {
                tournamentStarted = true;
                if(fragmentTag.equals("TOURNAMENT_WAITING_ROOM_FRAGMENT"))
                    EventBus.getDefault().post(new CancelEvent());
            }
        }
        else if(notificationData instanceof TournamentEnd) {
            tournamentStarted = false;
            if(fragmentTag != null && fragmentTag.equals("TOURNAMENT_SUMMARY_FRAG"))
                apiClient.getTournamentDetails(tournamentId).enqueue(new AuthRetryCallback<>(new TournamentResultCallback(tournamentId), this));
            else if(fragmentTag != null && fragmentTag.equals("TOURNAMENT_LIST_FRAGMENT")) {
                addAndShowTournamentNotification(event.getNotificationData(), this);
            }
        }
        else if(notificationData instanceof TournamentInvite) {
            if(fragmentTag != null && fragmentTag.equals("TOURNAMENT_LIST_FRAGMENT")) {
                TournamentListFragment fragment = (TournamentListFragment)fragmentManager.findFragmentByTag("TOURNAMENT_LIST_FRAGMENT");
                fragment.onRefresh();
            }
            else
                addAndShowTournamentNotification(notificationData, this);
        }
        else if(notificationData instanceof TournamentUserEnd) {
            if(fragmentTag != null && fragmentTag.equals("TOURNAMENT_SUMMARY_FRAG")) {
                TournamentSummaryFragment fragment = (TournamentSummaryFragment)fragmentManager.findFragmentByTag("TOURNAMENT_SUMMARY_FRAG");
                fragment.onParticipantUpdate(((TournamentUserEnd)notificationData).getUserWithScore());
            }
        }
    }

    @Override
    protected void onGameUpdate(ApiEvent event) {
        // Duel updates are always shown as toolbar notifications, whatever tournament screen is
        // open.
        addAndShowDuelNotification(event.getNotificationData(), this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so that list replies arriving while paused are parked, not committed.
        isResumed = false;
        QuizTraffic.getInstance(this).resetTraffic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs before dismissNotification, which may reset notificationId to -1, so a screen
        // opened from a push is still reported as "push" on this resume.
        QuizTraffic.getInstance(this).trackTournamentScreen(this, notificationId != -1 ? "push" : null);
        // Must be true before the pending list is replayed, or showTournamentList would park the
        // data again.
        isResumed = true;
        dismissNotification();
        if (pendingTournamentList != null) {
            TournamentsLists data = pendingTournamentList;
            // Cleared before the call, so showTournamentList can store a new value if it still
            // cannot show the list.
            pendingTournamentList = null;
            showTournamentList(data);
        }
    }

    /**
     * Handles the list reply. A body with null data resets the request flag and shows nothing.
     */
    private class ActiveTournamentCallback extends BaseApiCallback<TournamentListsResponse> {
        @Override
        public void onResponse(Call<TournamentListsResponse> call, Response<TournamentListsResponse> response) {
            super.onResponse(call, response);
            onMainNotificationsChanged(false);
            if(response.body().getData() != null)
                showTournamentList(response.body().getData());
        }

        @Override
        public void onFailure(Call<TournamentListsResponse> call, Throwable t) {
            super.onFailure(call, t);
            onMainNotificationsChanged(false);
            // The retry reuses this same callback instance inside a new AuthRetryCallback.
            showRetryDialog(new Runnable() {
                @Override
                public void run() {
                    onMainNotificationsChanged(true);
                    apiClient.getTournaments().enqueue(new AuthRetryCallback<>(ActiveTournamentCallback.this, getOuterActivity()));
                }
            });
        }

        /**
         * Inside the anonymous Runnable, this refers to the Runnable, so the activity is reached
         * through this helper.
         */
        final TournamentActivity getOuterActivity() {
            return TournamentActivity.this;
        }
    }

    /**
     * Loads full details for one tournament and shows them as its summary. The id is kept so a
     * retry asks for the same tournament.
     */
    private class TournamentResultCallback extends BaseApiCallback<TournamentDetailsResponse> {
        private int tournamentId;

        public TournamentResultCallback(int tournamentId) {
            this.tournamentId = tournamentId;
        }

        @Override
        public void onResponse(Call<TournamentDetailsResponse> call, Response<TournamentDetailsResponse> response) {
            super.onResponse(call, response);
            // Only a result code equal to ApiHelper's Ok counts as success. Any other code is sent
            // to onFailure, so the user sees the retry dialog.
            if(response.body().getRequestResult().getCode() == ApiHelper.ResultCode.Ok.getCode()) {
                onMainNotificationsChanged(false);
                // No level configuration is known on this path, so the summary receives null for
                // it.
                showTournamentSummary(response.body().getData(), tournamentId, null);
            }
            else
                onFailure(call, new Throwable("TournamentResultCallback: response.body().getData() == null  " + response.body().getRequestResult().toString()));
        }

        @Override
        public void onFailure(Call<TournamentDetailsResponse> call, Throwable t) {
            super.onFailure(call, t);
            onMainNotificationsChanged(false);
            // The retry repeats getTournamentDetails with the stored id and this same callback.
            showRetryDialog(new Runnable() {
                @Override
                public void run() {
                    onMainNotificationsChanged(true);
                    apiClient.getTournamentDetails(tournamentId).enqueue(new AuthRetryCallback<>(TournamentResultCallback.this, getOuterActivity()));
                }
            });
        }

        final TournamentActivity getOuterActivity() {
            return TournamentActivity.this;
        }
    }

    /**
     * Loads arena details for one tournament and opens either the user list or the waiting room,
     * depending on the flag stored at creation.
     */
    private class TournamentArenaDetailsCallback extends BaseApiCallback<TournamentArenaDetailsResponse> {
        private int tournamentId;
        private boolean goToUsers;

        public TournamentArenaDetailsCallback(int tournamentId, boolean goToUsers) {
            this.tournamentId = tournamentId;
            this.goToUsers = goToUsers;
        }

        @Override
        public void onResponse(Call<TournamentArenaDetailsResponse> call, Response<TournamentArenaDetailsResponse> response) {
            super.onResponse(call, response);
            if(response.body().getData() != null) {
                onMainNotificationsChanged(false);
                if(goToUsers)
                    showTournamentUsers(tournamentId, response.body().getData());
                else
                    showWaitingRoom(tournamentId, response.body().getData(), isToolbarItemVisible(tournamentId));
            }
            else
                onFailure(call, new Throwable("TournamentArenaDetailsCallback: response.body().getData() == null  " + response.body().getRequestResult().toString()));
        }

        @Override
        public void onFailure(Call<TournamentArenaDetailsResponse> call, Throwable t) {
            super.onFailure(call, t);
            onMainNotificationsChanged(false);
            showRetryDialog(new Runnable() {
                @Override
                public void run() {
                    onMainNotificationsChanged(true);
                    // The retry keeps both the id and the goToUsers choice, because the same
                    // callback instance is reused.
                    apiClient.getTournamentArenaDetails(tournamentId).enqueue(new AuthRetryCallback<>(TournamentArenaDetailsCallback.this, getOuterActivity()));
                }
            });
        }

        final TournamentActivity getOuterActivity() {
            return TournamentActivity.this;
        }
    }

    /**
     * Sends a rejection for one invitation and returns to the list on success by posting
     * CloseSummaryEvent.
     */
    private class RejectInvitationCallback extends BaseApiCallback<RequestResultResponse> {
        private int invitationId;

        public RejectInvitationCallback(int invitationId) {
            this.invitationId = invitationId;
        }

        @Override
        public void onResponse(Call<RequestResultResponse> call, Response<RequestResultResponse> response) {
            super.onResponse(call, response);
            // Success is judged only by the presence of a request result, not by its code.
            if(response.body().getRequestResult() != null) {
                onMainNotificationsChanged(false);
                EventBus.getDefault().post(new CloseSummaryEvent());
            }
            else
                onFailure(call, new Throwable("RejectTournamentInvitationCallback: response.body().getData() == null  " + response.body().getRequestResult()));
        }

        @Override
        public void onFailure(Call<RequestResultResponse> call, Throwable t) {
            super.onFailure(call, t);
            onMainNotificationsChanged(false);
            showRetryDialog(new Runnable() {
                @Override
                public void run() {
                    onMainNotificationsChanged(true);
                    // The retry rejects the same stored id again.
                    apiClient.rejectTournamentInvitation(invitationId).enqueue(new AuthRetryCallback<>(RejectInvitationCallback.this, getOuterActivity()));
                }
            });
        }

        final TournamentActivity getOuterActivity() {
            return TournamentActivity.this;
        }
    }

    /**
     * Holds the three creation arguments so that a retry sends the identical create request.
     */
    private class CreateTournamentCallback extends BaseApiCallback<TournamentCreatePrivateResponse> {
        private int categoryId;
        private String tournamentName;
        private int levelId;

        public CreateTournamentCallback(int categoryId, String tournamentName, int levelId) {
            this.categoryId = categoryId;
            this.tournamentName = tournamentName;
            this.levelId = levelId;
        }

        @Override
        public void onResponse(Call<TournamentCreatePrivateResponse> call, Response<TournamentCreatePrivateResponse> response) {
            super.onResponse(call, response);
            // On success the new tournament's id from the reply is loaded into the waiting room,
            // not the user list.
            if(response.body().getData() != null) {
                onMainNotificationsChanged(false);
                loadTournamentDetails(response.body().getData().getTournamentId(), false);
            }
            else
                onFailure(call, new Throwable("CreateTournamentCallback: response.body().getData() == null  " + response.body().getRequestResult().toString()));
        }

        @Override
        public void onFailure(Call<TournamentCreatePrivateResponse> call, Throwable t) {
            super.onFailure(call, t);
            onMainNotificationsChanged(false);
            showRetryDialog(new Runnable() {
                @Override
                public void run() {
                    onMainNotificationsChanged(true);
                    // The stored values are passed back in the same order as in the original
                    // createPrivateTournament call.
                    apiClient.createPrivateTournament(categoryId, tournamentName, levelId).enqueue(new AuthRetryCallback<>(CreateTournamentCallback.this, getOuterActivity()));
                }
            });
        }

        final TournamentActivity getOuterActivity() {
            return TournamentActivity.this;
        }
    }

    /**
     * Fetches all categories for the create form and carries the draft through to
     * showCreateTournament.
     */
    private class CategoryListCallback extends BaseApiCallback<AllCategoriesResponse> {
        private TournamentCreateAgainHelper tournamentDraft;

        public CategoryListCallback(TournamentCreateAgainHelper tournamentDraft) {
            this.tournamentDraft = tournamentDraft;
        }

        @Override
        public void onResponse(Call<AllCategoriesResponse> call, Response<AllCategoriesResponse> response) {
            super.onResponse(call, response);
            if(response.body().getData() != null) {
                onMainNotificationsChanged(false);
                // The create form is opened only once categories are known, together with the
                // draft from the event.
                showCreateTournament(response.body().getData(), tournamentDraft);
            }
            else
                onFailure(call, new Throwable("AllCategoriesCallback: response.body().getData() == null  " + response.body().getRequestResult().toString()));
        }

        @Override
        public void onFailure(Call<AllCategoriesResponse> call, Throwable t) {
            super.onFailure(call, t);
            onMainNotificationsChanged(false);
            showRetryDialog(new Runnable() {
                @Override
                public void run() {
                    onMainNotificationsChanged(true);
                    // The retry uses the same instance, so the draft is not lost.
                    apiClient.getAllCategories().enqueue(new AuthRetryCallback<>(CategoryListCallback.this, getOuterActivity()));
                }
            });
        }

        final TournamentActivity getOuterActivity() {
            return TournamentActivity.this;
        }
    }

    /**
     * Decides the screen from the server's view of the user's unfinished tournament. The optional
     * payload is used for an id check and as a fallback.
     */
    private class TournamentStateCallback extends BaseApiCallback<UnfinishedTournamentResponse> {
        /**
         * Shadows the activity field of the same name. It is null when the no-argument constructor
         * is used, which turns off the id check and the fallback below.
         */
        private TournamentNotificationData notificationData;

        public TournamentStateCallback() { }

        public TournamentStateCallback(TournamentNotificationData notificationData) {
            this.notificationData = notificationData;
        }

        @Override
        public void onResponse(Call<UnfinishedTournamentResponse> call, Response<UnfinishedTournamentResponse> response) {
            super.onResponse(call, response);
            if (response.body().getData() != null) {
                if (response.body().getData().getState() != null) {
                    // State "S" opens the game. State "P" loads the waiting room for the server's
                    // tournament.
                    if (response.body().getData().getState().equals("S")) {
                        showGame(response.body().getData());
                        onMainNotificationsChanged(false);
                    }
                    else if (response.body().getData().getState().equals("P")) {
                        // A notification for tournament 5 while the server reports tournament 7
                        // shows the toast. The user is still taken to tournament 7, since only one
                        // can be unfinished.
                        if(notificationData != null && notificationData.getTournamentId() != response.body().getData().getTournamentId())
                            Toast.makeText(TournamentActivity.this, R.string.alreadyInTournament, Toast.LENGTH_SHORT).show();

                        // The request flag stays set here until the arena details callback resets
                        // it.
                        loadTournamentDetails(response.body().getData().getTournamentId(), false);
                    }
                }
                else if(notificationData != null)
                    handleNotificationData();
            }
        }

        @Override
        public void onFailure(Call<UnfinishedTournamentResponse> call, Throwable t) {
            super.onFailure(call, t);
            onMainNotificationsChanged(false);
            showRetryDialog(new Runnable() {
                @Override
                public void run() {
                    onMainNotificationsChanged(true);
                    // The retry reuses this instance, so a payload given at construction is still
                    // compared after the retry.
                    apiClient.getUnfinishedTournament().enqueue(new AuthRetryCallback<>(TournamentStateCallback.this, getOuterActivity()));
                }
            });
        }

        final TournamentActivity getOuterActivity() {
            return TournamentActivity.this;
        }
    }
}
