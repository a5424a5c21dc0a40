/*
 * Shows the solo-game stage list. On every resume it requests stages and levels from QuizeirroApi
 * at the same time; when both have arrived it sums the level scores into the header and fills the
 * RecyclerView with each stage's levels. The two callbacks share the stagesLoaded and levelsLoaded
 * flags, and loadContent builds only when both are set, so whichever response comes second
 * triggers the display. A failed or empty response opens a retry dialog that re-enqueues only that
 * request. pausedBefore decides whether the solo-game traffic code is sent on a resume.
 */
package pl.obsalix.quizeirro.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.adapter.StageListAdapter;
import pl.obsalix.quizeirro.data.event.ApiEvent;
import pl.obsalix.quizeirro.data.event.ProductsEvent;
import pl.obsalix.quizeirro.data.model.LevelsWithMaxLevel;
import pl.obsalix.quizeirro.data.model.Stage;
import pl.obsalix.quizeirro.data.model.StageLevel;
import pl.obsalix.quizeirro.data.model.StagesAndLevels;
import pl.obsalix.quizeirro.data.model.response.LevelsResponse;
import pl.obsalix.quizeirro.data.model.response.StagesResponse;
import pl.obsalix.quizeirro.data.provider.api.QuizeirroApi;
import pl.obsalix.quizeirro.data.provider.api.callback.AuthRetryCallback;
import pl.obsalix.quizeirro.data.provider.api.callback.BaseApiCallback;
import pl.obsalix.quizeirro.traffic.QuizTraffic;
import pl.obsalix.quizeirro.view.dialog.IoExceptionDialog;

import retrofit2.Call;
import retrofit2.Response;

public class StageActivity extends BaseToolbarActivity {

    @BindView(R.id.stageRecyclerView)
    RecyclerView stageRecyclerView;

    @BindView(R.id.pointsSumTextView)
    TextView pointsSumTextView;

    final QuizeirroApi apiClient = QuizeirroApi.getInstance();

    /**
     * Static, so the lists outlive the activity; each successful response replaces a list as a
     * whole, and both start empty.
     */
    private static List<Stage> stages = new ArrayList<>();
    private static List<StageLevel> stageLevels = new ArrayList<>();

    /**
     * Taken from getMaxLevel of the levels response and passed to the adapter.
     */
    private int currentLevel = 0;
    /**
     * Filled from getMinScoreToPass of the levels response and passed to the adapter as its last
     * argument.
     */
    private int completedLevels;

    private boolean stagesLoaded = false;
    private boolean levelsLoaded = false;
    /**
     * True from onPause until the end of the next onResume.
     */
    private boolean pausedBefore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stage);

        ButterKnife.bind(this);

        this.stagesLoaded = false;
        this.levelsLoaded = false;
        setActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume after onCreate sends the solo-game code, because every later
        // resume follows a pause; trackSoloGame runs on each resume.
        if (!pausedBefore) {
            QuizTraffic.getInstance(StageActivity.this).sendSoloGameCode(this);
        }
        QuizTraffic.getInstance(StageActivity.this).trackSoloGame(this);
        // Clearing both flags forces refreshData to fetch again, so scores are reloaded each time
        // the screen returns.
        this.stagesLoaded = false;
        this.levelsLoaded = false;
        refreshData();
        pausedBefore = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        QuizTraffic.getInstance(StageActivity.this).resetTraffic();
        pausedBefore = true;
    }

    private void refreshData() {
        if (levelsLoaded && stagesLoaded) {
            loadContent();
        } else {
            // Called with true before the two requests start; each callback calls it with false
            // once its response is handled.
            onMainNotificationsChanged(true);

            // The two requests run concurrently, and either may finish first.
            fetchStages();
            fetchStageLevels();
        }
    }

    private void fetchStages() {
        apiClient.getStages().enqueue(new AuthRetryCallback<>(new StagesCallback(), this));
    }

    private void fetchStageLevels() {
        apiClient.getLevels().enqueue(new AuthRetryCallback<>(new StageLevelsCallback(), this));
    }

    @Override
    protected void loadContent() {
        // The response that arrives first only sets its flag; the second finds both set and builds
        // the list.
        if (stagesLoaded && levelsLoaded) {
            int pointsSum = 0;
            for (StageLevel stageLevel : stageLevels) {
                // Scores of zero or below are skipped, so scores 30, -1, 0 and 20 sum to 50.
                if (stageLevel.getScore() > 0) {
                    pointsSum += stageLevel.getScore();
                }
            }
            pointsSumTextView.setText("SUMA: " + pointsSum + " PKT");

            setupStageList(pointsSum);
        }
    }

    private void setupStageList(int pointsSum) {
        // A new adapter and layout manager are installed on every load rather than updating the
        // existing list.
        StageListAdapter adapter = new StageListAdapter(this, buildStageItems(), currentLevel, pointsSum, completedLevels);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        stageRecyclerView.setLayoutManager(layoutManager);
        stageRecyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.backButton)
    public void backClick() {
        finish();
    }

    private List<StagesAndLevels> buildStageItems() {
        List<StagesAndLevels> stageAnd = new ArrayList<>();
        // Groups levels by stageId in the order of stageLevels. Example: stages 1 and 2 with
        // levels (1,a), (2,b), (1,c) give 1:[a,c] and 2:[b]. A stage with no match gets an empty
        // list, and a level whose stage is absent is dropped.
        for (Stage stage : stages) {
            List<StageLevel> levels = new ArrayList<>();
            for (StageLevel level : stageLevels) {
                if (level.getStageId() == stage.getStageId()) {
                    levels.add(level);
                }
            }

            stageAnd.add(new StagesAndLevels(stage, levels));
        }

        return stageAnd;
    }

    private void showRetryDialog(Runnable fnToCall) {
        // The dialog gets fnToCall as the retry action and the base class's finishRunnable as the
        // alternative.
        new IoExceptionDialog().showDialog(fnToCall, finishRunnable, this);
    }

    private class StagesCallback extends BaseApiCallback<StagesResponse> {
        @Override
        public void onResponse(Call<StagesResponse> call, Response<StagesResponse> response) {
            super.onResponse(call, response);
            // A null payload is sent to onFailure, so it gets the same retry dialog as a network
            // error.
            if (response.body().getData() != null) {
                stages = response.body().getData();
                stagesLoaded = true;
                loadContent();
                onMainNotificationsChanged(false);
            } else {
                onFailure(call, new Throwable("StagesCallback: response.body().getData() == null"));
            }
        }

        @Override
        public void onFailure(Call<StagesResponse> call, Throwable t) {
            super.onFailure(call, t);
            onMainNotificationsChanged(false);
            // The retry re-enqueues only the stages request and leaves levelsLoaded as it was, so
            // a successful retry completes the pair.
            showRetryDialog(new Runnable() {
                @Override
                public void run() {
                    onMainNotificationsChanged(true);
                    // getStageActivity supplies the outer activity, because inside the Runnable
                    // plain this is the Runnable; the same callback instance is reused.
                    apiClient.getStages().enqueue(new AuthRetryCallback<>(StagesCallback.this, getStageActivity()));
                }
            });
        }

        final StageActivity getStageActivity() {
            return StageActivity.this;
        }
    }

    private class StageLevelsCallback extends BaseApiCallback<LevelsResponse> {
        @Override
        public void onResponse(Call<LevelsResponse> call, Response<LevelsResponse> response) {
            super.onResponse(call, response);
            if (response.body().getData() != null) {
                LevelsWithMaxLevel levelsWithMaxLevel = response.body().getData();
                stageLevels = levelsWithMaxLevel.getData();
                // Both values are read before levelsLoaded is set, so loadContent passes them to
                // the adapter.
                currentLevel = levelsWithMaxLevel.getMaxLevel();
                completedLevels = levelsWithMaxLevel.getMinScoreToPass();
                levelsLoaded = true;
                loadContent();
                onMainNotificationsChanged(false);
            } else {
                onFailure(call, new Throwable("StageLevelsCallback: response.body().getData() == null"));
            }
        }

        @Override
        public void onFailure(Call<LevelsResponse> call, Throwable t) {
            super.onFailure(call, t);
            onMainNotificationsChanged(false);
            showRetryDialog(new Runnable() {
                @Override
                public void run() {
                    onMainNotificationsChanged(true);
                    // Retries only the levels request, mirroring StagesCallback.
                    apiClient.getLevels().enqueue(new AuthRetryCallback<>(StageLevelsCallback.this, getStageActivity()));
                }
            });
        }

        final StageActivity getStageActivity() {
            return StageActivity.this;
        }
    }

    @Override
    protected void onGameUpdate(ApiEvent apiEvent) {
        // Duel and tournament events go to the base class's notification helpers with this
        // activity.
        addAndShowDuelNotification(apiEvent.getData(), this);
    }

    @Override
    protected void onUserUpdate(ProductsEvent productsEvent) {
        addAndShowTournamentNotification(productsEvent.getData(), this);
    }

    @Override
    public void onResultOk() {
        super.onResultOk();
        // Sends the solo-game code again after the base class has handled the OK result.
        QuizTraffic.getInstance(StageActivity.this).sendSoloGameCode(this);
    }
}
