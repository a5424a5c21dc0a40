/*
 * Shows the end-of-tournament results screen: a header with the category and an optional
 * countdown, a ranking list, a one-off coin bonus panel, an interstitial ad and bottom buttons.
 * onAttach caches the host activity as the listener. onCreateView binds views and calls
 * restoreState, which reads the arguments, works out a countdown value and visibility, starts
 * loading an ad and requests subscription data. The response callback stores the product data and
 * calls initViews, which branches on the tournament state string. The shared Handler and the
 * fields place and complementaryShown connect the delayed runnables, the ad listener and the
 * dismiss methods. Tournament ids saved through greenDAO stop the bonus panel from appearing twice
 * for the same tournament.
 */
package pl.obsalix.quizeirro.fragment.tournament;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.eventbus.EventBus;

import pl.obsalix.quizeirro.QuizeirroApplication;
import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.adapter.TournamentSummaryAdapter;
import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.quizeirro.data.event.CloseSummaryEvent;
import pl.obsalix.quizeirro.data.event.TournamentGoToCreatePrivateEvent;
import pl.obsalix.quizeirro.data.event.TournamentInviteEvent;
import pl.obsalix.quizeirro.data.listeners.SettingsChangeListener;
import pl.obsalix.quizeirro.data.model.Category;
import pl.obsalix.quizeirro.data.model.LevelConfiguration;
import pl.obsalix.quizeirro.data.model.User;
import pl.obsalix.quizeirro.data.model.TournamentCreateAgainHelper;
import pl.obsalix.quizeirro.data.model.TournamentDetails;
import pl.obsalix.quizeirro.data.model.UserWithScore;
import pl.obsalix.quizeirro.data.model.dao.TournamentSummaryId;
import pl.obsalix.quizeirro.data.model.dao.TournamentSummaryIdDao;
import pl.obsalix.quizeirro.data.model.response.InAppProductResponse;
import pl.obsalix.quizeirro.data.model.response.WalletResponse;
import pl.obsalix.quizeirro.data.preferences.AppPreferences;
import pl.obsalix.quizeirro.data.provider.api.callback.AuthRetryCallback;
import pl.obsalix.quizeirro.data.provider.api.callback.BaseApiCallback;
import pl.obsalix.quizeirro.data.wallet.WalletManager;
import pl.obsalix.quizeirro.fragment.BaseQuizFragment;
import pl.obsalix.quizeirro.traffic.QuizTraffic;
import pl.obsalix.quizeirro.view.ButtonBottom;
import pl.obsalix.quizeirro.view.ButtonBottomIconLeft;
import pl.obsalix.quizeirro.view.ButtonBottomIconRight;
import pl.obsalix.quizeirro.view.ComplimentaryBonusAvatarView;
import pl.obsalix.quizeirro.view.ComplimentaryBonusView;
import pl.obsalix.quizeirro.view.TournamentHeaderView;
import pl.obsalix.quizeirro.view.TournamentUnavailableView;
import pl.obsalix.quizeirro.view.dialog.IoExceptionDialog;
import pl.obsalix.rodo.RodoManager;

import retrofit2.Call;
import retrofit2.Response;

public class TournamentSummaryFragment extends BaseQuizFragment {
    @BindView(R.id.headerView)
    TournamentHeaderView headerView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.oneButtonView)
    LinearLayout oneButtonView;
    @BindView(R.id.centerButton)
    ButtonBottom centerButton;
    @BindView(R.id.twoButtonsView)
    LinearLayout twoButtonsView;
    @BindView(R.id.leftButton)
    ButtonBottomIconLeft leftButton;
    @BindView(R.id.rightButton)
    ButtonBottomIconRight rightButton;
    @BindView(R.id.waitingLabelView)
    RelativeLayout waitingLabelView;
    @BindView(R.id.waitingLabelTextView)
    TextView waitingLabelTextView;
    @BindDrawable(R.drawable.background_ribbon_green)
    Drawable background;
    @BindDrawable(R.drawable.icon_tournament)
    Drawable icon;
    @BindView(R.id.bottomContainer)
    RelativeLayout bottomContainer;
    @BindView(R.id.tournamentUnavailableView)
    TournamentUnavailableView tournamentUnavailableView;
    @BindView(R.id.complementaryView)
    ComplimentaryBonusView complimentaryBonusView;
    @BindView(R.id.complementaryAvatarView)
    ComplimentaryBonusAvatarView complementaryAvatarView;
    /**
     * Built once in restoreState over every stored TournamentSummaryId row; greenDAO runs the
     * query again on each list() call, so rows inserted later are seen.
     */
    private Query<TournamentSummaryId> summaryIdsQuery;
    private TournamentSummaryIdDao summaryIdDao;
    private AppPreferences userSession;
    /**
     * Set by TournamentDetailsCallback.onResponse just before it calls initViews, and read by
     * displayComplementaryView for coin sums, so it must be non-null before the bonus panel is
     * built.
     */
    private InAppProductResponse summaryResponse;
    /**
     * Set to true once the bonus panel is shown, so timeoutAction no longer re-posts an invite.
     */
    private boolean complementaryShown;
    /**
     * The player's ranking position. It is read later by the ad listener, the delayed runnable and
     * showFullScreenAd: 1 dismisses the avatar panel, and any other value dismisses the plain
     * bonus panel.
     */
    private int place;
    private TournamentDetails tournament;
    private TournamentSummaryAdapter adapter;
    /**
     * Separates the first onResume, which sends the tournament code, from a return after onPause,
     * which may re-post an invite.
     */
    private boolean wasPaused;
    private SettingsChangeListener listener;
    private Handler handler;
    private int tournamentId;
    /**
     * Countdown value for the header timer, built in restoreState from the level configuration
     * plus the tournament's time left.
     */
    private int score;
    private String ownerName;
    private int complementaryPoints;
    private LevelConfiguration levelConfiguration;
    private Visibility visibility;
    private PublisherInterstitialAd interstitialAd;

    /**
     * Passed to the header timer in the "S" state. If no bonus panel has been shown, it switches
     * main notifications on and, 1000 ms later, posts an invite event for the same tournament id
     * and level configuration.
     */
    private Runnable timeoutAction = new Runnable() {
        @Override
        public void run() {
            if (!complementaryShown) {
                listener.onMainNotificationsChanged(true);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new TournamentInviteEvent(null, tournamentId, levelConfiguration));
                    }
                }, 1000);
            }
        }
    };

    /**
     * Posted 4500 ms after the "C" state is shown, so the unavailable view closes the summary by
     * itself.
     */
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            finishSummary();
        }
    };

    /**
     * Chosen in restoreState: no founder gives PUBLIC, a founder whose id matches the stored user
     * id gives PRIVATE_OWNER, and any other founder gives PRIVATE. It stays null when no
     * tournament argument was given.
     */
    public enum Visibility {
        PRIVATE,
        PRIVATE_OWNER,
        PUBLIC
    }

    /**
     * The listener set in onAttach is used here, and the Handler is created on the main thread
     * because the header timer, the ad logic and the delays all post to it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tournament_summary, container, false);
        ButterKnife.bind(this, view);

        userSession = AppPreferences.getInstance(getContext());
        handler = new Handler();

        listener.onProposeHourChanged(View.VISIBLE);
        Log.d("ADS_TEST", "onCreateView:");

        restoreState(getArguments());

        return view;
    }

    /**
     * Resets score to 0 first, so calling this again does not add to an earlier value. The DAO,
     * the query and the ad load are set up even without arguments, but only a non-null bundle
     * triggers the subscription request that leads to initViews.
     */
    @Override
    protected void restoreState(Bundle bundle) {
        score = 0;

        summaryIdDao = ((QuizeirroApplication) getActivity().getApplication()).getDaoSession().getTournamentSummaryIdDao();
        summaryIdsQuery = summaryIdDao.queryBuilder().build();

        // Relies on userSession, which onCreateView assigns before calling this method.
        setupAds();

        if (bundle != null) {
            tournament = bundle.getParcelable("tournament_details_key");
            levelConfiguration = bundle.getParcelable("level_configuration_key");
            tournamentId = bundle.getInt("tournament_id_key");

            if (levelConfiguration != null) {
                // Example: 10 questions × (15 + 3) plus an extra time of 30 gives 210; with a
                // tournament time left of 40, score ends at 250.
                complementaryPoints = levelConfiguration.getQuestionsCount() * (levelConfiguration.getTimeForAnswer() + levelConfiguration.getSecondsBeforeShowAnswers());
                complementaryPoints += levelConfiguration.getTournamentExtraTime();
            } else {
                complementaryPoints = 0;
            }

            score += complementaryPoints;

            if (tournament != null) {
                score += tournament.getTimeLeft();

                if (tournament.getFounder() != null) {
                    ownerName = tournament.getFounder().getName();

                    if (userSession.getUserId() == tournament.getFounder().getId()) {
                        visibility = Visibility.PRIVATE_OWNER;
                    } else {
                        visibility = Visibility.PRIVATE;
                    }
                } else {
                    visibility = Visibility.PUBLIC;
                }
            }

            // The view is filled only when this request answers: AuthRetryCallback wraps
            // TournamentDetailsCallback, whose onResponse calls initViews.
            WalletManager.getInstance(getContext()).getSubscription(new AuthRetryCallback(new TournamentDetailsCallback(), getContext()));
        }
    }

    @Override
    protected void initViews() {
        listener.onProposeMinuteChanged(tournamentId);
        listener.onMainNotificationsChanged(false);

        if (tournament != null) {
            // With a score of 0 or less, for example no level configuration and no time left, the
            // header is bound without a timer; otherwise the timer runs from score and ends by
            // calling timeoutAction.
            if (tournament.getState().equals("S")) {
                showWaitingLabel();

                if (score <= 0) {
                    if (visibility == Visibility.PUBLIC) {
                        headerView.bindData(null, tournament.getTournamentStats());
                    } else {
                        headerView.bindData(ownerName, tournament.getTournamentStats());
                    }
                } else {
                    if (visibility == Visibility.PUBLIC) {
                        headerView.bindDataWithTimer(null, tournament.getTournamentStats(), score, timeoutAction);
                    } else {
                        headerView.bindDataWithTimer(ownerName, tournament.getTournamentStats(), score, timeoutAction);
                    }
                }
            } else if (tournament.getState().equals("F")) {
                // For a tournament id not yet saved, the flow resets, shows the bonus panel, and
                // only the owner gets two buttons. For an id already saved, public tournaments get
                // the exit button and both private kinds get two buttons.
                listener.onConnectionChanged(false);

                if (isNewTournament()) {
                    listener.onReset();
                    displayComplementaryView();

                    if (visibility == Visibility.PRIVATE_OWNER) {
                        showTwoButtons();
                    } else {
                        showExitButton();
                    }
                } else {
                    if (visibility == Visibility.PUBLIC) {
                        showExitButton();
                    } else {
                        showTwoButtons();
                    }
                }

                // Public tournaments pass a null owner name to the header; private ones pass the
                // founder's name.
                if (visibility == Visibility.PUBLIC) {
                    headerView.bindData(null, tournament.getTournamentStats());
                } else {
                    headerView.bindData(ownerName, tournament.getTournamentStats());
                }
            } else if (tournament.getState().equals("C")) {
                // A null founder passes a null name to the unavailable view; the summary then
                // closes through dismissRunnable after 4500 ms.
                final TournamentUnavailableView.TournamentUnavailableReason reason = TournamentUnavailableView.TournamentUnavailableReason.UNAVAILABLE;
                tournamentUnavailableView.showState(tournament.getFounder() != null ? tournament.getFounder().getName() : null, tournament.getTournamentStats(), reason);
                tournamentUnavailableView.setVisibility(View.VISIBLE);

                handler = new Handler();
                handler.postDelayed(dismissRunnable, 4500);
            }

            // Runs for every state whenever a tournament is present, so the ranking list is also
            // refreshed when onTournamentFinish leads to initViews again.
            setupRecyclerView();
        }
    }


    /**
     * The ad listener dismisses the bonus panel matching place when the ad closes or the user
     * leaves the app; a failed load is only logged, and showFullScreenAd then dismisses the panel
     * itself because isLoaded() is false.
     */
    private void setupAds() {
        interstitialAd = new PublisherInterstitialAd(QuizeirroApplication.getInstance().getApplicationContext());
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (place == 1) {
                    dismissComplementaryAvatarView();
                } else {
                    dismissComplementaryView();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.d("DUEL_SUMMARY_FRAGMENT", "Error when downloading ad " + errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                if (place == 1) {
                    dismissComplementaryAvatarView();
                } else {
                    dismissComplementaryView();
                }
            }
        });

        boolean isUserEligibleForAd = userSession.getDuelGamesTotal() >= 0;
        WalletManager walletManager = WalletManager.getInstance(getContext());
        WalletResponse walletResponse = walletManager.getWallet(null, getContext());

        // An ad is requested only when the eligibility check passes, a wallet is returned, and it
        // has no active "month_without_ads" subscription; the consent key and value from
        // RodoManager go in as custom targeting.
        if (interstitialAd != null && isUserEligibleForAd && walletResponse != null && !walletResponse.getData().hasActiveSubscription("month_without_ads")) {
            Pair<String, String> pair = RodoManager.getInstance(getContext()).getConsentPair();
            interstitialAd.loadAd(new PublisherAdRequest.Builder().addCustomTargeting(pair.first, pair.second).build());
        }
    }

    /**
     * The first call builds the adapter from the scores, or from an empty list when scores are
     * null; later calls hand the current scores to replaceItems on the same adapter.
     */
    private void setupRecyclerView() {
        if (adapter == null) {
            adapter = new TournamentSummaryAdapter(tournament.getScores() != null ? tournament.getScores() : new ArrayList<UserWithScore>(), getContext());

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.replaceItems(tournament.getScores());
        }
    }

    /**
     * The exit button, the two buttons and the waiting label are exclusive modes: each show method
     * makes its own view visible and hides the other two.
     */
    private void showExitButton() {
        bottomContainer.setVisibility(View.VISIBLE);
        oneButtonView.setVisibility(View.VISIBLE);
        twoButtonsView.setVisibility(View.GONE);
        waitingLabelView.setVisibility(View.GONE);

        centerButton.setContent("Wyj\u015bcie", 0, false);
    }

    private void showTwoButtons() {
        bottomContainer.setVisibility(View.VISIBLE);
        oneButtonView.setVisibility(View.GONE);
        twoButtonsView.setVisibility(View.VISIBLE);
        waitingLabelView.setVisibility(View.GONE);

        leftButton.setupContent("Wyj\u015bcie", 0, false, false);
        rightButton.setupContent("Pon\u00f3w turniej", 0, false, false);
    }

    private void showWaitingLabel() {
        bottomContainer.setVisibility(View.VISIBLE);
        oneButtonView.setVisibility(View.GONE);
        twoButtonsView.setVisibility(View.GONE);
        waitingLabelView.setVisibility(View.VISIBLE);
        waitingLabelTextView.setText("Czekaj na wyniki");
        // The waiting text animates in a repeating loop while the results are pending.
        animation.text.core.TextAnimator.with(waitingLabelTextView).animate().repeat(true).start();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The object returned by getActivity() must implement SettingsChangeListener, or this cast throws
        // ClassCastException.
        listener = (SettingsChangeListener) getActivity();
    }

    /**
     * Updates are ignored until setupRecyclerView has built the adapter.
     */
    public void onParticipantUpdate(UserWithScore participant) {
        if (adapter != null) {
            adapter.updateItem(participant);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Ignored when the held tournament is already in state "F", so a repeated finish notice has no
     * effect. Otherwise it stops the header timer, clears every pending callback including a
     * delayed invite, and requests subscription data again, so the callback re-runs initViews with
     * the new details.
     */
    public void onTournamentFinish(TournamentDetails details) {
        if (tournament == null || tournament.getState() == null || !tournament.getState().equals("F")) {
            tournament = details;
            Log.d("ADS_TEST", "onTournamentFinish:");

            if (headerView != null) {
                headerView.pauseTimer();
            }

            if (handler != null) {
                handler.removeCallbacks(timeoutAction);
                handler.removeCallbacksAndMessages(null);
            }

            listener.onMainNotificationsChanged(false);

            WalletManager.getInstance(getContext()).getSubscription(new AuthRetryCallback(new TournamentDetailsCallback(), getContext()));
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Coins start at the "tournament_attempt" sum and add the bonus for the player's place. For
     * example, attempt 10 plus second place 30 gives 40. A place of -1, when the player is absent
     * from the scores, passes the place <= 3 test and adds no place bonus. Beyond third place, the
     * message includes the first-place coin sum, but only the attempt coins are awarded.
     */
    private void displayComplementaryView() {
        Log.d("ADS_TEST", "displayComplementaryView:");

        getPlayerPlace();
        int coins = summaryResponse.sumCoins("tournament_attempt");
        place = getPlayerPlace();
        complementaryShown = true;

        if (place == 1) {
            complementaryAvatarView.setVisibility(View.VISIBLE);

            coins += summaryResponse.sumCoins("tournament_first_place");
            complementaryAvatarView.setData(userSession.getUserName(), String.valueOf(getPlayerScore()), userSession.getUserAvatarId(), coins);
        } else if (place <= 3) {
            complimentaryBonusView.setVisibility(View.VISIBLE);

            if (getPlayerPlace() == 2) {
                coins += summaryResponse.sumCoins("tournament_second_place");
            } else if (getPlayerPlace() == 3) {
                coins += summaryResponse.sumCoins("tournament_third_place");
            }

            String[] texts = AppHelper.randomPlacementMessage();
            complimentaryBonusView.setData(texts[0], String.format(texts[1], place), background, icon, coins, true,
                    false, false);
        } else {
            complimentaryBonusView.setVisibility(View.VISIBLE);
            String[] texts = AppHelper.randomNonPodiumMessage();
            complimentaryBonusView.setData(texts[0], String.format(texts[1], place, summaryResponse.sumCoins("tournament_first_place")), background, icon,
                    summaryResponse.sumCoins("tournament_attempt"), true, false, false);
        }

        listener.onProposeHourChanged(View.GONE);

        // After 4500 ms it shows the interstitial if the user is eligible; otherwise it dismisses
        // the panel matching place.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isUserEligibleForAd = userSession.getDuelGamesTotal() >= 0;

                if (isUserEligibleForAd) {
                    showFullScreenAd();
                    Log.d("ADS_TEST", "run: onFullScreenAdShow");
                } else {
                    Log.d("ADS_TEST", "run: dismiss");

                    if (place == 1) {
                        dismissComplementaryAvatarView();
                    } else {
                        dismissComplementaryView();
                    }
                }
            }
        }, 4500);
    }

    public void dismissComplementaryView() {
        Log.d("ADS_TEST", "dismissComplementaryView:");

        dismissView(complimentaryBonusView);
    }

    public void dismissComplementaryAvatarView() {
        Log.d("ADS_TEST", "dismissComplementaryAvatarView:");

        dismissView(complementaryAvatarView);
    }

    /**
     * Saving the id makes isNewTournament return false for this tournament later, so the bonus is
     * not shown again. Clearing all handler callbacks also drops any pending ad timer or invite.
     */
    private void dismissView(View view) {

        saveSummaryId();
        handler.removeCallbacksAndMessages(null);
        view.setVisibility(View.GONE);
        listener.onMainNotificationsChanged(false);
        listener.onProposeHourChanged(View.VISIBLE);
    }

    /**
     * Removes dismissRunnable so a manual call and the timed call cannot both close the summary.
     */
    public void finishSummary() {
        handler.removeCallbacks(dismissRunnable);

        listener.onMainNotificationsChanged(false);
        EventBus.getDefault().post(new CloseSummaryEvent());
    }

    @OnClick(R.id.centerButton)
    public void onCenterButtonClick() {
        exitTournament();
    }

    @OnClick(R.id.leftButton)
    public void onLeftButtonClick() {
        // Sends the tournament code before the exit is tracked and the close event is posted.
        QuizTraffic.getInstance(getContext()).sendTournamentCode(getContext());
        exitTournament();
    }

    @OnClick(R.id.rightButton)
    public void onRightButtonClick() {
        repeatTournament();
    }

    private void exitTournament() {
        QuizTraffic.getInstance(getContext()).trackTournamentExit();
        EventBus.getDefault().post(new CloseSummaryEvent());
    }

    private void repeatTournament() {
        QuizTraffic.getInstance(getContext()).trackTournamentRetry();
        // The event carries the other participants (scores without the current user) and the
        // category; either can be null when the tournament data is missing.
        EventBus.getDefault().post(new TournamentGoToCreatePrivateEvent(new TournamentCreateAgainHelper(getParticipants(), getTournamentStats())));
    }

    /**
     * Linear scan for the stored user id; returns -1 when there is no tournament, no scores, or
     * the user is not listed. getPlayerScore below works the same way.
     */
    private int getPlayerPlace() {
        if (tournament != null && tournament.getScores() != null) {
            for (UserWithScore user : tournament.getScores()) {
                if (user.getId() == userSession.getUserId()) {
                    return user.getPosition();
                }
            }
        }

        return -1;
    }

    private int getPlayerScore() {
        if (tournament != null && tournament.getScores() != null) {
            for (UserWithScore user : tournament.getScores()) {
                if (user.getId() == userSession.getUserId()) {
                    return user.getScore();
                }
            }
        }

        return -1;
    }

    private List<User> getParticipants() {
        if (tournament != null && tournament.getScores() != null) {
            return AppHelper.excludePlayer(tournament.getScores(), userSession.getUserId());
        }

        return null;
    }

    private Category getTournamentStats() {
        if (tournament != null && tournament.getTournamentStats() != null) {
            return tournament.getTournamentStats();
        }

        return null;
    }

    private void showAdThen(Runnable task) {
        // Shows an IoExceptionDialog with task and the inherited finishTask; the failure callback
        // uses it to retry the subscription request.
        new IoExceptionDialog().showDialog(task, finishTask, getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        wasPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // After a pause, if the tournament has not reached "F", it re-posts the invite when the
        // header timer is still running or when headerView is null.
        if (wasPaused) {
            if (tournament == null || tournament.getState() == null || !tournament.getState().equals("F")) {
                if (headerView != null) {
                    if (headerView.isTimerRunning()) {
                        EventBus.getDefault().post(new TournamentInviteEvent(null, tournamentId, levelConfiguration));
                    }
                } else {
                    EventBus.getDefault().post(new TournamentInviteEvent(null, tournamentId, levelConfiguration));
                }
            }
        } else {
            // Only the first resume, which has no earlier pause, sends the tournament code.
            QuizTraffic.getInstance(getContext()).sendTournamentCode(getContext());
        }

        wasPaused = false;
    }

    @Override
    public void onDestroyView() {
        // Stops the timer and clears every pending callback, so nothing runs against views that no
        // longer exist.
        super.onDestroyView();

        if (headerView != null) {
            headerView.pauseTimer();
        }

        if (handler != null) {
            handler.removeCallbacks(timeoutAction);
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Returns true when the stored table is empty or none of its rows holds tournamentId.
     */
    private boolean isNewTournament() {
        if (summaryIdsQuery != null && summaryIdsQuery.list() != null && !summaryIdsQuery.list().isEmpty()) {
            for (TournamentSummaryId summaryId : summaryIdsQuery.list()) {
                if (tournamentId == summaryId.getTournamentId()) {
                    return false;
                }
            }
        }

        return true;
    }

    private void saveSummaryId() {
        // Trimming runs only when 1000 or more ids are stored; the current id is then inserted
        // whether or not trimming took place.
        if (summaryIdsQuery != null && summaryIdsQuery.list() != null && !summaryIdsQuery.list().isEmpty()) {
            // drop the oldest stored tournament ids
            if (summaryIdsQuery.list().size() >= 1000) {
                for (int i = 0; i < summaryIdsQuery.list().size() - 200; i++) {
                    summaryIdDao.deleteByKey(summaryIdsQuery.list().get(i).getId());
                }
            }
        }

        TournamentSummaryId summaryId = new TournamentSummaryId();
        summaryId.setTournamentId(tournamentId);

        if (summaryIdDao != null) {
            summaryIdDao.insert(summaryId);
        }
    }

    /**
     * onResponse stores the body and builds the views. onFailure shows a retry dialog whose action
     * turns notifications on and re-requests with this same callback instance, without the
     * AuthRetryCallback wrapper.
     */
    private class TournamentDetailsCallback extends BaseApiCallback<InAppProductResponse> {

        @Override
        public void onResponse(Call<InAppProductResponse> call, Response<InAppProductResponse> response) {
            super.onResponse(call, response);
            // Retrofit's body() is null for an unsuccessful HTTP response, and
            // displayComplementaryView reads this value.
            summaryResponse = response.body();
            Log.d("ADS_TEST", "onResponse: InAppProductCallback");

            initViews();

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailure(Call<InAppProductResponse> call, Throwable t) {
            super.onFailure(call, t);
            showAdThen(new Runnable() {
                @Override
                public void run() {
                    listener.onMainNotificationsChanged(true);
                    WalletManager.getInstance(getContext()).getSubscription(TournamentDetailsCallback.this);
                }
            });
        }
    }

    /**
     * If the ad is loaded it is shown and the duel games counter is reset, and the ad listener
     * later dismisses the panel. Otherwise the panel matching place is dismissed at once.
     */
    public void showFullScreenAd() {
        Log.d("ADS_TEST", "onFullScreenAdShow:");

        if (interstitialAd.isLoaded()) {
            Log.d("ADS_TEST", "onFullScreenAdShow: isLoaded");

            interstitialAd.show();
            userSession.resetDuelGamesTotal();
        } else {
            if (place == 1) {
                dismissComplementaryAvatarView();
            } else {
                dismissComplementaryView();
            }
        }
    }
}
