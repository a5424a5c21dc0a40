/*
 * Shows the result screen after a single-player level: points, attempts, level number, a ranking
 * list with cups and the player's standing, plus buttons to replay or go on. onCreateView requests
 * subscription product data from WalletManager. ScoreCallback stores that response and only then
 * calls restoreState with the fragment arguments, because the bonus panel takes its coin amounts
 * from it. restoreState copies the LevelScoreDetail into fields and ranks the list. It then either
 * fills the views at once, or shows a bonus panel for 4500 ms, then an interstitial ad, and fills
 * the views after that ad.
 */
package pl.obsalix.quizeirro.fragment.single;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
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
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.obsalix.quizeirro.QuizeirroApplication;
import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.adapter.BestAtLevelAdapter;
import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.quizeirro.data.listeners.FragmentStateListener;
import pl.obsalix.quizeirro.data.listeners.SettingsChangeListener;
import pl.obsalix.quizeirro.data.model.LevelScoreDetail;
import pl.obsalix.quizeirro.data.model.PlayerStats;
import pl.obsalix.quizeirro.data.model.response.InAppProductResponse;
import pl.obsalix.quizeirro.data.model.response.WalletResponse;
import pl.obsalix.quizeirro.data.preferences.AppPreferences;
import pl.obsalix.quizeirro.data.provider.api.callback.AuthRetryCallback;
import pl.obsalix.quizeirro.data.provider.api.callback.BaseApiCallback;
import pl.obsalix.quizeirro.data.wallet.WalletManager;
import pl.obsalix.quizeirro.fragment.BaseQuizFragment;
import pl.obsalix.quizeirro.traffic.QuizTraffic;
import pl.obsalix.quizeirro.view.ButtonBottomIconLeft;
import pl.obsalix.quizeirro.view.ButtonBottomIconRight;
import pl.obsalix.quizeirro.view.ComplimentaryBonusView;
import pl.obsalix.quizeirro.view.dialog.IoExceptionDialog;
import pl.obsalix.rodo.RodoManager;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Takes its level data from the Parcelable stored under "level_score_data_key" in the arguments,
 * and reports changes to the hosting activity through FragmentStateListener and
 * SettingsChangeListener.
 */
public class LevelSummaryFragment extends BaseQuizFragment {

    @BindView(R.id.yourPointsTextView)
    TextView yourPointsTextView;
    @BindView(R.id.attemptsCountTextView)
    TextView attemptsCountTextView;

    @BindView(R.id.bestAtLevelRecyclerView)
    RecyclerView bestAtLevelRecyclerView;
    @BindView(R.id.listHeader)
    LinearLayout listHeader;

    @BindView(R.id.yourStandingNumberTextView)
    TextView yourStandingNumberTextView;

    @BindView(R.id.yourScoreContainer)
    LinearLayout scoreContainer;
    @BindView(R.id.yourStandingContainer)
    RelativeLayout yourStandingContainer;

    @BindView(R.id.playAgainButton)
    ButtonBottomIconLeft playAgainButton;

    @BindView(R.id.nextLevelButton)
    ButtonBottomIconRight nextLevelButton;

    @BindView(R.id.gameNumberTextView)
    TextView gameNumberTextView;

    @BindView(R.id.bestAtLevelTextView)
    TextView bestAtLevelTextView;

    @BindView(R.id.yourScoreText)
    TextView yourScoreText;

    @BindView(R.id.complementaryView)
    ComplimentaryBonusView complimentaryBonusView;

    /**
     * The hosting activity cast in onAttach; receives the proposal, notification and connection
     * state changes sent from this fragment.
     */
    private SettingsChangeListener stateController;

    /**
     * Parcelable read in restoreState; every int field below is copied from it there.
     */
    private LevelScoreDetail levelScoreData;
    /**
     * Ranking shown in the list; built in updateStanding, where the current player may be added or
     * updated before sorting.
     */
    private List<PlayerStats> bestResults;
    /**
     * Body of the subscription response; showComplimentaryBonus reads coin sums from it, so the
     * bonus path in restoreState runs only when it is non-null.
     */
    private InAppProductResponse responseData;

    private int lastLevel;
    private int level;
    private int unlockedLevel;
    private int bestScore;
    private int score;
    private int points;
    private int levelCompleted;
    private int stageCompleted;
    private int attempts;
    /**
     * Ranking from the data; -1 means none was given, shown as "?" or replaced by the list
     * position in updateStanding.
     */
    private int standing;
    private int requiredScore;
    /**
     * Cap on shown rankings: a computed standing above it is shown as ">" followed by this number,
     * and the adapter receives it too.
     */
    private int playerCount;

    /**
     * Set in onPause and cleared in onResume, so onResume can tell a return from a pause apart
     * from the first resume.
     */
    private boolean paused = false;
    /**
     * Read from the arguments; selects the bonus panel and ad path in restoreState instead of
     * filling the views directly.
     */
    private boolean showComplementary;

    private AppPreferences preferences;
    private FragmentStateListener levelNavigator;

    private Resources resources;

    /**
     * Created each time the bonus panel is shown; hideComplimentaryBonus clears its queue to
     * cancel the pending timeout.
     */
    private Handler handler;

    @BindDrawable(R.drawable.background_ribbon_green)
    Drawable backgroundGreen;

    @BindDrawable(R.drawable.icon_grats)
    Drawable iconImprovedScore;

    @BindDrawable(R.drawable.icon_level_unlocked)
    Drawable iconUnlockedLevel;

    /**
     * Created in loadInterstitialAd; showInterstitialAd checks isLoaded before showing it.
     */
    private PublisherInterstitialAd interstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_level_summary, container, false);
        ButterKnife.bind(this, view);

        resources = getContext().getResources();
        preferences = AppPreferences.getInstance(getContext());

        // These three calls set the listener's starting state before any data arrives. The
        // VISIBLE passed to onProposeHourChanged is the same value hideComplimentaryBonus restores.
        stateController.onProposeHourChanged(View.VISIBLE);
        stateController.onMainNotificationsChanged(false);
        stateController.onConnectionChanged(false);
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);

        WalletManager walletManager = WalletManager.getInstance(getContext());
        // The result arrives asynchronously, so the views stay unfilled until
        // ScoreCallback.onResponse runs restoreState.
        walletManager.getSubscription(new AuthRetryCallback<InAppProductResponse>(new ScoreCallback(), getContext()));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The traffic code is sent only when onPause has not run since the last onResume, so coming back after
        // a pause does not count again.
        if (!paused)
            QuizTraffic.getInstance(getContext()).sendSoloGameCode(getContext());

        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // A null bundle skips the reads, so previously set fields stay as they were.
        if (savedInstanceState != null) {
            levelScoreData = savedInstanceState.getParcelable("level_score_data_key");
            showComplementary = savedInstanceState.getBoolean("single_should_show_complementary_key");
        }

        // Without level data nothing is ranked or filled, so the screen keeps the layout's default
        // content.
        if (levelScoreData != null) {
            level = levelScoreData.getLevelId();
            unlockedLevel = levelScoreData.getMaxLevel();
            lastLevel = levelScoreData.getEndLevel();
            bestScore = levelScoreData.getLastMaxScore();
            score = levelScoreData.getCurrentScore();
            levelCompleted = levelScoreData.getUnlockedLevel();
            stageCompleted = levelScoreData.getUnlockedStage();
            attempts = levelScoreData.getAttemptCount();
            standing = levelScoreData.getLevelRanking();
            points = levelScoreData.getMaxScore();
            requiredScore = levelScoreData.getMinScoreToPass();
            playerCount = levelScoreData.getPlayersRankingLimit();

            updateStanding();
            // The ad starts loading here so it can finish during the 4500 ms bonus panel that
            // computeSummaryState starts.
            if (showComplementary && responseData != null) {
                loadInterstitialAd();
                computeSummaryState();
            } else {
                initViews();
            }
        }
    }

    private void loadInterstitialAd() {
        // Uses the application context, so the ad object does not hold on to the activity.
        interstitialAd = new PublisherInterstitialAd(QuizeirroApplication.getInstance().getApplicationContext());
        interstitialAd.setAdUnitId("/00000000/AD_UNIT_ID_PLACEHOLDER");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // When isAdded() is false the views are not touched. The event is logged and the object
                // from getActivity() is finished.
                if (isAdded()) {
                    hideComplimentaryBonus();
                    initViews();
                } else if (getActivity() != null) {
                    Crashlytics.logException(new Exception("Fragment not attached to activity *onAdClosed*"));
                    getActivity().finish();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.d("DUEL_SUMMARY_FRAGMENT", "Error when downloading ad " + i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                if (isAdded()) {
                    hideComplimentaryBonus();
                    initViews();
                } else if (getActivity() != null) {
                    Crashlytics.logException(new Exception("Fragment not attached to activity *onAdLeftApplication*"));
                    getActivity().finish();
                }
            }
        });

        boolean shouldShowAd = AppPreferences.getInstance(getContext()).getDuelGamesCount() >= 0;
        WalletResponse walletResponse = WalletManager.getInstance(getContext()).getWallet(null, getContext());

        // The request is sent only when a wallet is available and it has no active
        // "month_without_ads" subscription; otherwise isLoaded stays false and showInterstitialAd
        // falls back to filling the views.
        if (interstitialAd != null && shouldShowAd &&
                walletResponse != null && !walletResponse.getData().hasActiveSubscription("month_without_ads")) {
            // The consent pair from RodoManager is added as custom targeting, with its first value
            // as the key and its second as the value.
            Pair<String, String> consentPair = RodoManager.getInstance(getContext()).getConsentPair();
            interstitialAd.loadAd(new PublisherAdRequest.Builder()
                    .addCustomTargeting(consentPair.first, consentPair.second)
                    .build());
        }
    }

    @Override
    protected void initViews() {
        yourPointsTextView.setText(String.valueOf(points));
        String summaryAttempts = resources.getString(R.string.attemptsCount, attempts);
        attemptsCountTextView.setText(summaryAttempts.toUpperCase());
        String bestAtLevelText = resources.getString(R.string.bestAtLevel, level);
        bestAtLevelTextView.setText(bestAtLevelText);
        String gameNumberText = getString(R.string.level) + " " + level;
        gameNumberTextView.setText(gameNumberText);

        playAgainButton.setupFilledContent(resources.getString(R.string.playAgain), R.drawable.icon_repeat_dark);
        nextLevelButton.setupContent(resources.getString(R.string.nextLevelButton), R.drawable.icon_path_dark, false, true);

        setupBestList();
    }

    private void setupBestList() {
        // With an empty list, nothing here changes the visibility of the list, its header or its
        // title.
        if (!bestResults.isEmpty()) {
            bestAtLevelRecyclerView.setVisibility(View.VISIBLE);
            listHeader.setVisibility(View.VISIBLE);
            bestAtLevelTextView.setVisibility(View.VISIBLE);

            BestAtLevelAdapter adapter = new BestAtLevelAdapter(getContext(), bestResults, playerCount);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
            bestAtLevelRecyclerView.setLayoutManager(layoutManager);
            bestAtLevelRecyclerView.setAdapter(adapter);

            // Turns off the RecyclerView's own nested scrolling.
            ViewCompat.setNestedScrollingEnabled(bestAtLevelRecyclerView, false);
        }
    }

    private void updateStanding() {
        // A null ranking is replaced by an empty list, so the loops below always have a list to
        // walk.
        bestResults = levelScoreData.getPlayersRanking() == null ? new ArrayList<PlayerStats>() : levelScoreData.getPlayersRanking();
        int userId = preferences.getUserId();
        boolean hasUserBest = false;

        for (PlayerStats element : bestResults) {
            if (element.getUserId() == userId) {
                hasUserBest = true;

                // If the player's listed score is already at least this game's score, nothing is
                // added, sorted or cupped; only the given standing is shown. Example: listed 80,
                // this game 70 gives an early return.
                if (element.getScore() >= score) {
                    yourStandingNumberTextView.setText(standing == -1 ? "?" : String.valueOf(standing));
                    return;
                }

                // A lower listed score is replaced by this game's score, and the listed attempts
                // rise by one while below the attempts from the data.
                element.setScore(score);
                if (element.getAttempts() < attempts)
                    element.setAttempts(element.getAttempts() + 1);
            }
        }

        if (!hasUserBest) {
            // A player missing from the list is added with this game's score, attempts, cup 0 and
            // the given standing.
            PlayerStats result = new PlayerStats(preferences.getUserName(), score, attempts, 0, preferences.getUserAvatarId(), userId, standing);
            bestResults.add(result);
        }

        // Collections.sort is stable, so after the second sort the order is by score, and entries
        // with equal scores keep the order from the attempts sort.
        Collections.sort(bestResults, new PlayerStats.AttemptsComparator());
        Collections.sort(bestResults, new PlayerStats.ScoreComparator());

        PlayerStats prev = null;
        boolean cupsEndedAlready = false;
        for (int i = 0; i < bestResults.size(); i++) {
            PlayerStats current = bestResults.get(i);
            if (current.getUserId() == userId) {
                // A given standing is shown as it is; only when it is -1 is it taken from the list
                // position, 1-based. Example: third place with playerCount 2 shows ">2".
                if (standing == -1) {
                    standing = i + 1;
                    if (standing > playerCount)
                        yourStandingNumberTextView.setText(">" + playerCount);
                    else
                        yourStandingNumberTextView.setText(String.valueOf(standing));
                } else {
                    yourStandingNumberTextView.setText(String.valueOf(standing));
                }
            }

            // equal scores share a cup; each new score takes the next cup until they run out
            if (!cupsEndedAlready) {
                if (prev != null) {
                    if (current.getScore() == prev.getScore()) {
                        current.setUserCup(prev.getUserCup());
                    } else {
                        // Example, scores 90, 90, 80, 70, 60: cups 1, 1, 2, 3, 0. At the next
                        // different score after 60 the previous cup is 0, so the loop stops
                        // assigning and later entries keep their current cup.
                        int prevCup = prev.getUserCup();

                        if (prevCup == 0) {
                            cupsEndedAlready = true;
                        } else if (prevCup == 1 || prevCup == 2) {
                            current.setUserCup(prevCup + 1);
                        } else if (prevCup == 3)
                            current.setUserCup(0);
                    }
                } else
                    current.setUserCup(1);
                prev = current;
            }
        }
    }

    @OnClick(R.id.playAgainButton)
    public void onPlayAgainClicked() {
        QuizTraffic.getInstance(getContext()).trackSoloPlayAgain();
        // Passes the same level so the activity starts it again.
        levelNavigator.onFragmentStateChanged(this, false, level, true);
    }

    @OnClick(R.id.nextLevelButton)
    public void onNextLevelClick() {
        QuizTraffic.getInstance(getContext()).trackSoloGameTwo();
        // Branch order: next level if it is unlocked; else an end-of-game toast on the last level;
        // else a locked toast when the unlocked level equals this one. Example: level 4 with
        // unlockedLevel 5 opens level 5. Other combinations do nothing.
        if (unlockedLevel > level)
            levelNavigator.onFragmentStateChanged(this, false, level + 1, true);
        else if (lastLevel == level) {
            Toast.makeText(getContext(), resources.getString(R.string.endGameInfo), Toast.LENGTH_SHORT).show();
        } else if (unlockedLevel == level)
            Toast.makeText(getContext(), resources.getString(R.string.nextLevelLocked), Toast.LENGTH_SHORT).show();
    }

    /**
     * The flags are checked in priority order: all stages, then level (with or without stage),
     * then improved score, then failure or retry. Each case picks its texts, icon and the set of
     * coin keys summed from responseData.
     */
    private void showComplimentaryBonus(boolean isImprovedScore, boolean unlockedLevel, boolean unlockedStage, boolean unlockedAllStages) {
        Drawable background = backgroundGreen;

        String[] texts;
        String text = "";
        String subtext = "";
        int id;
        Drawable icon;
        boolean img_level = false;
        boolean img_all = false;
        int coins;

        if (unlockedAllStages) {
            text = resources.getString(R.string.congratulations);
            subtext = resources.getString(R.string.allLevelsCompleted);
            icon = iconUnlockedLevel;

            coins = responseData.sumCoins("all_stages_unlocked", "level_completed", "level_played");
            img_all = true;
        } else if (unlockedLevel) {
            if (unlockedStage) {
                texts = AppHelper.randomLevelUpMessage();
                text = texts[0];
                subtext = texts[1];

                icon = iconUnlockedLevel;
                coins = responseData.sumCoins("stage_unlocked", "level_completed", "level_played");
            } else {
                texts = AppHelper.randomSuccessMessage();
                text = texts[0];
                subtext = texts[1];

                icon = iconUnlockedLevel;
                coins = responseData.sumCoins("level_completed", "level_played");
            }
        } else if (isImprovedScore) {
            text = resources.getString(R.string.congratulations);
            // Example: score 80 and bestScore 65 put 15 into the scoreImproved text.
            id = score - bestScore;
            subtext = resources.getString(R.string.scoreImproved, id);

            icon = iconImprovedScore;
            coins = responseData.sumCoins("level_played");
        } else {
            icon = iconImprovedScore;
            // A first attempt with no earlier best gets a failure message pair; any other
            // non-improving game gets a single retry message and an empty subtext.
            if (attempts == 1 && bestScore == 0) {
                texts = AppHelper.randomFailureMessage();
                text = texts[0];
                subtext = texts[1];

                coins = responseData.sumCoins("level_played");
                img_level = true;
            } else {
                text = AppHelper.randomRetryMessage();
                coins = responseData.sumCoins("level_played");
                img_level = true;
            }
        }

        complimentaryBonusView.setData(text, subtext, background, icon, coins, true, img_level, img_all);
        // The GONE set here is put back to VISIBLE by hideComplimentaryBonus.
        stateController.onProposeHourChanged(View.GONE);

        complimentaryBonusView.setVisibility(ViewGroup.VISIBLE);
        // After 4500 ms onBonusTimeout runs, unless hideComplimentaryBonus cancels it first.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onBonusTimeout();
            }
        }, 4500);
    }

    public void hideComplimentaryBonus() {
        // Cancels the pending timeout so onBonusTimeout does not run after the panel has already
        // been closed.
        handler.removeCallbacksAndMessages(null);
        complimentaryBonusView.setVisibility(ViewGroup.GONE);
        stateController.onProposeHourChanged(View.VISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The object from getActivity() must implement both listener interfaces, otherwise these casts throw
        // ClassCastException.
        levelNavigator = (FragmentStateListener) getActivity();
        stateController = (SettingsChangeListener) getActivity();
    }

    private void onBonusTimeout() {
        // The ad is shown only after at least one counted single-player game. Otherwise the
        // bonus is hidden and the views are filled here.
        boolean shouldShowAd = preferences.getSingleplayerGamesCount() >= 1;
        if (shouldShowAd) {
            showInterstitialAd();
        } else if (isAdded()) {
            hideComplimentaryBonus();
            initViews();
        }
    }

    /**
     * Shows an IoExceptionDialog with toExecute and the inherited finishTask, using the current
     * activity.
     */
    private void runWhenReady(Runnable toExecute) {
        IoExceptionDialog dialog = new IoExceptionDialog();
        dialog.showDialog(toExecute, finishTask, getActivity());
    }

    /**
     * Decides which bonus to show from the scores; at most one of the branches runs.
     */
    private void computeSummaryState() {
        boolean isImprovedScore = false;
        boolean unlockedLevel = false;
        boolean unlockedStage = false;
        boolean unlockedAll = false;

        // The all-stages bonus needs this game to reach the pass score for the first time on the
        // last level, and the stored flag not yet set. Setting the flag here keeps it from firing
        // again. Example: requiredScore 60, bestScore 50, score 70 on the last level.
        if (score >= requiredScore && bestScore < requiredScore && level == lastLevel && !preferences.isAllStagesUnlocked()) {
            preferences.setAllStagesUnlocked(true);
            unlockedAll = true;
        } else if (levelCompleted != 0) {
            unlockedLevel = true;
            unlockedStage = stageCompleted != 0;
        } else if (score > bestScore && bestScore != 0) {
            isImprovedScore = true;
        }

        showComplimentaryBonus(isImprovedScore, unlockedLevel, unlockedStage, unlockedAll);
    }

    public void showInterstitialAd() {
        // After show, the views are filled by the ad listener when the ad closes, and the game
        // counter starts again from its reset value.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            preferences.resetSingleplayerGamesCount();
        } else if (isAdded()) {
            hideComplimentaryBonus();
            initViews();
        } else if (getActivity() != null) {
            Crashlytics.logException(new Exception("Fragment not attached to activity *onFullScreenAdShow*"));
            getActivity().finish();
        }
    }


    /**
     * Handles the subscription request; a response continues to the summary, and a failure shows a
     * retry dialog.
     */
    private class ScoreCallback extends BaseApiCallback<InAppProductResponse> {

        @Override
        public void onResponse(Call<InAppProductResponse> call, Response<InAppProductResponse> response) {
            super.onResponse(call, response);
            // Reports that the connection problem is over, as the retry path sets it to true
            // before asking again.
            stateController.onConnectionChanged(false);
            responseData = response.body();
            // The state comes from the bundle returned by getArguments(), and only after responseData has
            // been set for showComplimentaryBonus.
            restoreState(getArguments());
        }

        @Override
        public void onFailure(Call<InAppProductResponse> call, Throwable t) {
            super.onFailure(call, t);
            // The retry asks again with this same callback, so a later success still reaches
            // restoreState.
            runWhenReady(new Runnable() {
                @Override
                public void run() {
                    stateController.onConnectionChanged(true);
                    WalletManager.getInstance(getContext()).getSubscription(ScoreCallback.this);
                }
            });
        }
    }

}
