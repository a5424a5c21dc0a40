/*
 * Shows the summary screen of one duel: it reads the duel from the fragment's arguments, works out
 * both players' scores, and draws a score chart once the chart container has a measured size.
 * restoreState is run from onCreateView and does the setup steps in order: it prepares the
 * interstitial ad, maps the server's state letter to a DuelState, computes the limits, loads the
 * score lists, and asks for subscription data. The BonusCallback response triggers the first
 * render. While the duel is still being played, pollRunnable fetches the details every five
 * seconds, and DuelDetailsCallback writes the results back into the shared fields. A finished duel
 * whose id is not yet in the local greenDAO table first gets a 4.5 second result banner and
 * possibly an interstitial ad; only then is the chart shown. The two bottom buttons lead to
 * give-up, continue-playing, close or rematch depending on the state, and each of these opens
 * another fragment in the same container.
 */
package pl.obsalix.quizeirro.fragment.duels;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.Query;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import pl.obsalix.quizeirro.QuizeirroApplication;
import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.activity.DuelActivity;
import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.quizeirro.data.event.DuelRemovedEvent;
import pl.obsalix.quizeirro.data.helpers.ScoreHelper;
import pl.obsalix.quizeirro.data.helpers.ScoreListHelper;
import pl.obsalix.quizeirro.data.listeners.SettingsChangeListener;
import pl.obsalix.quizeirro.data.model.AnswerResult;
import pl.obsalix.quizeirro.data.model.CategoriesData;
import pl.obsalix.quizeirro.data.model.DuelConfiguration;
import pl.obsalix.quizeirro.data.model.DuelDetails;
import pl.obsalix.quizeirro.data.model.SocialUser;
import pl.obsalix.quizeirro.data.model.dao.DuelSummaryId;
import pl.obsalix.quizeirro.data.model.dao.DuelSummaryIdDao;
import pl.obsalix.quizeirro.data.model.duel.DuelEnd;
import pl.obsalix.quizeirro.data.model.duel.DuelNotificationData;
import pl.obsalix.quizeirro.data.model.response.CategoriesResponse;
import pl.obsalix.quizeirro.data.model.response.DuelDetailsResponse;
import pl.obsalix.quizeirro.data.model.response.FinishDuelResponse;
import pl.obsalix.quizeirro.data.model.response.InAppProductResponse;
import pl.obsalix.quizeirro.data.model.response.WalletResponse;
import pl.obsalix.quizeirro.data.preferences.AppPreferences;
import pl.obsalix.quizeirro.data.provider.api.QuizeirroApi;
import pl.obsalix.quizeirro.data.provider.api.callback.AuthRetryCallback;
import pl.obsalix.quizeirro.data.provider.api.callback.BaseApiCallback;
import pl.obsalix.quizeirro.data.wallet.WalletManager;
import pl.obsalix.quizeirro.fragment.BaseQuizFragment;
import pl.obsalix.quizeirro.fragment.game.ChooseCategoryFragment;
import pl.obsalix.quizeirro.fragment.game.GameFragment;
import pl.obsalix.quizeirro.traffic.QuizTraffic;
import pl.obsalix.quizeirro.view.ButtonBottomIconLeft;
import pl.obsalix.quizeirro.view.ButtonBottomIconRight;
import pl.obsalix.quizeirro.view.ComplimentaryBonusView;
import pl.obsalix.quizeirro.view.DuelAvatarScoresView;
import pl.obsalix.quizeirro.view.DuelAvatarView;
import pl.obsalix.quizeirro.view.DuelChartBottomLabels;
import pl.obsalix.quizeirro.view.DuelChartContainer;
import pl.obsalix.quizeirro.view.dialog.IoExceptionDialog;
import pl.obsalix.rodo.RodoManager;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The fields below are shared between the lifecycle methods, the render path and the nested
 * Retrofit callbacks, and all of them run on the main thread through the Handler and the Retrofit
 * callbacks.
 */
public class DuelSummaryFragment extends BaseQuizFragment {

    @BindView(R.id.leftButton)
    ButtonBottomIconLeft leftButton;
    @BindView(R.id.rightButton)
    ButtonBottomIconRight rightButton;
    @BindView(R.id.avatarPointsContainer)
    DuelAvatarScoresView avatarPointsContainer;
    @BindView(R.id.myAvatarContainer)
    DuelAvatarView myAvatarContainer;
    @BindView(R.id.opponentAvatarContainer)
    DuelAvatarView opponentAvatarContainer;
    @BindView(R.id.contentWrapper)
    RelativeLayout contentWrapper;
    @BindView(R.id.scoreChartContainer)
    DuelChartContainer scoreChartContainer;
    @BindView(R.id.duelChartBottomLabels)
    DuelChartBottomLabels chartBottomLabels;
    @BindView(R.id.complementaryView)
    ComplimentaryBonusView complimentaryBonusView;

    private final QuizeirroApi apiClient = QuizeirroApi.getInstance();
    private AppPreferences appPreferences;
    /**
     * Created in onCreateView with the no-argument constructor, so it posts to the thread that
     * creates the view; it carries both the five second poll and the 4.5 second banner timer.
     */
    private Handler handler;

    /**
     * Shows the loading indicator and fetches the duel details; the response goes through
     * reloadDuel to refreshViews, which posts this runnable again while the duel continues,
     * forming the polling loop.
     */
    private Runnable pollRunnable;

    /**
     * The hosting activity, cast in onAttach; every loading indicator and header change on this
     * screen goes through it.
     */
    private SettingsChangeListener loadingController;

    private int fragmentContainerId;
    private FragmentManager fragmentManager;
    /**
     * Built once in restoreState and shared by isNewDuel and rememberDuel; each list() call runs
     * the query again against the database.
     */
    private Query<DuelSummaryId> storedSummaries;
    private DuelSummaryIdDao summaryDao;

    private int duelId;
    /**
     * Single-letter duel state from the server; mapResultToState turns "A" into CONTINUE_PLAYING
     * and "W", "L", "T" or "D" into FINISHED.
     */
    @Nullable
    private String result;
    private int duelMode;
    private boolean isLastTurn;
    private DuelConfiguration configuration;
    private DuelDetails duelDetails;
    private DuelNotificationData notificationData;
    private SocialUser scoreSummary;

    /**
     * A value of 0 or less means no opponent is known, and leaveDuel then simply goes back instead
     * of starting a rematch.
     */
    private int opponentId = 0;
    /**
     * Stays -1 until leaveDuel sets it to the duel-invite mode just before categories are
     * requested.
     */
    private int chooseCategoryState = -1;
    private String opponentName = "";
    @Nullable
    private String opponentAvatar = null;

    private List<AnswerResult> myScores;
    private List<AnswerResult> opponentScores;
    private int myScore;
    private int opponentScore;
    @Nullable
    private String endReason;
    private boolean showOpponentBonus;
    private boolean showMyBonus;
    /**
     * Set in onPause and cleared in onResume; poll responses that arrive while it is true are
     * dropped, and on resume it decides whether a DuelRemovedEvent is posted.
     */
    private boolean isPaused = false;
    /**
     * Guards the one-time chart setup in initViews, and decides whether renderWhenLaidOut must
     * wait for layout.
     */
    private boolean isChartDrawn = false;

    @BindDrawable(R.drawable.background_ribbon_green)
    Drawable background;
    @BindDrawable(R.drawable.icon_duels)
    Drawable icon;
    private InAppProductResponse bonus;
    private PublisherInterstitialAd interstitialAd;

    /**
     * Column and row sizes are the measured chart size split into maxColumns and maxRows; for
     * example, a 720 by 500 pixel container gives columns 60 pixels wide and rows 50 pixels high.
     */
    private int columnWidth;
    private int rowHeight;
    private int chartHeight;
    private int chartWidth;
    private final int maxColumns = 12;
    private final int maxRows = 10;
    /**
     * maxScore, totalQuestions and questionsPerPlayer are filled by computeScores from the duel
     * configuration and stay 0 while no configuration is known.
     */
    private int maxScore;
    private int totalQuestions;
    private int questionsPerPlayer;
    private int myAnswerCount;
    private int opponentAnswerCount;
    /**
     * Defaults to CONTINUE_PLAYING in restoreState and only becomes FINISHED through
     * mapResultToState.
     */
    private DuelSummaryFragment.DuelState state;

    /**
     * The two screen modes; each button handler and refreshViews branch on it, and it is also
     * handed to the chart.
     */
    public enum DuelState {
        CONTINUE_PLAYING(3),
        FINISHED(4);

        private final int code;

        DuelState(int code) {
            this.code = code;
        }
    }

    public DuelSummaryFragment() {
        // Built in the constructor, so the same instance can be posted and removed by identity in
        // refreshViews and onPause; duelId is read when the runnable runs, not when it is created.
        this.pollRunnable = new Runnable() {
            @Override
            public void run() {
                loadingController.onMainNotificationsChanged(true);
                Call<DuelDetailsResponse> call = apiClient.getDuelDetails(duelId);

                // The details callback is wrapped in AuthRetryCallback, the same wrapper used for
                // every request on this screen.
                call.enqueue(new AuthRetryCallback<>(new DuelSummaryFragment.DuelDetailsCallback(), getContext()));
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_duel_summary, container, false);
        // The fragment instance can outlive its view, so the chart flags and sizes are reset here;
        // the layout listener in renderWhenLaidOut only measures while both sizes are 0.
        isChartDrawn = false;
        chartHeight = 0;
        chartWidth = 0;
        ButterKnife.bind(this, view);
        fragmentManager = getActivity().getSupportFragmentManager();
        fragmentContainerId = R.id.fragmentContainer;
        appPreferences = AppPreferences.getInstance(getContext());
        loadingController.onProposeHourChanged(View.VISIBLE);
        handler = new Handler();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // State comes from the arguments given by the opener, not from savedInstanceState.
        this.restoreState(this.getArguments());
        return view;
    }

    @Override
    protected void restoreState(Bundle savedState) {
        loadingController.onMainNotificationsChanged(false);
        loadingController.onConnectionChanged(false);

        // The DAO comes from the application's greenDAO session and stores the ids of duels whose
        // result banner has already been handled.
        summaryDao = ((QuizeirroApplication) getActivity().getApplication()).getDaoSession().getDuelSummaryIdDao();
        storedSummaries = summaryDao.queryBuilder().build();

        if (savedState != null) {
            duelDetails = savedState.getParcelable("duel_details_data");
            notificationData = savedState.getParcelable("duel_notification_data");
            duelId = savedState.getInt("duel_id_data");
        }

        // The id can come from three places in turn: the saved id, then the notification, then the
        // duel details, and each later source overrides the earlier one.
        if (notificationData != null) {
            duelId = notificationData.getDuelId();
        }

        if (duelDetails != null) {
            duelMode = duelDetails.getCurrentRound();
            isLastTurn = duelDetails.isRoundsCompleted();
            configuration = duelDetails.getDuelConfiguration();
            duelId = duelDetails.getDuelId();
            scoreSummary = duelDetails.getOpponent();
            endReason = duelDetails.getEndReason();

            // An opponent id of 0 or less, or a null name, leaves the defaults (0 and the empty
            // name) in place.
            if (scoreSummary.getId() > 0) {
                opponentId = scoreSummary.getId();
            }

            if (scoreSummary.getName() != null) {
                opponentName = scoreSummary.getName();
            }

            opponentAvatar = scoreSummary.getAvatarId();

            // A null or empty state keeps the previous result, so a finished duel cannot fall back
            // to null.
            if (duelDetails.getState() != null && !duelDetails.getState().equals("")) {
                result = duelDetails.getState();
            }
        }

        // If result is null or holds an unlisted letter, mapResultToState leaves this default
        // untouched.
        state = DuelSummaryFragment.DuelState.CONTINUE_PLAYING;
        // The ad is requested here so that it can load during the 4.5 second banner before
        // finishAfterAd checks isLoaded.
        setupAds();
        mapResultToState();
        computeScores();
        this.loadScoreLists();

        // A duelId of 0 means no duel was identified, so no notification is cancelled.
        if (duelId != 0) {
            ((DuelActivity) getActivity()).cancelNotification(duelId);
            this.loadingController.onInactivityChanged(duelId);
        }

        WalletManager manager = WalletManager.getInstance(getContext());
        // Rendering waits for this response, because BonusCallback calls renderWhenLaidOut only
        // after it has stored the bonus data that the victory banner uses to count coins.
        manager.getSubscription(new AuthRetryCallback<>(new DuelSummaryFragment.BonusCallback(), getContext()));
    }

    /**
     * Sets state from result; null or unknown letters leave state as it was.
     */
    private void mapResultToState() {
        if (result != null) {
            switch (result) {
                case "A":
                    state = DuelState.CONTINUE_PLAYING;
                    break;
                case "W":
                case "L":
                case "T":
                case "D":
                    state = DuelState.FINISHED;
            }
        }

    }

    /**
     * Example: with a question max score of 10 and 6 questions, maxScore is 10 × 6 × 2 = 120,
     * totalQuestions is 12 and questionsPerPlayer is 6.
     */
    private void computeScores() {
        if (configuration != null) {
            maxScore = configuration.getQuestionMaxScore() * configuration.getQuestionsCount() * 2; //maximum possible score
            totalQuestions = configuration.getQuestionsCount() * 2;  //total questions over both rounds
            questionsPerPlayer = configuration.getQuestionsCount();
        }

    }

    /**
     * Rebuilds both answer lists, answer counts and totals from duelDetails, and works out which
     * bonus marker each side shows.
     */
    private void loadScoreLists() {
        if (duelDetails != null) {
            if (duelDetails.getMyScores() != null) {
                myScores = AppHelper.toScores(duelDetails.getMyScores());
                if (!myScores.isEmpty()) {
                    myAnswerCount = myScores.size();
                    myScore = AppHelper.sumScores(myScores);
                } else {
                    myAnswerCount = 0;
                    myScore = 0;
                }
            } else {
                // A null score list only replaces the list; the count and total keep their
                // previous values.
                myScores = new ArrayList<>();
            }

            if (duelDetails.getOpponentScores() != null) {
                opponentScores = AppHelper.toScores(duelDetails.getOpponentScores());
                if (!opponentScores.isEmpty()) {
                    opponentAnswerCount = opponentScores.size();
                    if(state == DuelState.CONTINUE_PLAYING) {
                        if (myAnswerCount < questionsPerPlayer) {
                            opponentScore = 0;
                        } else if (myAnswerCount >= questionsPerPlayer && myAnswerCount < totalQuestions) {
                            if (opponentAnswerCount >= questionsPerPlayer) {
                                opponentScore = AppHelper.sumScores(opponentScores.subList(0, questionsPerPlayer));
                            } else opponentScore = AppHelper.sumScores(opponentScores.subList(0, opponentAnswerCount));
                        } else if (myAnswerCount == totalQuestions) {
                            opponentScore = AppHelper.sumScores(opponentScores);
                        }
                    }
                    else opponentScore = AppHelper.sumScores(opponentScores);
                }
                else {
                    opponentAnswerCount = 0;
                    opponentScore = 0;
                }
            } else {
                opponentScores = new ArrayList<>();
            }

            // With no end reason, neither side shows a bonus; with end reason "S", a "W" result
            // marks the opponent and an "L" result marks me.
            if(endReason == null) {
                showMyBonus = false;
                showOpponentBonus = false;
            }else {
                if (result.equals("W")) {
                    showOpponentBonus = endReason.equals("S");
                    showMyBonus = false;
                } else if (result.equals("L")) {
                    showMyBonus = endReason.equals("S");
                    showOpponentBonus = false;
                }
                else {
                    showMyBonus = false;
                    showOpponentBonus = false;
                }
            }
        }
    }

    /**
     * Draws at once if the chart has been set up before; otherwise it waits for the container's
     * size, because the column and row sizes are measured values.
     */
    private void renderWhenLaidOut() {
        if(isChartDrawn) {
            // A finished duel whose id is not yet stored gets the result banner first, and the
            // chart follows after the banner closes.
            if (this.state.equals(DuelState.FINISHED) && isNewDuel()) {
                showResultBanner();
            } else {
                refreshViews();
            }
        }
        else {
            // The listener stays registered and fires on every layout pass; the zero-size check
            // below makes the measuring and the first render happen once per view.
            ViewTreeObserver vto = scoreChartContainer.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (chartHeight == 0 && chartWidth == 0) {
                        chartHeight = scoreChartContainer.getHeight();
                        chartWidth = scoreChartContainer.getWidth();
                        columnWidth = chartWidth / maxColumns;
                        rowHeight = chartHeight / maxRows;
                        if (state.equals(DuelState.FINISHED) && isNewDuel()) {
                            showResultBanner();
                        } else {
                            initViews();
                        }
                    }
                }
            });
            // The first layout may already be over when this runs, so another pass is asked for.
            scoreChartContainer.requestLayout();
        }
    }

    /**
     * Counts the finished duel, fills the banner with either a random message or a fixed one that
     * depends on how the duel ended, then schedules the next step after 4.5 seconds.
     */
    private void showResultBanner() {
        appPreferences.incrementDuelGamesCount();
        String message = null;
        if (result.equals("L")) {
            // Only an expired DuelEnd notification replaces the random defeat text with the fixed
            // loss message.
            if (notificationData != null && notificationData instanceof DuelEnd && ((DuelEnd) notificationData).isExpired()) {
                message = this.getResources().getString(R.string.duelLostInfo);
            }

            complimentaryBonusView.setVisibility(View.VISIBLE);
            String[] text = AppHelper.randomDefeatMessage();
            complimentaryBonusView.setData(message == null ? text[0] : this.getString(R.string.gameLost),
                    message == null ? text[1] : message, background, icon, 0, false, false, false);
        } else if (result.equals("W")) {
            // A surrender takes priority over expiry when the winning message is chosen.
            if (notificationData != null && notificationData instanceof DuelEnd) {
                if (((DuelEnd) notificationData).isDidOpponentSurrender()) {
                    message = this.getString(R.string.duelWonSurrender);
                } else if (((DuelEnd) notificationData).isExpired()) {
                    message = this.getResources().getString(R.string.duelWon);
                }
            }

            complimentaryBonusView.setVisibility(View.VISIBLE);
            String[] text = AppHelper.randomVictoryMessage();
            // Only the victory banner shows coins, summed from the "duel_won" entries of the bonus
            // data loaded by BonusCallback.
            complimentaryBonusView.setData(message == null ? text[0] : this.getString(R.string.bravo),
                    message == null ? text[1] : message, background, icon, bonus.sumCoins(new String[]{"duel_won"}), true, false, false);
        } else if (result.equals("T")) {
            if (notificationData != null && notificationData instanceof DuelEnd && ((DuelEnd) notificationData).isExpired()) {
                message = this.getResources().getString(R.string.gameTieInfo, opponentName);
            }

            complimentaryBonusView.setVisibility(View.VISIBLE);
            String[] text = AppHelper.randomDrawMessage();
            complimentaryBonusView.setData(message == null ? text[0] : this.getString(R.string.gameTie),
                    message == null ? text[1] : message, background, icon, 0, false, false, false);
        }

        loadingController.onProposeHourChanged(View.GONE);
        // After 4.5 seconds, either an interstitial ad or the chart takes over from the banner;
        // hideResult also removes this runnable if it runs first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int count = appPreferences.getDuelGamesCount();
                // the interstitial is shown once at least one finished duel has been counted
                if (count >= 1) {
                    finishAfterAd();
                } else {
                    hideResult();
                    initViews();
                }

            }
        }, 4500L);
    }

    /**
     * Sets up the avatar, the labels and the chart background lines only once per view, and then
     * redraws the changing data each time through refreshViews.
     */
    @Override
    protected void initViews() {
        // A null context means the fragment is detached, so late callbacks do nothing here.
        if (getContext() != null) {
            if(!isChartDrawn){
                contentWrapper.setVisibility(View.VISIBLE);

                myAvatarContainer.setData(appPreferences.getUserName(), appPreferences.getUserAvatarId(), columnWidth, true, appPreferences.getUserId());

                chartBottomLabels.setLabelWidths(columnWidth);
                scoreChartContainer.buildBackgroundLines(columnWidth, maxColumns, rowHeight, maxRows, maxScore);
                isChartDrawn = true;
            }
            refreshViews();
        }
    }

    /**
     * Each render while the duel continues posts exactly one new poll, so every details response
     * leads to the next request five seconds later.
     */
    private void refreshViews(){
        if (state == DuelState.CONTINUE_PLAYING) {
            handler.postDelayed(pollRunnable, 5000L);
        }
        updateAvatarScores();
        updateScoreChart();
        updateOpponentAvatar();
        updateButtons();
    }

    /**
     * With no result known yet, both totals show 0 without a bonus.
     */
    private void updateAvatarScores() {
        if (result != null) {
            avatarPointsContainer.setScores(new ScoreHelper(myScore, showMyBonus), new ScoreHelper(opponentScore, showOpponentBonus), columnWidth);
        } else {
            avatarPointsContainer.setScores(new ScoreHelper(0, false), new ScoreHelper(0, false), columnWidth);
        }
    }

    private void updateScoreChart() {
        // The chart gets both answer lists with their bonus flags, the scale limits and the state.
        scoreChartContainer.setScoreData(columnWidth, rowHeight, maxScore, new ScoreListHelper(myScores, showMyBonus), new ScoreListHelper(opponentScores, showOpponentBonus), totalQuestions, state);
        scoreChartContainer.setProgressValues(myScore, opponentScore);
        chartBottomLabels.setRoundScores(myAnswerCount, opponentAnswerCount);
    }

    private void updateOpponentAvatar() {
        opponentAvatarContainer.setData(opponentName, opponentAvatar, columnWidth, false, opponentId);
    }

    /**
     * The right button is first made clickable and fully opaque again, because it may have been
     * left in its loading look by an earlier render.
     */
    private void updateButtons() {
        rightButton.setClickable(true);
        rightButton.setAlpha(1.0F);

        if (state == DuelState.CONTINUE_PLAYING) {
            leftButton.setupContent(this.getString(R.string.giveUp), R.drawable.icon_quizeirro_giveup, true, false);
            // With all questions answered and the rounds completed, the right button shows loading
            // while the polls wait for the final result.
            if (myAnswerCount == totalQuestions && isLastTurn) {
                rightButton.setLoading();
            } else if (myAnswerCount == 0) {
                rightButton.setupContent(this.getString(R.string.play2), R.drawable.icon_path_dark, false, false);
            } else {
                rightButton.setupContent(this.getString(R.string.continuePlaying), R.drawable.icon_arrow_forward_dark_short, true, false);
            }
        } else if (state == DuelState.FINISHED) {
            leftButton.setupContent(getString(R.string.close), 0, false, false);
            rightButton.setupContent(this.getString(R.string.revenge), 0, false, false);
        }

    }

    /**
     * Runs after each details response: it takes the new state letter, re-derives the state and
     * the scores, and renders again.
     */
    private void reloadDuel() {
        if (duelDetails.getState() != null && !duelDetails.getState().equals("")) {
            result = duelDetails.getState();
        }
        mapResultToState();
        this.loadScoreLists();
        renderWhenLaidOut();
    }

    /**
     * Removes every pending runnable, both the poll and the banner timer, so none of them touches
     * views that have been destroyed.
     */
    @Override
    public void onDestroyView() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity must implement SettingsChangeListener, or this cast throws
        // ClassCastException.
        loadingController = (SettingsChangeListener) getActivity();
    }

    /**
     * During play, this button opens the give-up screen; after the end, it closes the summary
     * through back navigation.
     */
    @OnClick({R.id.leftButton})
    public void onLeftButtonClick() {
        switch (state) {
            case CONTINUE_PLAYING:
                QuizTraffic.getInstance(getContext()).trackDuelGiveUp();
                openGiveUpFragment();
                break;
            case FINISHED:
                QuizTraffic.getInstance(getContext()).trackDuelClose();
                getActivity().onBackPressed();
        }

    }

    @OnClick({R.id.rightButton})
    public void onRightButtonClick() {
        switch (state) {
            case CONTINUE_PLAYING:
                QuizTraffic.getInstance(getContext()).trackDuelPlayOn();
                // && binds tighter than ||; with 6 questions, round 1 with 6 answers, or round 2
                // with 12 answers while the rounds are not completed, first calls finishDuel, and
                // any other case goes straight to the game.
                if (duelMode == 1 && myScores.size() == configuration.getQuestionsCount() || duelMode == 2 && myScores.size() == configuration.getQuestionsCount() * 2 && !isLastTurn) {
                    Call<FinishDuelResponse> call = apiClient.finishDuel(this.getDuelId());
                    call.enqueue(new AuthRetryCallback<>(new DuelSummaryFragment.GameStartCallback(), getContext()));
                } else {
                    openGameFragment();
                }
                break;
            case FINISHED:
                QuizTraffic.getInstance(getContext()).trackDuelRematch();
                // A rematch goes through leaveDuel, which either goes back or loads random
                // categories for a new invite.
                leaveDuel();
        }

    }

    /**
     * Stores the duel id so the banner is not shown again, and cancels the pending handler work
     * before the chart appears.
     */
    public void hideResult() {
        rememberDuel();
        handler.removeCallbacksAndMessages(null);
        complimentaryBonusView.setVisibility(View.GONE);
        loadingController.onProposeHourChanged(View.VISIBLE);
    }

    /**
     * Stops the polling loop; a request already in flight is instead dropped by
     * DuelDetailsCallback through isPaused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            handler.removeCallbacks(pollRunnable);
        }

        isPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a resume that follows a pause, for a duel that is not finished, posts the
        // DuelRemovedEvent for this duel id.
        if (isPaused && state != null && state != DuelState.FINISHED) {
            EventBus.getDefault().post(new DuelRemovedEvent(duelId, true));
        }

        isPaused = false;
    }

    private void leaveDuel() {
        if (opponentId <= 0) {
            getActivity().onBackPressed();
        } else {
            chooseCategoryState = ChooseCategoryFragment.GameMode.DUEL_INVITE.getValue();
            Call<CategoriesResponse> call = apiClient.getRandomCategories();
            call.enqueue(new AuthRetryCallback<>(new DuelSummaryFragment.CategoriesCallback(), getContext()));
        }
    }

    /**
     * Replaces this screen with the game and passes the configuration, my answers so far and the
     * duel id.
     */
    private void openGameFragment() {
        AppHelper.dismissDialog(fragmentManager, "GAME_FRAGMENT");
        GameFragment gameFragment = new GameFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("duel_configuration_data", configuration);
        bundle.putParcelableArrayList("duel_my_scores_data_key", (ArrayList) myScores);
        bundle.putInt("duel_id_data", duelId);
        bundle.putBoolean("duel_should_show_next_question", true);
        gameFragment.setArguments(bundle);
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, gameFragment, "GAME_FRAGMENT").addToBackStack("GAME_FRAGMENT").commit();
    }

    /**
     * The give-up screen is added on top rather than replacing this one, so back navigation
     * returns to this summary.
     */
    private void openGiveUpFragment() {
        AppHelper.dismissDialog(fragmentManager, "DUEL_GIVE_UP_FRAGMENT");
        GiveUpDuelFragment giveUpDuelFragment = new GiveUpDuelFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("duel_id_data", duelId);
        giveUpDuelFragment.setArguments(bundle);
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, giveUpDuelFragment, "DUEL_GIVE_UP_FRAGMENT").addToBackStack("DUEL_GIVE_UP_FRAGMENT").commit();
    }

    private void openChooseCategory(CategoriesData categoriesData) {
        AppHelper.dismissDialog(fragmentManager, "CHOOSE_CATEGORY_FRAGMENT");
        ChooseCategoryFragment chooseCategoryFragment = new ChooseCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("categories_response_key", categoriesData);
        bundle.putInt("duel_id_data", duelId);
        bundle.putInt("opponent_id_data", opponentId);
        bundle.putInt("choose_category_state_key", chooseCategoryState);
        chooseCategoryFragment.setArguments(bundle);
        // Uses add, so this summary stays under the category chooser.
        fragmentManager.beginTransaction().add(fragmentContainerId, chooseCategoryFragment).addToBackStack("CHOOSE_CATEGORY_FRAGMENT").commit();
    }

    /**
     * The dialog gets the given retry task and the finishTask inherited from the base fragment.
     */
    private void showRetryDialog(Runnable finishTask) {
        new IoExceptionDialog().showDialog(finishTask, this.finishTask, getActivity());
    }

    public int getDuelId() {
        return duelId;
    }

    /**
     * Linear scan of every stored id; the query runs again on each list() call.
     */
    private boolean isNewDuel() {
        boolean isNew = true;
        if (storedSummaries != null && storedSummaries.list() != null && !storedSummaries.list().isEmpty()) {
            Iterator iterator = storedSummaries.list().iterator();

            while (iterator.hasNext()) {
                DuelSummaryId elem = (DuelSummaryId) iterator.next();
                if (duelId == elem.getDuelId()) {
                    isNew = false;
                    break;
                }
            }
        }

        return isNew;
    }

    /**
     * Once 500 or more ids are stored, entries are deleted by key before the new id is inserted,
     * which limits the table's growth; the query runs again on every loop iteration.
     */
    private void rememberDuel() {
        if (storedSummaries != null && storedSummaries.list() != null && !storedSummaries.list().isEmpty() && storedSummaries.list().size() >= 500) {
            for (int i = 0; i < storedSummaries.list().size() - 100; ++i) {
                summaryDao.deleteByKey(((DuelSummaryId) storedSummaries.list().get(i)).getId());
            }
        }

        DuelSummaryId s = new DuelSummaryId();
        s.setDuelId(duelId);
        // Without a DAO, the id is not stored and the banner can appear again for this duel.
        if (summaryDao != null) {
            summaryDao.insert(s);
        }

    }

    /**
     * Handles the random-category request behind a rematch and opens the category chooser with the
     * returned data.
     */
    private class CategoriesCallback extends BaseApiCallback<CategoriesResponse> {
        private CategoriesCallback() {
        }

        @Override
        public void onResponse(Call<CategoriesResponse> call, Response<CategoriesResponse> response) {
            super.onResponse(call, response);
            if (response.body().getData() != null) {
                loadingController.onMainNotificationsChanged(false);
                openChooseCategory(response.body().getData());
            } else {
                // A body with no data is handled exactly like a network failure, which offers a
                // retry.
                this.onFailure(call, new Throwable("CategoriesCallback: response.body().getCategories() == null  " + response.body().getState().toString()));
            }

        }

        @Override
        public void onFailure(Call<CategoriesResponse> call, Throwable t) {
            super.onFailure(call, t);
            loadingController.onMainNotificationsChanged(false);
            showRetryDialog(new Runnable() {
                @Override
                public void run() {
                    loadingController.onMainNotificationsChanged(true);
                    Call<CategoriesResponse> call = apiClient.getRandomCategories();
                    call.enqueue(new AuthRetryCallback<>(CategoriesCallback.this, DuelSummaryFragment.this.getContext()));
                }
            });
        }
    }

    /**
     * Handles both the polled and the requested duel details, copying them into the shared fields
     * and triggering a new render.
     */
    private class DuelDetailsCallback extends BaseApiCallback<DuelDetailsResponse> {
        private DuelDetailsCallback() {
        }

        @Override
        public void onResponse(Call<DuelDetailsResponse> call, Response<DuelDetailsResponse> response) {
            super.onResponse(call, response);
            DuelDetailsResponse detailsResponse = response.body();
            if (detailsResponse.getData() != null) {
                // While paused, the response is dropped and reloadDuel is not called, so no new
                // poll is scheduled.
                if (!isPaused) {
                    loadingController.onMainNotificationsChanged(false);

                    duelDetails = detailsResponse.getData();
                    isLastTurn = duelDetails.isRoundsCompleted();
                    duelMode = duelDetails.getCurrentRound();
                    configuration = duelDetails.getDuelConfiguration();
                    endReason = duelDetails.getEndReason();
                    scoreSummary = duelDetails.getOpponent();
                    if (scoreSummary.getId() > 0) {
                        opponentId = scoreSummary.getId();
                    }
                    if (scoreSummary.getName() != null) {
                        opponentName = scoreSummary.getName();
                    }
                    opponentAvatar = scoreSummary.getAvatarId();
                    // The limits must be recomputed before reloadDuel, because loadScoreLists
                    // compares answer counts with questionsPerPlayer.
                    computeScores();

                    reloadDuel();
                }
            } else {
                this.onFailure(call, new Throwable("DuelDetailsCallback: response.body().getData() == null  " + response.body().getState().toString()));
            }

        }

        @Override
        public void onFailure(Call<DuelDetailsResponse> call, Throwable t) {
            super.onFailure(call, t);
            loadingController.onMainNotificationsChanged(false);
            showRetryDialog(new Runnable() {
                @Override
                public void run() {
                    loadingController.onMainNotificationsChanged(true);
                    Call<DuelDetailsResponse> call = apiClient.getDuelDetails(duelId);
                    call.enqueue(new AuthRetryCallback<>(DuelDetailsCallback.this, DuelSummaryFragment.this.getContext()));
                }
            });
        }
    }

    /**
     * After finishDuel succeeds, round 1 goes on into the game, while any other round fetches
     * fresh details and renders them.
     */
    private class GameStartCallback extends BaseApiCallback<FinishDuelResponse> {
        private GameStartCallback() {
        }

        @Override
        public void onResponse(Call<FinishDuelResponse> call, Response<FinishDuelResponse> response) {
            super.onResponse(call, response);
            if (duelMode == 1) {
                openGameFragment();
            } else {
                Call<DuelDetailsResponse> duelCall = apiClient.getDuelDetails(duelId);
                duelCall.enqueue(new AuthRetryCallback<>(new DuelSummaryFragment.DuelDetailsCallback(), getContext()));
            }

        }

        @Override
        public void onFailure(Call<FinishDuelResponse> call, Throwable t) {
            super.onFailure(call, t);
            loadingController.onMainNotificationsChanged(false);
            showRetryDialog(new Runnable() {
                @Override
                public void run() {
                    loadingController.onMainNotificationsChanged(true);
                    Call<FinishDuelResponse> openCall = apiClient.finishDuel(duelId);
                    openCall.enqueue(new AuthRetryCallback<>(GameStartCallback.this, DuelSummaryFragment.this.getContext()));
                }
            });
        }
    }

    /**
     * Creates the interstitial with listeners that hide the banner and show the chart when the ad
     * is closed or the user leaves the app; a failed load is only logged.
     */
    private void setupAds(){
        interstitialAd = new PublisherInterstitialAd(QuizeirroApplication.getInstance().getApplicationContext());
        interstitialAd.setAdUnitId("/00000000/ad_unit_placeholder");
        interstitialAd.setAdListener(new AdListener() {
                              @Override
                              public void onAdClosed() {
                                  super.onAdClosed();
                                  hideResult();
                                  initViews();
                              }

                              @Override
                              public void onAdFailedToLoad(int errorCode) {
                                  super.onAdFailedToLoad(errorCode);
                                  Log.d("DUEL_SUMMARY_FRAGMENT", "Error when downloading ad " + errorCode);
                              }

                              @Override
                              public void onAdLeftApplication() {
                                  super.onAdLeftApplication();
                                  hideResult();
                                  initViews();
                              }
                          }
        );
        int count = AppPreferences.getInstance(getContext()).getDuelGamesCount();
        boolean showAd = count >= 0;
        WalletManager manager = WalletManager.getInstance(getContext());
        WalletResponse wallet = manager.getWallet(null, getContext());
        if(interstitialAd != null && showAd){
            // The ad is requested only when a wallet is known and has no active
            // "month_without_ads" subscription, and the consent pair is added as custom targeting.
            if (wallet != null && !wallet.getData().hasActiveSubscription("month_without_ads")) {
                Pair<String, String> rodoPair = RodoManager.getInstance(getContext()).getConsentPair();
                interstitialAd.loadAd((new PublisherAdRequest.Builder()).addCustomTargeting(rodoPair.first, rodoPair.second).build());
            }
        }
    }

    /**
     * If the interstitial is ready, it is shown and the counter is reset, and the ad listener
     * later reveals the chart; otherwise the chart is shown at once.
     */
    public void finishAfterAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            appPreferences.resetDuelGamesCount();
        } else {
            hideResult();
            initViews();
        }

    }

    /**
     * Stores the subscription data, then starts the first render; a failure offers a retry of the
     * same request.
     */
    private class BonusCallback  extends BaseApiCallback<InAppProductResponse> {
        private BonusCallback() {
        }

        @Override
        public void onResponse(Call<InAppProductResponse> call, Response<InAppProductResponse> response) {
            super.onResponse(call, response);
            bonus = response.body();
            DuelSummaryFragment.this.renderWhenLaidOut();
        }

        @Override
        public void onFailure(Call<InAppProductResponse> call, Throwable t) {
            super.onFailure(call, t);
            showRetryDialog(new Runnable() {
                @Override
                public void run() {
                    loadingController.onMainNotificationsChanged(true);
                    WalletManager manager = WalletManager.getInstance(getContext());
                    // The retry reuses this callback directly instead of wrapping it in
                    // AuthRetryCallback as the first request was.
                    manager.getSubscription(BonusCallback.this);
                }
            });
        }
    }
}
