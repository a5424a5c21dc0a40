/*
 * Runs the duel part of the quiz app in one activity by swapping screen fragments in a single
 * container. Each transaction uses the fragment's tag as its back-stack name, so
 * getCurrentFragmentTag can tell which screen is on top. loadContent picks the first screen from
 * the intent extras. Later screens follow EventBus events, pushed game updates and new intents.
 * Most steps first fetch data through QuizeirroApi, and the private callback classes turn each
 * response into the next screen or, on failure, into an IoExceptionDialog whose retry sends the
 * request again. Fields such as duelId, opponentId, searchedUserName and chooseCategoryState are
 * written before a request is queued and read again when its response or retry runs.
 */
package pl.obsalix.quizeirro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.quizeirro.data.event.ApiEvent;
import pl.obsalix.quizeirro.data.event.CancelSearchEvent;
import pl.obsalix.quizeirro.data.event.DuelEvent;
import pl.obsalix.quizeirro.data.event.DuelIdEvent;
import pl.obsalix.quizeirro.data.event.DuelResetEvent;
import pl.obsalix.quizeirro.data.event.DuelRemovedEvent;
import pl.obsalix.quizeirro.data.event.FindOpponentRequest;
import pl.obsalix.quizeirro.data.event.PlayWithFriendEvent;
import pl.obsalix.quizeirro.data.event.PlayerNameInviteEvent;
import pl.obsalix.quizeirro.data.event.ProductsEvent;
import pl.obsalix.quizeirro.data.model.CategoriesData;
import pl.obsalix.quizeirro.data.model.DuelDetails;
import pl.obsalix.quizeirro.data.model.DuelsList;
import pl.obsalix.quizeirro.data.model.User;
import pl.obsalix.quizeirro.data.model.duel.DuelEnd;
import pl.obsalix.quizeirro.data.model.duel.DuelFound;
import pl.obsalix.quizeirro.data.model.duel.DuelInvite;
import pl.obsalix.quizeirro.data.model.duel.DuelNotificationData;
import pl.obsalix.quizeirro.data.model.duel.DuelRejected;
import pl.obsalix.quizeirro.data.model.duel.DuelStarted;
import pl.obsalix.quizeirro.data.model.duel.TournamentCreated;
import pl.obsalix.quizeirro.data.model.response.CategoriesResponse;
import pl.obsalix.quizeirro.data.model.response.DuelDetailsResponse;
import pl.obsalix.quizeirro.data.model.response.FindUserResponse;
import pl.obsalix.quizeirro.data.preferences.AppPreferences;
import pl.obsalix.quizeirro.data.provider.api.QuizeirroApi;
import pl.obsalix.quizeirro.data.provider.api.callback.AuthRetryCallback;
import pl.obsalix.quizeirro.data.provider.api.callback.BaseApiCallback;
import pl.obsalix.quizeirro.fragment.common.FindUserFragment;
import pl.obsalix.quizeirro.fragment.duels.DuelAcceptInvitationFragment;
import pl.obsalix.quizeirro.fragment.duels.DuelDrawingOpponentFragment;
import pl.obsalix.quizeirro.fragment.duels.DuelSummaryFragment;
import pl.obsalix.quizeirro.fragment.duels.DuelWaitingForAcceptFragment;
import pl.obsalix.quizeirro.fragment.duels.DuelsListFragment;
import pl.obsalix.quizeirro.fragment.game.ChooseCategoryFragment;
import pl.obsalix.quizeirro.fragment.game.GameFragment;
import pl.obsalix.quizeirro.fragment.game.StopGameFragment;
import pl.obsalix.quizeirro.traffic.QuizTraffic;
import pl.obsalix.quizeirro.view.dialog.IoExceptionDialog;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Uses inherited members it does not define here: toolbar, setActivity, finishRunnable,
 * onMainNotificationsChanged, onProposeHourChanged, addAndShowDuelNotification and
 * addAndShowTournamentNotification, plus the onGameUpdate and onUserUpdate hooks it overrides.
 */
public class DuelActivity extends BaseToolbarActivity {

    /**
     * True between onResume and onPause, so other code can check whether the duel screen is in the
     * foreground; openMenu reads MenuActivity's flag of the same name in the same way.
     */
    public static boolean isActive;
    private FragmentManager fragmentManager;
    private int fragmentContainerId;
    /**
     * Optional list data from the caller; it is handed only to a newly created DuelsListFragment,
     * never to one that already exists.
     */
    private DuelsList duelListData;
    private final QuizeirroApi api = QuizeirroApi.getInstance();

    /**
     * -1 means no duel is selected. The value is passed to ChooseCategoryFragment, and
     * onGameUpdate treats a category screen holding -1 as tied to no duel. A DuelDetailsCallback
     * retry reads this field when the retry runs, not when the first request was made.
     */
    private int duelId = -1;
    private int opponentId = -1;
    /**
     * Id of the system notification that opened the screen, with -1 for none; onResume reads it to
     * tag screen tracking as "push", then clearNotification cancels it and sets it back to -1.
     */
    private int notificationId;
    /**
     * GameMode value for the next ChooseCategoryFragment. It must be set before the categories
     * request is queued, because showChooseCategory reads it only when the response arrives.
     */
    private int chooseCategoryState = -1;

    /**
     * Kept in a field so that a failed search can be retried with the same name from
     * FindUserCallback.onFailure.
     */
    private String searchedUserName;
    /**
     * Last duel notification handled; it is also put in the summary's arguments, and
     * showDuelSummary clears it once a summary with real details is shown.
     */
    private DuelNotificationData duelNotificationData;
    /**
     * Category sets passed by the caller: random ones open the category screen in DUEL_ACCEPT
     * mode, profile ones in DUEL_INVITE mode.
     */
    private CategoriesData randomCategories;
    private CategoriesData profileCategories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duel);
        ButterKnife.bind(this);


        fragmentManager = getSupportFragmentManager();
        fragmentContainerId = R.id.fragmentContainer;

        // Keeps the soft keyboard hidden when the screen opens, even though later screens (finding
        // a user by name) take text input.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Bundle.getInt without a default returns 0 for a missing key, so when extras exist but
        // lack the duel or opponent id, duelId and opponentId become 0 rather than their -1
        // defaults.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            duelListData = extras.getParcelable("duel_list_data_key");
            duelNotificationData = extras.getParcelable("duel_notification_data");
            notificationId = extras.getInt("notification_id", -1);
            randomCategories = extras.getParcelable("random_categories_key");
            profileCategories = extras.getParcelable("categories_data_from_profile_key");
            duelId = extras.getInt("duel_id_data");
            opponentId = extras.getInt("opponent_id_data");
        }
        setActivity(this);

        // Must come after the extras are read, because loadContent picks the first screen only
        // from the fields filled above.
        loadContent();
    }

    @Override
    protected void loadContent() {
        // Order of priority: notification data wins over random categories, which win over profile
        // categories, and with none of them the duel list opens. For example, an intent carrying
        // both a DuelInvite and random categories shows the invitation screen.
        if (duelNotificationData != null) {
            // A rejection needs no duel details, so the list is shown without a request.
            if (duelNotificationData instanceof DuelRejected) {
                showDuelsList();
            } else if (duelNotificationData instanceof DuelInvite) {
                duelId = duelNotificationData.getDuelId();
                api.getDuelDetails(duelId).enqueue(new AuthRetryCallback<>(new DuelDetailsCallback(2), this));
            } else {
                duelId = duelNotificationData.getDuelId();
                api.getDuelDetails(duelId).enqueue(new AuthRetryCallback<>(new DuelDetailsCallback(4), this));
            }
        } else if (randomCategories != null) {
            // The categories came with the intent, so no request is made; the mode is set first
            // because showChooseCategory copies it into the fragment's arguments.
            chooseCategoryState = ChooseCategoryFragment.GameMode.DUEL_ACCEPT.getValue();
            showChooseCategory(randomCategories);
        } else if (profileCategories != null) {
            chooseCategoryState = ChooseCategoryFragment.GameMode.DUEL_INVITE.getValue();
            showChooseCategory(profileCategories);
        } else {
            showDuelsList();
        }
    }

    /**
     * The toolbar button and the system back key (onBackPressed below) both go through handleBack,
     * so the framework never pops the back stack on its own here; each screen's tag decides what
     * back does.
     */
    @OnClick(R.id.backBtn)
    public void onBackClicked() {
        handleBack();
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    public void showDuelsList() {
        onProposeHourChanged(View.VISIBLE);
        // An existing list fragment is reused: it refreshes and the screen view is reported again.
        // Only a fresh fragment gets duelListData.
        DuelsListFragment fragment = (DuelsListFragment) fragmentManager.findFragmentByTag("DUEL_LIST_FRAGMENT");
        if (fragment != null) {
            QuizTraffic.getInstance(this).sendDuelScreenCode(this);
            fragment.onRefresh();
        } else {
            fragment = new DuelsListFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("duel_list_data_key", duelListData);

            fragment.setArguments(bundle);
        }

        // Every call pushes another DUEL_LIST_FRAGMENT entry, even when one is already in the
        // stack, so the stack grows with each call; replace also removes every fragment currently
        // added to the container.
        fragmentManager.beginTransaction().replace(fragmentContainerId, fragment, "DUEL_LIST_FRAGMENT").addToBackStack("DUEL_LIST_FRAGMENT").commit();
    }

    /**
     * When trackScreen is false the duel screen code is sent here; when true it is skipped.
     * DuelRemovedEvent passes its isScreenTracked value, while every other caller passes false.
     */
    private void showDuelSummary(DuelDetails duelDetails, boolean trackScreen) {
        // Called with the same tag before a new fragment is added under it; showChooseCategory and
        // the other show methods below do the same with their own tags.
        AppHelper.dismissDialog(fragmentManager, "DUEL_SUMMARY_FRAGMENT");

        DuelSummaryFragment fragment = new DuelSummaryFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("duel_details_data", duelDetails);
        bundle.putParcelable("duel_notification_data", duelNotificationData);

        if (!trackScreen) {
            QuizTraffic.getInstance(this).sendDuelScreenCode(this);
        }

        // the notification has been handled once its details are shown
        if (duelNotificationData != null && duelDetails != null) {
            duelNotificationData = null;
        }

        fragment.setArguments(bundle);
        // With the list on top, the summary is added over it so the list stays in the container
        // beneath; from any other top screen the container is replaced. With an empty back stack
        // the summary is simply added.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            // getName returns the string given to addToBackStack, which here is always the
            // fragment's tag.
            if (fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName().equals("DUEL_LIST_FRAGMENT")) {
                //dodaj transakcje
                fragmentManager.beginTransaction()
                        .add(fragmentContainerId, fragment, "DUEL_SUMMARY_FRAGMENT")
                        .addToBackStack("DUEL_SUMMARY_FRAGMENT")
                        .commit();
            } else {
                //zastap
                fragmentManager.beginTransaction()
                        .replace(fragmentContainerId, fragment, "DUEL_SUMMARY_FRAGMENT")
                        .addToBackStack("DUEL_SUMMARY_FRAGMENT")
                        .commit();
            }
        } else { //dodaj transakcje
            fragmentManager.beginTransaction()
                    .add(fragmentContainerId, fragment, "DUEL_SUMMARY_FRAGMENT")
                    .addToBackStack("DUEL_SUMMARY_FRAGMENT")
                    .commit();
        }
    }

    /**
     * Shows the toolbar and gives the fragment the categories plus duelId, opponentId and
     * chooseCategoryState as they are at this moment. Later changes to those fields do not reach a
     * screen that is already shown.
     */
    private void showChooseCategory(CategoriesData response) {
        AppHelper.dismissDialog(fragmentManager, "CHOOSE_CATEGORY_FRAGMENT");
        toolbar.setVisibility(View.VISIBLE);
        onMainNotificationsChanged(false);

        ChooseCategoryFragment fragment = new ChooseCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("categories_response_key", response);
        bundle.putInt("duel_id_data", duelId);
        bundle.putInt("opponent_id_data", opponentId);
        bundle.putInt("choose_category_state_key", chooseCategoryState);
        fragment.setArguments(bundle);

        // Added rather than replaced, so the screen below stays in the container and comes back
        // when this entry is popped.
        fragmentManager.beginTransaction()
                .add(fragmentContainerId, fragment, "CHOOSE_CATEGORY_FRAGMENT")
                .addToBackStack("CHOOSE_CATEGORY_FRAGMENT")
                .commit();
    }

    /**
     * The tag spelling "INIVITATION" is repeated in onGameUpdate, handleBack and handleDuelUpdate;
     * every lookup must use the same string or the screen will not be found.
     */
    private void showDuelAcceptInvitation(DuelDetails duelDetails) {
        AppHelper.dismissDialog(fragmentManager, "DUEL_ACCEPT_INIVITATION_FRAGMENT");

        DuelAcceptInvitationFragment fragment = new DuelAcceptInvitationFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("duel_details_data", duelDetails);

        fragment.setArguments(bundle);

        fragmentManager.beginTransaction()
                .add(fragmentContainerId, fragment, "DUEL_ACCEPT_INIVITATION_FRAGMENT")
                .addToBackStack("DUEL_ACCEPT_INIVITATION_FRAGMENT")
                .commit();
    }

    private void showDuelWaitingForAccept(DuelDetails duelDetails) {
        AppHelper.dismissDialog(fragmentManager, "DUEL_WAITING_FOR_ACCEPT_FRAGMENT");

        DuelWaitingForAcceptFragment fragment = new DuelWaitingForAcceptFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("duel_details_data", duelDetails);

        fragment.setArguments(bundle);

        fragmentManager.beginTransaction()
                .add(fragmentContainerId, fragment, "DUEL_WAITING_FOR_ACCEPT_FRAGMENT")
                .addToBackStack("DUEL_WAITING_FOR_ACCEPT_FRAGMENT")
                .commit();
    }

    /**
     * Takes no arguments because no duel id is known yet (a DuelEvent with id -1). onGameUpdate
     * leaves this screen for the summary when a DuelFound update arrives.
     */
    private void showDrawingOpponent() {
        AppHelper.dismissDialog(fragmentManager, "DUEL_DRAWING_OPPONENT_FRAGMENT");
        DuelDrawingOpponentFragment fragment = new DuelDrawingOpponentFragment();

        fragmentManager.beginTransaction()
                .add(fragmentContainerId, fragment, "DUEL_DRAWING_OPPONENT_FRAGMENT")
                .addToBackStack("DUEL_DRAWING_OPPONENT_FRAGMENT")
                .commit();
    }

    /**
     * Confirmation screen for leaving a game in progress; the abort is tracked as soon as it is
     * shown, before the user confirms.
     */
    private void showStopGame() {
        AppHelper.dismissDialog(fragmentManager, "STOP_GAME_FRAGMENT");
        QuizTraffic.getInstance(this).trackDuelAbort();
        StopGameFragment fragment = new StopGameFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("stop_game_type_key", StopGameFragment.TYPE_DUEL_GAME);
        fragment.setArguments(bundle);

        fragmentManager.beginTransaction()
                .add(fragmentContainerId, fragment, "STOP_GAME_FRAGMENT")
                .addToBackStack("STOP_GAME_FRAGMENT")
                .commit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // resetTraffic here pairs with trackDuelScreen in onResume, so each return to the
        // foreground is tracked again.
        isActive = false;
        QuizTraffic.getInstance(this).resetTraffic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Must run before clearNotification, which sets notificationId back to -1; in the other
        // order "push" would never be reported.
        QuizTraffic.getInstance(this).trackDuelScreen(this, (notificationId != -1) ? "push" : null);
        isActive = true;
        clearNotification();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FindOpponentRequest findOpponentRequest) {
        // A random opponent search sets waiting-room mode first; CategoriesCallback then opens the
        // category screen in that mode.
        chooseCategoryState = ChooseCategoryFragment.GameMode.DUEL_WAITING_ROOM.getValue();
        api.getRandomCategories().enqueue(new AuthRetryCallback<>(new CategoriesCallback(), this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DuelEvent duelEvent) {
        // An id of -1 means no opponent or duel exists yet, so the drawing screen is shown.
        // Otherwise the id is stored and the event's type picks the screen: 4 summary, 1 waiting
        // for accept, 2 accept invitation.
        if (duelEvent.getDuelId() == -1) {
            showDrawingOpponent();
        } else {
            duelId = duelEvent.getDuelId();
            api.getDuelDetails(duelId).enqueue(new AuthRetryCallback<>(new DuelDetailsCallback(duelEvent.getType(), false), this));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DuelIdEvent duelIdEvent) {
        // Stored before the request so that a retry after a failure asks for the same duel.
        duelId = duelIdEvent.getDuelId();
        api.getDuelDetails(duelId).enqueue(new AuthRetryCallback<>(new DuelDetailsCallback(4), this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlayerNameInviteEvent playerNameInviteEvent) {
        // Stored so FindUserCallback's retry searches the same name; the first matching user
        // becomes the opponent.
        searchedUserName = playerNameInviteEvent.getPlayerName();

        api.findUsers(searchedUserName).enqueue(new AuthRetryCallback<>(new FindUserCallback(), this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DuelResetEvent duelResetEvent) {
        // A reset only hides the keyboard here; screens and fields are left as they are.
        AppHelper.hideKeyboard(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DuelRemovedEvent duelRemovedEvent) {
        // The event's id is used without storing it in duelId, so a retry after a failure asks for
        // whatever duelId holds at that time.
        api.getDuelDetails(duelRemovedEvent.getDuelId()).enqueue(new AuthRetryCallback<>(new DuelDetailsCallback(4, duelRemovedEvent.isScreenTracked()), this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CancelSearchEvent cancelSearchEvent) {
        // Cancelling an opponent search returns to the find-user screen, pushed as a new entry.
        showFindUser();
    }

    private void showFindUser() {
        AppHelper.dismissDialog(fragmentManager, "FIND_USER_FRAGMENT");
        FindUserFragment fragment = new FindUserFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("search_for_players_state_key", 1);
        fragment.setArguments(bundle);

        fragmentManager.beginTransaction()
                .add(fragmentContainerId, fragment, "FIND_USER_FRAGMENT")
                .addToBackStack("FIND_USER_FRAGMENT")
                .commit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayWithFriend(PlayWithFriendEvent playWithFriendEvent) {
        // The opponent id comes from the chosen friend, and DUEL_INVITE mode is set before the
        // categories are fetched, because CategoriesCallback reads both when the response arrives.
        opponentId = playWithFriendEvent.getSocialUser().getId();
        chooseCategoryState = ChooseCategoryFragment.GameMode.DUEL_INVITE.getValue();
        api.getRandomCategories().enqueue(new AuthRetryCallback<>(new CategoriesCallback(), this));
    }

    /**
     * Handles a pushed duel update while the activity runs. It stores the notification and its
     * duel id, then acts on the screen on top. A rejection closes the open screen for that same
     * duel and always shows a toast. Other updates reload the summary or waiting screen for the
     * same duel, open the summary when an opponent is found during drawing, or refresh the list;
     * anything else goes to the inherited addAndShowDuelNotification.
     */
    @Override
    protected void onGameUpdate(ApiEvent apiEvent) {
        duelNotificationData = apiEvent.getNotificationData();
        duelId = duelNotificationData.getDuelId();

        String currentTag = getCurrentFragmentTag();

        if (apiEvent.getNotificationData() instanceof DuelRejected) {// jak fragment jest otwary to krzyknac do niego i AUTO zamnkac jesli to obecny duel
            // Closing goes through onBackPressed and handleBack, which shows the duel list for the
            // waiting, invitation and category tags.
            if (currentTag != null) {
                if (currentTag.equals("DUEL_WAITING_FOR_ACCEPT_FRAGMENT")) {
                    DuelWaitingForAcceptFragment fragment = (DuelWaitingForAcceptFragment)
                            fragmentManager.findFragmentByTag("DUEL_WAITING_FOR_ACCEPT_FRAGMENT");

                    if (fragment != null && (fragment.getDuelId() == apiEvent.getNotificationData().getDuelId()))
                        onBackPressed();
                } else if (currentTag.equals("DUEL_ACCEPT_INIVITATION_FRAGMENT")) {
                    DuelAcceptInvitationFragment fragment = (DuelAcceptInvitationFragment)
                            fragmentManager.findFragmentByTag("DUEL_ACCEPT_INIVITATION_FRAGMENT");

                    if (fragment != null && (fragment.getDuelId() == apiEvent.getNotificationData().getDuelId()))
                        onBackPressed();
                } else if (currentTag.equals("CHOOSE_CATEGORY_FRAGMENT")) {
                    ChooseCategoryFragment fragment = (ChooseCategoryFragment)
                            fragmentManager.findFragmentByTag("CHOOSE_CATEGORY_FRAGMENT");

                    // The category screen closes only when it belongs to a real duel (id not -1)
                    // that is the rejected one; a new challenge still being set up stays open.
                    if (fragment != null) {
                        int fragmentDuelId = fragment.getDuelId();
                        if (fragmentDuelId != -1 && (fragmentDuelId == apiEvent.getNotificationData().getDuelId()))
                            onBackPressed();
                    }

                } else if (currentTag.equals("DUEL_LIST_FRAGMENT")) {
                    // The list on top is reloaded through showDuelsList so it reflects the
                    // rejection.
                    showDuelsList();
                }
            }

            // The toast text depends on whether the duel expired and whether the stored user id
            // equals founderId. Example: an expired duel where the current user is the founder
            // shows duelIgnoredToastText with getName(); an expired duel for the other player
            // shows duelIgnoredTimesUpToastText with getFounderName(); a non-expired one for the
            // other player shows duelCancelledToastText.
            int founderId = ((DuelRejected) duelNotificationData).getFounderId();
            Toast.makeText(this,
                    ((DuelRejected) duelNotificationData).isExpired() ?
                            AppPreferences.getInstance(this).getUserId() == founderId ?
                                    getResources().getString(R.string.duelIgnoredToastText, ((DuelRejected) duelNotificationData).getName()) :
                                    getResources().getString(R.string.duelIgnoredTimesUpToastText, ((DuelRejected) duelNotificationData).getFounderName()) :
                            AppPreferences.getInstance(this).getUserId() == founderId ?
                                    getResources().getString(R.string.duelRejectedToastText, ((DuelRejected) duelNotificationData).getName()) :
                                    getResources().getString(R.string.duelCancelledToastText, ((DuelRejected) duelNotificationData).getName()),
                    Toast.LENGTH_LONG).show();
        } else {
            // With an empty back stack a non-rejection update changes only the stored fields and
            // shows nothing.
            if (currentTag != null) {
                if (currentTag.equals("DUEL_LIST_FRAGMENT")) {
                    showDuelsList();
                } else if (currentTag.equals("DUEL_SUMMARY_FRAGMENT")) {
                    // A DuelEnd for the summary being shown reloads that summary; because its top
                    // entry is the summary, showDuelSummary replaces it. An update for any other
                    // duel becomes a notification instead.
                    if (apiEvent.getNotificationData() instanceof DuelEnd) {
                        int duelID = ((DuelSummaryFragment) fragmentManager.findFragmentByTag("DUEL_SUMMARY_FRAGMENT")).getDuelId();

                        if (duelID == apiEvent.getNotificationData().getDuelId()) { //zaladuj duelDetails ten sam DuelSummary
                            api.getDuelDetails(duelNotificationData.getDuelId()).enqueue(new AuthRetryCallback<>(new DuelDetailsCallback(4), this));
                        } else {
                            addAndShowDuelNotification(apiEvent.getNotificationData(), this);
                        }
                    } else
                        addAndShowDuelNotification(apiEvent.getNotificationData(), this);
                } else {
                    if (currentTag.equals("DUEL_ACCEPT_INIVITATION_FRAGMENT")) {
                        addAndShowDuelNotification(apiEvent.getNotificationData(), this);
                    } else if (currentTag.equals("DUEL_DRAWING_OPPONENT_FRAGMENT")) {
                        // An opponent found while the drawing screen is shown loads that duel and
                        // opens its summary.
                        if (apiEvent.getNotificationData() instanceof DuelFound) {
                            api.getDuelDetails(duelNotificationData.getDuelId()).enqueue(new AuthRetryCallback<>(new DuelDetailsCallback(4), this));
                        } else {
                            addAndShowDuelNotification(apiEvent.getNotificationData(), this);
                        }
                    } else if (currentTag.equals("DUEL_WAITING_FOR_ACCEPT_FRAGMENT")) {
                        DuelWaitingForAcceptFragment fragment = (DuelWaitingForAcceptFragment)
                                fragmentManager.findFragmentByTag("DUEL_WAITING_FOR_ACCEPT_FRAGMENT");

                        int fragmentDuelId = fragment.getDuelId();
                        // On the waiting screen, only a DuelStarted for the same duel moves on to
                        // its summary; every other update becomes a notification.
                        if (apiEvent.getNotificationData() instanceof DuelStarted) {
                            if (fragmentDuelId == apiEvent.getNotificationData().getDuelId()) { //zaladuj duelDetails ten sam DuelWaitingFragment
                                api.getDuelDetails(duelNotificationData.getDuelId()).enqueue(new AuthRetryCallback<>(new DuelDetailsCallback(4), this));
                            } else {
                                addAndShowDuelNotification(apiEvent.getNotificationData(), this);
                            }
                        } else {
                            addAndShowDuelNotification(apiEvent.getNotificationData(), this);
                        }
                    } else {
                        // Any other top screen, such as a game, category choice or stop screen, is
                        // left alone and the update is shown as a notification.
                        addAndShowDuelNotification(apiEvent.getNotificationData(), this);
                    }
                }
            }
        }
    }

    @Override
    protected void onUserUpdate(ProductsEvent productsEvent) {
        // A products update is only shown as a tournament notification; no screen changes.
        addAndShowTournamentNotification(productsEvent.getData(), this);
    }

    private void runWithRetry(Runnable runnable) {
        // Shows the I/O error dialog with the given retry action and the inherited finishRunnable;
        // all three callbacks route their failures here.
        new IoExceptionDialog().showDialog(runnable, finishRunnable, this);
    }

    /**
     * type picks the screen when details arrive: 4 summary, 1 waiting for accept, 2 accept
     * invitation; any other value shows nothing. trackScreen matters only for type 4.
     */
    private class DuelDetailsCallback extends BaseApiCallback<DuelDetailsResponse> {
        // 4: duel summary, 1: waiting for accept, 2: accept invitation
        private int type;
        private boolean trackScreen;

        public DuelDetailsCallback(int type, boolean trackScreen) {
            this.type = type;
            this.trackScreen = trackScreen;
        }

        public DuelDetailsCallback(int type) {
            this.type = type;
            trackScreen = false;
        }

        @Override
        public void onResponse(Call<DuelDetailsResponse> call, Response<DuelDetailsResponse> response) {
            super.onResponse(call, response);
            // A body with null data is sent to onFailure with the response state in the message,
            // so the user gets the same retry dialog as for a network failure.
            if (response.body().getData() != null) {
                onMainNotificationsChanged(false);
                if (type == 4) {
                    showDuelSummary(response.body().getData(), trackScreen);
                } else if (type == 1) {
                    showDuelWaitingForAccept(response.body().getData());
                } else if (type == 2) {
                    showDuelAcceptInvitation(response.body().getData());
                }
            } else {
                onFailure(call, new Throwable("DuelDetailsCallback: response.body().getData() == null  " + response.body().getState().toString()));
            }
        }

        @Override
        public void onFailure(Call<DuelDetailsResponse> call, Throwable t) {
            // The retry queues this same callback instance, so type and trackScreen carry over;
            // the duel requested is the current duelId field.
            super.onFailure(call, t);
            onMainNotificationsChanged(false);
            runWithRetry(new Runnable() {
                @Override
                public void run() {
                    // onMainNotificationsChanged is set to true just before the request is sent
                    // again and back to false on its response or failure; the other two callbacks
                    // follow the same pattern.
                    onMainNotificationsChanged(true);
                    api.getDuelDetails(duelId).enqueue(new AuthRetryCallback<>(DuelDetailsCallback.this, DuelActivity.this));
                }
            });
        }
    }

    /**
     * Opens the category screen with whatever chooseCategoryState, duelId and opponentId hold when
     * the response arrives; a failure retries the same random-categories request.
     */
    private class CategoriesCallback extends BaseApiCallback<CategoriesResponse> {
        @Override
        public void onResponse(Call<CategoriesResponse> call, Response<CategoriesResponse> response) {
            super.onResponse(call, response);
            if (response.body().getData() != null) {
                onMainNotificationsChanged(false);
                showChooseCategory(response.body().getData());
            } else {
                onFailure(call, new Throwable("CategoriesCallback: response.body().getCategories() == null  " + response.body().getState().toString()));
            }
        }

        @Override
        public void onFailure(Call<CategoriesResponse> call, Throwable t) {
            super.onFailure(call, t);
            onMainNotificationsChanged(false);
            runWithRetry(new Runnable() {
                @Override
                public void run() {
                    onMainNotificationsChanged(true);
                    api.getRandomCategories().enqueue(new AuthRetryCallback<>(CategoriesCallback.this, DuelActivity.this));
                }
            });
        }
    }

    /**
     * Takes the first user found as the opponent; for example, a search returning three users
     * invites the one at index 0. Categories are then fetched in DUEL_INVITE mode. An empty list
     * or null data only shows userNotFound, with no retry.
     */
    private class FindUserCallback extends BaseApiCallback<FindUserResponse> {
        @Override
        public void onResponse(Call<FindUserResponse> call, Response<FindUserResponse> response) {
            super.onResponse(call, response);
            if (response.body().getData() != null) {
                onMainNotificationsChanged(false);
                List<User> foundUsers = response.body().getData();
                if (!foundUsers.isEmpty()) {
                    opponentId = foundUsers.get(0).getId();
                    chooseCategoryState = ChooseCategoryFragment.GameMode.DUEL_INVITE.getValue();
                    api.getRandomCategories().enqueue(new AuthRetryCallback<>(new CategoriesCallback(), DuelActivity.this));
                } else
                    Toast.makeText(DuelActivity.this, R.string.userNotFound, Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(DuelActivity.this, R.string.userNotFound, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailure(Call<FindUserResponse> call, Throwable t) {
            super.onFailure(call, t);
            onMainNotificationsChanged(false);
            runWithRetry(new Runnable() {
                @Override
                public void run() {
                    onMainNotificationsChanged(true);
                    // Uses searchedUserName at retry time, so a newer PlayerNameInviteEvent in
                    // between changes which name is searched.
                    api.findUsers(searchedUserName).enqueue(new AuthRetryCallback<>(FindUserCallback.this, DuelActivity.this));
                }
            });
        }
    }

    /**
     * Does nothing when the back stack is empty, so back never closes the activity through the
     * framework. Nearly every top screen leads back to the duel list; the exceptions are the list
     * itself, the stop screen and a game in progress.
     */
    private void handleBack() {
        if (fragmentManager.getBackStackEntryCount() > 0) {
            String currentFragmentTag = getCurrentFragmentTag();

            if (currentFragmentTag != null) {
                // Back from the list leaves the duel part through openMenu.
                if (currentFragmentTag.equals("DUEL_LIST_FRAGMENT")) {
                    onProposeHourChanged(View.VISIBLE);
                    openMenu();
                } else if (currentFragmentTag.equals("STOP_GAME_FRAGMENT")) {
                    onProposeHourChanged(View.GONE);
                } else if (currentFragmentTag.equals("GAME_FRAGMENT")) {
                    // A game in progress asks for confirmation through the stop screen; a finished
                    // game is removed and the list shown.
                    GameFragment fragment = (GameFragment) fragmentManager.findFragmentByTag("GAME_FRAGMENT");
                    if (fragment != null) {
                        if (fragment.isGameInProgress()) {
                            showStopGame();
                        } else {
                            fragmentManager.beginTransaction()
                                    .remove(fragment)
                                    .commit();
                            showDuelsList();
                            onProposeHourChanged(View.VISIBLE);
                        }
                    } else {
                        fragmentManager.beginTransaction()
                                .remove(fragment)
                                .commit();
                        showDuelsList();
                        onProposeHourChanged(View.VISIBLE);
                    }

                } else if (currentFragmentTag.equals("DUEL_GIVE_UP_FRAGMENT")) {
                    showDuelsList();
                } else if (currentFragmentTag.equals("TUTORIAL_FRAMGENT")) {
                    showDuelsList();
                } else if (currentFragmentTag.equals("DUEL_ACCEPT_INIVITATION_FRAGMENT")) {
                    showDuelsList();
                } else if (currentFragmentTag.equals("DUEL_DRAWING_OPPONENT_FRAGMENT")) {
                    showDuelsList();
                } else if (currentFragmentTag.equals("DUEL_WAITING_FOR_ACCEPT_FRAGMENT")) {
                    showDuelsList();
                } else {
                    showDuelsList();
                }
            }
        }
    }

    /**
     * If the menu is already running, finishing returns to it; otherwise a new menu is started and
     * this activity stays in the task.
     */
    private void openMenu() {
        if (MenuActivity.isActive) {
            finish();
        } else {
            Intent intent = new Intent(this, MenuActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Works only because every transaction here uses the same string for the tag and the
     * back-stack name; it returns null when the stack is empty.
     */
    public String getCurrentFragmentTag() {
        return (fragmentManager.getBackStackEntryCount() > 0)
                ? fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName()
                : null;
    }

    /**
     * Called from onNewIntent for tournament updates. It stores the notification and duel id and
     * acts only when the back stack is not empty. A rejection closes the matching waiting or
     * invitation screen; an invitation opens the accept screen (type 2); a duel started, ended,
     * found or a tournament created opens the summary (type 4).
     */
    public void handleDuelUpdate(DuelNotificationData duelNotificationData) {
        this.duelNotificationData = duelNotificationData;
        duelId = duelNotificationData.getDuelId();
        String currentFragmentTag = getCurrentFragmentTag();

        if (currentFragmentTag != null) {
            if (duelNotificationData instanceof DuelRejected) {
                if (currentFragmentTag.equals("DUEL_WAITING_FOR_ACCEPT_FRAGMENT")) {

                    DuelWaitingForAcceptFragment fragment = (DuelWaitingForAcceptFragment) fragmentManager.findFragmentByTag("DUEL_WAITING_FOR_ACCEPT_FRAGMENT");
                    // Unlike onGameUpdate, the fragment is not checked for null before its duel id
                    // is compared.
                    if (fragment.getDuelId() == duelId) onBackPressed();

                } else if (currentFragmentTag.equals("DUEL_ACCEPT_INIVITATION_FRAGMENT")) {
                    DuelAcceptInvitationFragment fragment = (DuelAcceptInvitationFragment) fragmentManager.findFragmentByTag("DUEL_ACCEPT_INIVITATION_FRAGMENT");
                    if (fragment.getDuelId() == duelId) onBackPressed();
                }

            } else if (duelNotificationData instanceof DuelInvite) {
                api.getDuelDetails(duelId).enqueue(new AuthRetryCallback<>(new DuelDetailsCallback(2), this));

            } else if (duelNotificationData instanceof DuelStarted) {
                api.getDuelDetails(duelId).enqueue(new AuthRetryCallback<>(new DuelDetailsCallback(4), this));

            } else if (duelNotificationData instanceof DuelEnd) {
                api.getDuelDetails(duelId).enqueue(new AuthRetryCallback<>(new DuelDetailsCallback(4), this));

            } else if (duelNotificationData instanceof DuelFound) {
                api.getDuelDetails(duelId).enqueue(new AuthRetryCallback<>(new DuelDetailsCallback(4), this));

            } else if (duelNotificationData instanceof TournamentCreated) {
                api.getDuelDetails(duelId).enqueue(new AuthRetryCallback<>(new DuelDetailsCallback(4), this));
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reuses the running activity. Only the notification, its id, the duel id and
        // the random categories are read again; opponentId and profileCategories keep their
        // earlier values.
        Bundle extras = intent.getExtras();

        if (extras != null) {
            duelNotificationData = extras.getParcelable("duel_notification_data");
            notificationId = extras.getInt("notification_id");
            duelId = extras.getInt("duel_id_data");
            randomCategories = extras.getParcelable("random_categories_key");
        }

        // Cancels the notification now; since this sets notificationId back to -1, the following
        // onResume finds nothing to cancel and does not report "push".
        clearNotification();

        setActivity(this);
        // Tournament creations go to handleDuelUpdate; every other notification is wrapped in an
        // ApiEvent and handled by onGameUpdate like a live push. Unlike loadContent, profile
        // categories are not checked here.
        if (duelNotificationData != null) {
            if (duelNotificationData instanceof TournamentCreated)
                handleDuelUpdate(duelNotificationData);
            else
                onGameUpdate(new ApiEvent(duelNotificationData));
        } else if (randomCategories != null) {
            chooseCategoryState = ChooseCategoryFragment.GameMode.DUEL_ACCEPT.getValue();
            showChooseCategory(randomCategories);
        } else {
            showDuelsList();
        }
    }

    /**
     * Cancels the pending notification once and resets the id, so repeated calls from onResume and
     * onNewIntent do nothing.
     */
    private void clearNotification() {
        if (notificationId != -1) {
            AppHelper.cancelNotification(DuelActivity.this, notificationId);
            notificationId = -1;
        }
    }

    /**
     * Cancels a notification by the given id and ignores -1; unlike clearNotification it leaves
     * the notificationId field unchanged.
     */
    public void cancelNotification(int id) {
        if (id != -1) AppHelper.cancelNotification(this, id);
    }

}
