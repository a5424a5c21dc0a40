/*
 * Shows a ranking menu under a toolbar and trophy icon, where each of five buttons enqueues one
 * ranking request through the API client, wrapped in an AuthRetryCallback around a type-specific
 * callback. When a response carries data, the callback builds a Bundle and adds a
 * RankingListsFragment onto the back stack. The Bundle holds the ranking list, the ranking type
 * and, when the signed-in user is missing from the list, that user's own score. On failure, a
 * retry dialog enqueues the same request again with the same callback instance. Back presses pop
 * those fragments one by one and finish the activity once none remain.
 */
package pl.obsalix.quizeirro.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.data.event.ApiEvent;
import pl.obsalix.quizeirro.data.event.ProductsEvent;
import pl.obsalix.quizeirro.data.model.RankingCategoriesScoreWrapper;
import pl.obsalix.quizeirro.data.model.RankingDuelsScore;
import pl.obsalix.quizeirro.data.model.RankingGlobalScore;
import pl.obsalix.quizeirro.data.model.RankingSection;
import pl.obsalix.quizeirro.data.model.RankingSinglePlayerScore;
import pl.obsalix.quizeirro.data.model.RankingTournamentScore;
import pl.obsalix.quizeirro.data.model.response.RankingCategoriesScoreResponse;
import pl.obsalix.quizeirro.data.model.response.RankingDuelsScoreResponse;
import pl.obsalix.quizeirro.data.model.response.RankingGlobalScoreResponse;
import pl.obsalix.quizeirro.data.model.response.RankingSinglePlayerScoreResponse;
import pl.obsalix.quizeirro.data.model.response.RankingTournamentScoreResponse;
import pl.obsalix.quizeirro.data.preferences.AppPreferences;
import pl.obsalix.quizeirro.data.provider.api.QuizeirroApi;
import pl.obsalix.quizeirro.data.provider.api.callback.AuthRetryCallback;
import pl.obsalix.quizeirro.data.provider.api.callback.BaseApiCallback;
import pl.obsalix.quizeirro.fragment.common.RankingListsFragment;
import pl.obsalix.quizeirro.traffic.QuizTraffic;
import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.quizeirro.view.IconWithDotsBackgroundView;
import pl.obsalix.quizeirro.view.dialog.IoExceptionDialog;

import retrofit2.Call;
import retrofit2.Response;

public class RankingActivity extends BaseToolbarActivity {
    /**
     * Used by all five click handlers and by every retry runnable in the callbacks below.
     */
    private final QuizeirroApi apiService = QuizeirroApi.getInstance();
    /**
     * Supplies getUserId() for the four current-user checks; it is set in onCreate, so those
     * checks must not run before onCreate.
     */
    private AppPreferences userSession;
    /**
     * Starts false and is true from onPause until the next onResume, which is how onResume tells
     * the first resume apart from a return after a pause.
     */
    private boolean paused = false;
    /**
     * The manager and the container id are both set in onCreate; showRankingFragment adds into
     * that container and onBackPressed counts and pops its back stack.
     */
    private FragmentManager fragmentManager;
    private int fragmentContainerId;

    /**
     * These three fields are filled by RankingActivity_ViewBinding when ButterKnife.bind runs in
     * onCreate.
     */
    @BindView(R.id.iconWithBackground) IconWithDotsBackgroundView iconWithDotsBackgroundView;
    @BindDrawable(R.drawable.background_ribbon_gold) Drawable background;
    @BindDrawable(R.drawable.icon_golden_trophy) Drawable icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);
        // Binding must come after setContentView so the views exist, and before loadContent, which
        // uses the bound view and both drawables.
        ButterKnife.bind(this);
        userSession = AppPreferences.getInstance(this);
        fragmentManager = getSupportFragmentManager();
        fragmentContainerId = R.id.fragmentContainer;

        setActivity(this);
        loadContent();
    }

    @Override
    protected void loadContent() {
        toolbar.showBackButtonMode();
        toolbar.setVisibility(View.VISIBLE);
        // Draws the golden trophy over the gold ribbon; the false argument is passed to showIcon
        // unchanged.
        iconWithDotsBackgroundView.showIcon(background, icon, false);
    }

    @Override
    protected void onGameUpdate(ApiEvent event) {
        // The event data goes to the inherited duel notification helper, with this activity as the
        // context.
        addAndShowDuelNotification(event.getData(), this);
    }

    @Override
    protected void onUserUpdate(ProductsEvent event) {
        addAndShowTournamentNotification(event.getData(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skip tracking when resuming after a pause
        if(!paused) {
            // Example: on launch, paused is false and the code is sent; after onPause then
            // onResume, paused is true, so nothing is sent and the flag is reset for the next
            // resume.
            QuizTraffic.getInstance(RankingActivity.this).sendAuxiliaryCodeA(this);
        }
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // This flag is only read and cleared by the next onResume.
        paused = true;
    }

    @OnClick(R.id.backButton)
    public void onBackClicked() {
        // Sends the on-screen back button through the same logic as the system back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Runs on every back press, whatever value getBackStackEntryCount() returns.
        setAvatarAndCoinsVisible(false);
        // When getBackStackEntryCount() returns 0 the activity finishes. When it returns 1 the toolbar is made visible,
        // and the separate check below still runs.
        if(fragmentManager.getBackStackEntryCount() == 1){
            toolbar.setVisibility(View.VISIBLE);
        } else if(fragmentManager.getBackStackEntryCount() == 0){
            finish();
        }
        // This is a separate if, not an else branch, so a value of 1 both restores the toolbar and
        // reaches this block. Tracking happens before popBackStack().
        if(fragmentManager.getBackStackEntryCount() > 0){
            QuizTraffic.getInstance(RankingActivity.this).sendAuxiliaryCodeA(this);
            // Example: with two ranking fragments stacked, a count of 2 skips both earlier
            // branches, sends the code and pops one; with one, the toolbar is shown, the code is
            // sent and the last fragment is popped; with zero, finish() runs and nothing is
            // popped.
            fragmentManager.popBackStack();
        }
    }

    @OnClick(R.id.levels)
    public void onLevelsClick() {
        // Each click builds a new callback that carries the ranking type value, which later
        // reaches the fragment's bundle under rankings_type_key; the fragment appears only when
        // the response arrives.
        apiService.getRankingSinglePlayer().enqueue(new AuthRetryCallback<>(new RankingSinglePlayerCallback(RankingListsFragment.RankingType.GLOBAL_SINGLE.getValue()), this));
    }

    @OnClick(R.id.categories)
    public void onCategoriesClick() {
        // The categories callback turns the response into RankingSection items instead of passing
        // score objects through.
        apiService.getRankingCategories().enqueue(new AuthRetryCallback<>(new RankingCategoriesCallback(RankingListsFragment.RankingType.GLOBAL_CATEGORIES.getValue()), this));
    }

    @OnClick(R.id.duels)
    public void onDuelsClick() {
        // The duel callback shows a toast instead of a fragment when the ranking list is null.
        apiService.getRankingDuels().enqueue(new AuthRetryCallback<>(new RankingDuelCallback(RankingListsFragment.RankingType.GLOBAL_DUELS.getValue()), this));
    }

    @OnClick(R.id.tournaments)
    public void onTournamentsClick() {
        // The tournament callback shows the same toast as the duel one when the ranking list is
        // null.
        apiService.getRankingTournaments().enqueue(new AuthRetryCallback<>(new RankingTournamentCallback(RankingListsFragment.RankingType.GLOBAL_TOURNAMENTS.getValue()), this));
    }

    @OnClick(R.id.global)
    public void onGlobalClick() {
        // The global callback handles its response the same way as the single-player one.
        apiService.getRankingGlobal().enqueue(new AuthRetryCallback<>(new RankingGlobalCallback(RankingListsFragment.RankingType.GLOBAL_OVERALL.getValue()), this));
    }

    /**
     * Passes the tag to AppHelper.dismissDialog first, then adds a new fragment with the given
     * arguments and records it on the back stack under the same tag; onBackPressed later counts
     * and pops these entries.
     */
    private void showRankingFragment(Bundle bundle) {
        AppHelper.dismissDialog(fragmentManager, "RANKING_LISTS_FRAGMENT");
        RankingListsFragment rankingListsFragment = new RankingListsFragment();
        rankingListsFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the transaction run even when a response arrives after the
        // activity state was saved, but such a transaction is not restored with that state.
        fragmentManager.beginTransaction().add(fragmentContainerId, rankingListsFragment, "RANKING_LISTS_FRAGMENT").addToBackStack("RANKING_LISTS_FRAGMENT").commitAllowingStateLoss();
    }

    /**
     * Scans the list in order and compares each entry's user id with the stored user id; a null or
     * empty list gives false. Example: ids [3, 7, 9] with user id 7 return true at the second
     * entry.
     */
    private boolean hasCurrentUserSingle(List<RankingSinglePlayerScore> rankingSinglePlayerScores) {
        if(rankingSinglePlayerScores != null) for(RankingSinglePlayerScore rankingSinglePlayerScore : rankingSinglePlayerScores) {
            if(rankingSinglePlayerScore.getUser().getId() == userSession.getUserId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as hasCurrentUserSingle, over duel scores.
     */
    private boolean hasCurrentUserDuel(List<RankingDuelsScore> rankingDuelsScores) {
        if(rankingDuelsScores != null) for(RankingDuelsScore rankingDuelsScore : rankingDuelsScores) {
            if(rankingDuelsScore.getUser().getId() == userSession.getUserId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as hasCurrentUserSingle, over tournament scores.
     */
    private boolean hasCurrentUserTournament(List<RankingTournamentScore> rankingTournamentScores) {
        if(rankingTournamentScores != null) for(RankingTournamentScore rankingTournamentScore : rankingTournamentScores) {
            if(rankingTournamentScore.getUser().getId() == userSession.getUserId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as hasCurrentUserSingle, over global scores.
     */
    private boolean hasCurrentUserGlobal(List<RankingGlobalScore> rankingGlobalScores) {
        if(rankingGlobalScores != null) for(RankingGlobalScore rankingGlobalScore : rankingGlobalScores) {
            if(rankingGlobalScore.getUser().getId() == userSession.getUserId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps each wrapper to a section titled with its category name and holding that category's
     * ranking, in input order; an empty input gives an empty list.
     */
    private ArrayList<RankingSection> toCategoryItems(List<RankingCategoriesScoreWrapper> categoriesRankings) {
        ArrayList<RankingSection> categoryItems = new ArrayList<>();
        for(RankingCategoriesScoreWrapper wrapper : categoriesRankings){
            categoryItems.add(new RankingSection(wrapper.getCategory().getName(), wrapper.getRanking()));
        }
        return categoryItems;
    }

    /**
     * Keeps the ranking type in a field, so a retry can re-enqueue this same instance and still
     * show the fragment with the type chosen by the original click.
     */
    private class RankingSinglePlayerCallback extends BaseApiCallback<RankingSinglePlayerScoreResponse> {
        private int rankingType;

        RankingSinglePlayerCallback(int rankingType) {
            this.rankingType = rankingType;
        }

        @Override
        public void onResponse(Call<RankingSinglePlayerScoreResponse> call, Response<RankingSinglePlayerScoreResponse> response) {
            super.onResponse(call, response);
            // Data that is null is not shown; it is routed into onFailure with a Throwable built
            // from the request result, which leads to the retry dialog.
            if(response.body().getData() != null) {
                setAvatarAndCoinsVisible(false);
                Bundle fragmentDataBundle = new Bundle();
                ArrayList<RankingSinglePlayerScore> rankingsList = response.body().getData().getRanking();
                fragmentDataBundle.putParcelableArrayList("rankings_list_key", rankingsList);
                // The user's own score is added only when they are absent from the list, so the
                // fragment gets rankings_data_key only then. Example: ids [1, 2, 5] with user id 8
                // adds myScore; with user id 2 the key is left out.
                if(!hasCurrentUserSingle(rankingsList)) {
                    fragmentDataBundle.putParcelable("rankings_data_key", response.body().getData().getMyScore());
                }
                fragmentDataBundle.putInt("rankings_type_key", rankingType);
                showRankingFragment(fragmentDataBundle);
            } else {
                onFailure(call, new Throwable("RankingSinglePlayerCallback: response.body().getData() == null  " + response.body().getRequestResult().toString()));
            }
        }

        @Override
        public void onFailure(Call<RankingSinglePlayerScoreResponse> call, Throwable t) {
            super.onFailure(call, t);
            setAvatarAndCoinsVisible(false);
            // Retrying builds a new AuthRetryCallback around this same callback, so rankingType
            // carries over to the repeated request.
            showRetryDialog(new Runnable() {
                @Override
                public void run() {
                    apiService.getRankingSinglePlayer().enqueue(new AuthRetryCallback<>(RankingSinglePlayerCallback.this, RankingActivity.this));
                }
            });
        }
    }

    /**
     * Works like the single-player callback, with one extra case for an empty ranking.
     */
    private class RankingDuelCallback extends BaseApiCallback<RankingDuelsScoreResponse> {
        private int rankingType;

        RankingDuelCallback(int rankingType) {
            this.rankingType = rankingType;
        }

        @Override
        public void onResponse(Call<RankingDuelsScoreResponse> call, Response<RankingDuelsScoreResponse> response) {
            super.onResponse(call, response);
            if(response.body().getData() != null) {

                // When the data exists but the list is null, a short toast is shown and the method
                // returns before hiding anything or adding a fragment.
                if (response.body().getData().getRanking() == null) {
                    Toast.makeText(RankingActivity.this, R.string.emptyRankingInfo, Toast.LENGTH_SHORT).show();
                    return;
                }

                setAvatarAndCoinsVisible(false);
                Bundle fragmentDataBundle = new Bundle();
                ArrayList<RankingDuelsScore> rankingsList = response.body().getData().getRanking();
                fragmentDataBundle.putParcelableArrayList("rankings_list_key", rankingsList);
                // As in the single-player case, myScore is added only when the user is not already
                // in the duel list.
                if(!hasCurrentUserDuel(rankingsList)) {
                    fragmentDataBundle.putParcelable("rankings_data_key", response.body().getData().getMyScore());
                }
                fragmentDataBundle.putInt("rankings_type_key", rankingType);
                showRankingFragment(fragmentDataBundle);
            } else {
                onFailure(call, new Throwable("RankingDuelCallback: response.body().getData() == null  " + response.body().getRequestResult().toString()));
            }
        }

        @Override
        public void onFailure(Call<RankingDuelsScoreResponse> call, Throwable t) {
            super.onFailure(call, t);
            setAvatarAndCoinsVisible(false);
            showRetryDialog(new Runnable() {
                @Override
                public void run() {
                    // Retries the duel request with this same callback, keeping its ranking type.
                    apiService.getRankingDuels().enqueue(new AuthRetryCallback<>(RankingDuelCallback.this, RankingActivity.this));
                }
            });
        }
    }

    /**
     * Mirrors RankingDuelCallback for tournament scores, including the toast when the ranking list
     * is null.
     */
    private class RankingTournamentCallback extends BaseApiCallback<RankingTournamentScoreResponse> {
        private int rankingType;

        RankingTournamentCallback(int rankingType) {
            this.rankingType = rankingType;
        }

        @Override
        public void onResponse(Call<RankingTournamentScoreResponse> call, Response<RankingTournamentScoreResponse> response) {
            super.onResponse(call, response);
            if(response.body().getData() != null) {

                if (response.body().getData().getRanking() == null) {
                    Toast.makeText(RankingActivity.this, R.string.emptyRankingInfo, Toast.LENGTH_SHORT).show();
                    return;
                }

                setAvatarAndCoinsVisible(false);
                Bundle fragmentDataBundle = new Bundle();
                ArrayList<RankingTournamentScore> rankingsList = response.body().getData().getRanking();
                fragmentDataBundle.putParcelableArrayList("rankings_list_key", rankingsList);
                // myScore is added only when the user is not already in the tournament list.
                if(!hasCurrentUserTournament(rankingsList)) {
                    fragmentDataBundle.putParcelable("rankings_data_key", response.body().getData().getMyScore());
                }
                fragmentDataBundle.putInt("rankings_type_key", rankingType);
                showRankingFragment(fragmentDataBundle);
            } else {
                onFailure(call, new Throwable("RankingTournamentCallback: response.body().getData() == null  " + response.body().getRequestResult().toString()));
            }
        }

        @Override
        public void onFailure(Call<RankingTournamentScoreResponse> call, Throwable t) {
            super.onFailure(call, t);
            setAvatarAndCoinsVisible(false);
            showRetryDialog(new Runnable() {
                @Override
                public void run() {
                    // Retries the tournament request with this same callback instance.
                    apiService.getRankingTournaments().enqueue(new AuthRetryCallback<>(RankingTournamentCallback.this, RankingActivity.this));
                }
            });
        }
    }

    /**
     * Mirrors RankingSinglePlayerCallback for global scores, with no separate empty-list case.
     */
    private class RankingGlobalCallback extends BaseApiCallback<RankingGlobalScoreResponse> {
        private int rankingType;

        RankingGlobalCallback(int rankingType) {
            this.rankingType = rankingType;
        }

        @Override
        public void onResponse(Call<RankingGlobalScoreResponse> call, Response<RankingGlobalScoreResponse> response) {
            super.onResponse(call, response);
            if(response.body().getData() != null) {
                setAvatarAndCoinsVisible(false);
                Bundle fragmentDataBundle = new Bundle();
                ArrayList<RankingGlobalScore> rankingsList = response.body().getData().getRanking();
                fragmentDataBundle.putParcelableArrayList("rankings_list_key", rankingsList);
                // A null ranking list still goes into the bundle; hasCurrentUserGlobal returns
                // false for it, so myScore is added.
                if(!hasCurrentUserGlobal(rankingsList)) {
                    fragmentDataBundle.putParcelable("rankings_data_key", response.body().getData().getMyScore());
                }
                fragmentDataBundle.putInt("rankings_type_key", rankingType);
                showRankingFragment(fragmentDataBundle);
            } else {
                onFailure(call, new Throwable("RankingGlobalCallback: response.body().getData() == null  " + response.body().getRequestResult().toString()));
            }
        }

        @Override
        public void onFailure(Call<RankingGlobalScoreResponse> call, Throwable t) {
            super.onFailure(call, t);
            setAvatarAndCoinsVisible(false);
            showRetryDialog(new Runnable() {
                @Override
                public void run() {
                    // Retries the global request with this same callback instance.
                    apiService.getRankingGlobal().enqueue(new AuthRetryCallback<>(RankingGlobalCallback.this, RankingActivity.this));
                }
            });
        }
    }

    /**
     * Callback for the categories ranking. It never sets "rankings_data_key", and it expects
     * getRanking to be non-null because toCategoryItems iterates it.
     */
    private class RankingCategoriesCallback extends BaseApiCallback<RankingCategoriesScoreResponse> {
        private int rankingType;

        RankingCategoriesCallback(int rankingType) {
            this.rankingType = rankingType;
        }

        @Override
        public void onResponse(Call<RankingCategoriesScoreResponse> call, Response<RankingCategoriesScoreResponse> response) {
            super.onResponse(call, response);
            if(response.body().getData() != null) {
                setAvatarAndCoinsVisible(false);
                Bundle fragmentDataBundle = new Bundle();
                // Category sections are stored under the same rankings_list_key as the score
                // lists, so the fragment reads one key for every ranking type.
                fragmentDataBundle.putParcelableArrayList("rankings_list_key", toCategoryItems(response.body().getData().getRanking()));
                fragmentDataBundle.putInt("rankings_type_key", rankingType);
                showRankingFragment(fragmentDataBundle);
            } else {
                onFailure(call, new Throwable("RankingCategoriesCallback: response.body().getData() == null  " + response.body().getRequestResult().toString()));
            }
        }

        @Override
        public void onFailure(Call<RankingCategoriesScoreResponse> call, Throwable t) {
            super.onFailure(call, t);
            setAvatarAndCoinsVisible(false);
            showRetryDialog(new Runnable() {
                @Override
                public void run() {
                    // Retries the categories request with this same callback instance, so the type
                    // is kept.
                    apiService.getRankingCategories().enqueue(new AuthRetryCallback<>(RankingCategoriesCallback.this, RankingActivity.this));
                }
            });
        }
    }

    /**
     * Shared by all five callbacks. finishRunnable comes from the base activity.
     */
    private void showRetryDialog(Runnable retryRunnable) {
        // The retry runnable and finishRunnable are both handed to IoExceptionDialog, with this
        // activity as its host.
        new IoExceptionDialog().showDialog(retryRunnable, finishRunnable, RankingActivity.this);
    }
}
