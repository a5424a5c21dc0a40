/*
 * Runs the single-player game flow inside one fragment container. Intent extras pick one of three
 * starts: fetch a level summary, fetch random categories for a new game, or reveal a question from
 * an unfinished level. Fragments report back through onFragmentStateChanged, which resets the same
 * flags and runs that choice again. Both requests go through AuthRetryCallback-wrapped callbacks;
 * on failure an IoExceptionDialog offers to send the same request again with the same callback.
 * The toolbar loader is on while a request is pending and off before a fragment is shown. Back
 * navigation branches on which tagged fragment is currently visible.
 */
package pl.obsalix.quizeirro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.data.event.ApiEvent;
import pl.obsalix.quizeirro.data.event.ProductsEvent;
import pl.obsalix.quizeirro.data.listeners.FragmentStateListener;
import pl.obsalix.quizeirro.data.model.CategoriesData;
import pl.obsalix.quizeirro.data.model.LevelScoreDetail;
import pl.obsalix.quizeirro.data.model.UnfinishedLevelData;
import pl.obsalix.quizeirro.data.model.response.CategoriesResponse;
import pl.obsalix.quizeirro.data.model.response.LevelScoreResponse;
import pl.obsalix.quizeirro.data.preferences.AppPreferences;
import pl.obsalix.quizeirro.data.provider.api.QuizeirroApi;
import pl.obsalix.quizeirro.data.provider.api.callback.AuthRetryCallback;
import pl.obsalix.quizeirro.data.provider.api.callback.BaseApiCallback;
import pl.obsalix.quizeirro.fragment.game.ChooseCategoryFragment;
import pl.obsalix.quizeirro.fragment.game.GameFragment;
import pl.obsalix.quizeirro.fragment.game.RevealQuestionFragment;
import pl.obsalix.quizeirro.fragment.game.StopGameFragment;
import pl.obsalix.quizeirro.fragment.single.LevelSummaryFragment;
import pl.obsalix.quizeirro.traffic.QuizTraffic;
import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.quizeirro.view.dialog.IoExceptionDialog;

import retrofit2.Call;
import retrofit2.Response;

public class GameActivity extends BaseToolbarActivity implements FragmentStateListener {

    private final QuizeirroApi apiService = QuizeirroApi.getInstance();
    private UnfinishedLevelData unfinishedLevelData;
    private LevelScoreDetail levelSummaryData;
    /**
     * Read together with isNewGame by loadGameData: summary only, new game only, or neither. When
     * both are true, nothing is loaded.
     */
    private boolean isLevelSummary;
    private boolean isNewGame;
    private String fromActivity;
    /**
     * Defaults to 0 when the extra is absent, and this value is sent in the level-score request.
     */
    private int levelId;
    private FragmentManager fragmentManager;
    private int fragmentContainerId;
    private AppPreferences appManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        ButterKnife.bind(this);
        fragmentManager = getSupportFragmentManager();
        fragmentContainerId = R.id.fragmentContainer;
        appManager = AppPreferences.getInstance(this);

        // Without extras both flags stay false, so loadGameData takes the resume path. With
        // unfinishedLevelData also null, the only effect is hiding the loader.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isNewGame = extras.getBoolean("is_new_game");
            isLevelSummary = extras.getBoolean("is_level_summary");
            levelId = extras.getInt("level_id");
            unfinishedLevelData = extras.getParcelable("unfinished_level_data_key");
            fromActivity = extras.getString("from_activity");
        }
        // The loader is turned on before any request is queued. Each show method turns it off
        // again.
        onMainNotificationsChanged(true);
        setActivity(this);

        loadContent();
        loadGameData();
    }

    @Override
    protected void loadContent() {
        onMainNotificationsChanged(true);
    }

    @Override
    protected void onPause() {
        super.onPause();

        QuizTraffic.getInstance(this).resetTraffic();
    }

    /**
     * Depending on users action (is new game, is continue game etc.)
     * it loads correct data.
     */
    private void loadGameData() {
        // Get last level summary
        if (isLevelSummary && !isNewGame) {
            // Summary path: fetch the score for levelId, then show LevelSummaryFragment once the
            // data arrives.
            Call<LevelScoreResponse> call = apiService.getLevelScore(levelId);
            call.enqueue(new AuthRetryCallback<>(new LevelSummaryCallback(), this));
        }

        // Start new game
        if (!isLevelSummary && isNewGame) {
            // New-game path: fetch random categories and hand them to ChooseCategoryFragment.
            Call<CategoriesResponse> call = apiService.getRandomCategories();
            call.enqueue(new AuthRetryCallback<>(new StartGameCallback(), this));
        }

        // Continue unfinished level
        if (!isLevelSummary && !isNewGame) {
            // Resume path: no request, since the unfinished level data already came with the
            // intent.
            startUnfinishedLevel();
        }
    }

    private void showLevelSummary() {
        onMainNotificationsChanged(false);
        AppHelper.dismissDialog(fragmentManager, "LEVEL_SUMMARY_FRAGMENT");
        LevelSummaryFragment levelSummaryFragment = new LevelSummaryFragment();
        Bundle args = new Bundle();
        args.putParcelable("level_score_data_key", levelSummaryData);
        args.putBoolean("single_should_show_complementary_key", false);
        levelSummaryFragment.setArguments(args);

        // Added without a back stack entry, unlike the category, reveal and stop fragments, so it
        // does not count toward getBackStackEntryCount.
        fragmentManager.beginTransaction().add(fragmentContainerId, levelSummaryFragment, "LEVEL_SUMMARY_FRAGMENT").commit();
    }

    private void showChooseCategory(CategoriesData data) {
        onMainNotificationsChanged(false);
        AppHelper.dismissDialog(fragmentManager, "CHOOSE_CATEGORY_FRAGMENT");
        ChooseCategoryFragment chooseCategoryFragment = new ChooseCategoryFragment();
        Bundle args = new Bundle();
        args.putParcelable("categories_response_key", data);
        args.putInt("level_id", levelId);
        chooseCategoryFragment.setArguments(args);

        // Added on top of the container and pushed onto the back stack, which sends a later back
        // press into the tag checks in handleBackNavigation.
        fragmentManager.beginTransaction().add(fragmentContainerId, chooseCategoryFragment, "CHOOSE_CATEGORY_FRAGMENT").addToBackStack("CHOOSE_CATEGORY_FRAGMENT").commit();
    }

    private void startUnfinishedLevel() {
        onMainNotificationsChanged(false);
        // With no unfinished data, the container stays as it is and only the loader is hidden.
        if (unfinishedLevelData != null) {
            showRevealQuestion();
        }
    }

    private void showRevealQuestion() {
        onMainNotificationsChanged(false);
        AppHelper.dismissDialog(fragmentManager, "REVEAL_QUESTION_FRAGMENT");
        RevealQuestionFragment revealQuestionFragment = new RevealQuestionFragment();
        Bundle args = new Bundle();
        args.putParcelable("unfinished_level_data_key", unfinishedLevelData);
        args.putInt("level_id", levelId);
        revealQuestionFragment.setArguments(args);

        // replace removes whatever fragments the container holds before the reveal fragment
        // appears.
        fragmentManager.beginTransaction().replace(fragmentContainerId, revealQuestionFragment, "REVEAL_QUESTION_FRAGMENT").addToBackStack("REVEAL_QUESTION_FRAGMENT").commit();
    }

    private void showStopGame() {
        AppHelper.dismissDialog(fragmentManager, "STOP_GAME_FRAGMENT");

        // An abort is tracked each time the stop dialog opens, even if the player then continues.
        QuizTraffic.getInstance(this).trackSoloAbort();

        StopGameFragment stopGameFragment = new StopGameFragment();
        Bundle args = new Bundle();
        args.putInt("stop_game_type_key", StopGameFragment.TYPE_SINGLE_GAME);
        stopGameFragment.setArguments(args);

        fragmentManager.beginTransaction().add(fragmentContainerId, stopGameFragment, "STOP_GAME_FRAGMENT").addToBackStack("STOP_GAME_FRAGMENT").commit();
    }

    @Override
    public void onFragmentStateChanged(Fragment fragment,
                                       boolean isLevelSummary,
                                       int levelId,
                                       boolean isNewGame) {
        // A null fragment is ignored: the flags stay as they were and nothing reloads.
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commit();
            // The flags are updated before loadGameData reads them. For example, a report of
            // isLevelSummary=false and isNewGame=true starts a random-categories request.
            this.isLevelSummary = isLevelSummary;
            this.levelId = levelId;
            this.isNewGame = isNewGame;

            loadGameData();
        }
    }

    @OnClick(R.id.backButton)
    public void backClick() {
        handleBackNavigation();
    }

    @Override
    public void onBackPressed() {
        handleBackNavigation();
    }

    private void handleBackNavigation() {
        // The summary flag wins over every fragment check: back always finishes while it is set.
        // An empty back stack also finishes, further down.
        if (isLevelSummary) {
            finish();
        } else if (fragmentManager.getBackStackEntryCount() > 0) {

            if (isFragmentVisible("LEVEL_SUMMARY_FRAGMENT")) {
                // For a fromActivity that is null or any other value, back does nothing while the
                // summary is visible.
                if (fromActivity != null) {
                    if (fromActivity.equals("MENU_ACTIVITY")) {
                        // Opened from the menu, the activity moves on to StageActivity. Opened
                        // from the stage screen, it just finishes back to it.
                        openStageActivity();
                        finish();
                    } else if (fromActivity.equals("STAGE_ACTIVITY")) {
                        finish();
                    }
                }
            } else {
                if (isFragmentVisible("GAME_FRAGMENT")) {
                    GameFragment gameFragment = (GameFragment) fragmentManager.findFragmentByTag("GAME_FRAGMENT");
                    if (gameFragment != null) {
                        // An unfinished game shows the stop dialog instead of leaving. Otherwise,
                        // or when no GameFragment is found, the activity returns to MenuActivity
                        // and finishes.
                        if (gameFragment.isGameInProgress()) {
                            showStopGame();
                        } else {
                            startActivity(new Intent(this, MenuActivity.class));
                            finish();
                        }
                    } else {
                        startActivity(new Intent(this, MenuActivity.class));
                        finish();
                    }

                } else if (isFragmentVisible("TUTORIAL_FRAMGENT")) {

                    // Coming from the menu, back simply finishes. Otherwise MenuActivity is
                    // started and this activity stays in the task.
                    if (fromActivity.equals("MENU_ACTIVITY")) {
                        finish();
                    } else {
                        startActivity(new Intent(this, MenuActivity.class));
                    }

                } else if (isFragmentVisible("STOP_GAME_FRAGMENT")) {
                    // Nothing to do while the stop game fragment is visible
                } else if (isFragmentVisible("CHOOSE_CATEGORY_FRAGMENT") || isFragmentVisible("REVEAL_QUESTION_FRAGMENT")) {
                    // Back from category choice or question reveal closes the activity.
                    finish();
                }
            }
        } else {
            finish();
        }
    }

    private boolean isFragmentVisible(String tag) {
        // Fragment.isVisible is true only when the fragment is added, not hidden and has an
        // attached, visible view, so a fragment that was found can still count as not visible.
        return fragmentManager.findFragmentByTag(tag) != null && fragmentManager.findFragmentByTag(tag).isVisible();
    }

    private void openStageActivity() {
        // The application context launches StageActivity, not the activity itself.
        startActivity(new Intent(getApplicationContext(), StageActivity.class));
    }

    /**
     * Stores the returned score data and shows the summary. A response with null data is sent to
     * onFailure, so it gets the same retry dialog as a network error.
     */
    private class LevelSummaryCallback extends BaseApiCallback<LevelScoreResponse> {

        @Override
        public void onResponse(Call<LevelScoreResponse> call,
                               Response<LevelScoreResponse> response) {
            super.onResponse(call, response);
            if (response.body().getData() != null) {
                levelSummaryData = response.body().getData();
                onMainNotificationsChanged(false);
                showLevelSummary();
            } else {
                // The message includes the request result, so a failed call can be told apart from
                // a missing payload.
                onFailure(
                        call,
                        new Throwable(
                                "LevelSummaryCallback: response.body().getData() == null  "
                                        +
                                        response.body().getRequestResult().toString()
                        )
                );
            }
        }

        @Override
        public void onFailure(Call<LevelScoreResponse> call,
                              Throwable t) {
            super.onFailure(call, t);
            // The loader is hidden while the dialog waits for the user.
            onMainNotificationsChanged(false);

            // Retrying turns the loader back on and reuses this same callback instance with
            // levelId as it is at that moment. Another failure brings the dialog up again, with no
            // limit on how many times.
            runWithAd(new Runnable() {
                @Override
                public void run() {
                    onMainNotificationsChanged(true);
                    apiService
                            .getLevelScore(levelId)
                            .enqueue(
                                    new AuthRetryCallback<>(
                                            LevelSummaryCallback.this,
                                            GameActivity.this
                                    )
                            );
                }
            });
        }
    }

    /**
     * Hands the random categories to the chooser. As with the summary callback, null data counts
     * as a failure.
     */
    private class StartGameCallback extends BaseApiCallback<CategoriesResponse> {

        @Override
        public void onResponse(Call<CategoriesResponse> call,
                               Response<CategoriesResponse> response) {
            super.onResponse(call, response);
            if (response.body().getData() != null) {
                onMainNotificationsChanged(false);
                showChooseCategory(response.body().getData());
            } else {
                onFailure(
                        call,
                        new Throwable(
                                "StartGameCallback: response.body().getData() == null  "
                                        +
                                        response.body().getRequestResult().toString()
                        )
                );
            }
        }

        @Override
        public void onFailure(Call<CategoriesResponse> call,
                              Throwable t) {
            super.onFailure(call, t);

            onMainNotificationsChanged(false);
            // Retrying requests a new set of random categories rather than replaying the earlier
            // call.
            runWithAd(new Runnable() {
                @Override
                public void run() {
                    onMainNotificationsChanged(true);
                    apiService
                            .getRandomCategories()
                            .enqueue(
                                    new AuthRetryCallback<>(
                                            StartGameCallback.this,
                                            GameActivity.this
                                    )
                            );
                }
            });
        }
    }

    private void runWithAd(Runnable successRunnable) {
        IoExceptionDialog ioExceptionDialog = new IoExceptionDialog();
        // The dialog receives the retry runnable together with the inherited finishRunnable as its
        // alternative action.
        ioExceptionDialog.showDialog(successRunnable, finishRunnable, this);
    }

    @Override
    protected void onGameUpdate(ApiEvent event) {
        // Routed through BaseToolbarActivity, which picks the toolbar or the standalone display
        // depending on toolbar visibility.
        addAndShowDuelNotification(event.getNotificationData(), this);
    }

    @Override
    protected void onUserUpdate(ProductsEvent event) {
        addAndShowTournamentNotification(event.getNotificationData(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The toolbar is shown on every resume.
        onProposeHourChanged(View.VISIBLE);

        // A solo game start is tracked on every resume, and onPause resets the traffic tracker
        // again each time.
        QuizTraffic.getInstance(this).trackSoloGameStart();
    }
}
