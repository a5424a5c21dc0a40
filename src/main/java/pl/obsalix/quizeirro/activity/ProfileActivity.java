/*
 * Shows a player's profile and the actions you can take on it. onCreate reads the target user id
 * from the intent extras, chooses the bottom bar for either your own profile or another player's,
 * adds a full-screen fragment container, then fetches the user details and binds them into the
 * stat views. Taps on the levels, categories, duels and tournaments sections fetch statistics, and
 * their callbacks open a RankingListsFragment in that container on the back stack. The friends and
 * blocked buttons build the same list from the local greenDAO tables instead. Add/remove friend
 * and block/unblock call the API and, on result code 0, mirror the change into the local
 * FriendUser/EnemyUser tables, flip isFriend/isBlocked and refresh the button icon.
 */
package pl.obsalix.quizeirro.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import java.util.ArrayList;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.obsalix.quizeirro.QuizeirroApplication;
import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.quizeirro.data.event.ApiEvent;
import pl.obsalix.quizeirro.data.event.FriendOrEnemyEvent;
import pl.obsalix.quizeirro.data.event.FriendStateEvent;
import pl.obsalix.quizeirro.data.event.MyAvatarSetEvent;
import pl.obsalix.quizeirro.data.event.PlayWithFriendEvent;
import pl.obsalix.quizeirro.data.event.ProductsEvent;
import pl.obsalix.quizeirro.data.model.CategoriesData;
import pl.obsalix.quizeirro.data.model.SocialUser;
import pl.obsalix.quizeirro.data.model.dao.DaoSession;
import pl.obsalix.quizeirro.data.model.dao.EnemyUser;
import pl.obsalix.quizeirro.data.model.dao.EnemyUserDao;
import pl.obsalix.quizeirro.data.model.dao.FriendUser;
import pl.obsalix.quizeirro.data.model.dao.FriendUserDao;
import pl.obsalix.quizeirro.data.model.response.CategoriesResponse;
import pl.obsalix.quizeirro.data.model.response.RequestResultResponse;
import pl.obsalix.quizeirro.data.model.response.StatisticsCategoriesResponse;
import pl.obsalix.quizeirro.data.model.response.StatisticsDuelResponse;
import pl.obsalix.quizeirro.data.model.response.StatisticsSinglePlayerResponse;
import pl.obsalix.quizeirro.data.model.response.StatisticsTournamentResponse;
import pl.obsalix.quizeirro.data.model.response.UserDetailsResponse;
import pl.obsalix.quizeirro.data.preferences.AppPreferences;
import pl.obsalix.quizeirro.data.provider.api.QuizeirroApi;
import pl.obsalix.quizeirro.data.provider.api.callback.AuthRetryCallback;
import pl.obsalix.quizeirro.data.provider.api.callback.BaseApiCallback;
import pl.obsalix.quizeirro.fragment.common.RankingListsFragment;
import pl.obsalix.quizeirro.traffic.QuizTraffic;
import pl.obsalix.quizeirro.view.QuizeirroRadialProgress;
import pl.obsalix.quizeirro.view.QuizeirroSinglePlayerProgressBar;
import pl.obsalix.quizeirro.view.ToolbarView;
import pl.obsalix.quizeirro.view.avatar.AvatarView;
import pl.obsalix.quizeirro.view.dialog.IoExceptionDialog;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Title: Profile activity
 */

public class ProfileActivity extends BaseToolbarActivity {

    /**
     * Builds the launch intent. onCreate reads "userId" back and treats a value equal to the
     * session user id as the own-profile case. The intent always carries extras, so onCreate's
     * missing-extras branch is not taken for intents built here.
     */
    public static Intent createIntent (Context context, int userId) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra("userId", userId);

        return intent;
    }

    @BindView(R.id.duelsRadialProgress)
    QuizeirroRadialProgress duelsRadialProgress;

    @BindView(R.id.singleplayerProgress)
    QuizeirroSinglePlayerProgressBar singlePlayerProgress;

    @BindView(R.id.userAvatar)
    AvatarView userAvatar;

    @BindView(R.id.userName)
    TextView userName;

    @BindView(R.id.totalScore)
    TextView totalScore;

    @BindView(R.id.totalWinCount)
    TextView totalWinCount;

    @BindView(R.id.tournamentScoreCount)
    TextView tournamentScoreCount;

    @BindView(R.id.tournamentRanking)
    TextView tournamentRanking;

    @BindView(R.id.addFriend)
    ImageView addFriendImageView;

    @BindView(R.id.blockUser)
    ImageView blockUserImageView;

    @BindDrawable(R.drawable.icon_add_friend)
    Drawable addFriendOther;

    @BindDrawable(R.drawable.icon_remove_friend_other)
    Drawable removeFriendOther;

    @BindDrawable(R.drawable.icon_block_user_other)
    Drawable blockUserOther;

    @BindDrawable(R.drawable.icon_unblock_user_other)
    Drawable unblockUserOther;

    /**
     * Shared API client; every request on this screen is enqueued through it, wrapped in an
     * AuthRetryCallback.
     */
    private final QuizeirroApi api = QuizeirroApi.getInstance();

    /**
     * Preferences holder used to compare the shown userId with the logged-in user's id.
     */
    private AppPreferences session;

    /**
     * Gate read by hideProgressDialog. The progress dialog is dismissed only after
     * ProfileCallback.onResponse sets this to true, and that dismissal resets it to false.
     */
    private boolean dataLoaded = false;

    /**
     * Reused for every friends or blocked tap: cleared, refilled from the local table and passed
     * by reference into the fragment's argument bundle.
     */
    private ArrayList<SocialUser> friendsRanking = new ArrayList<>();
    private ArrayList<SocialUser> enemiesRanking = new ArrayList<>();

    private FragmentManager fragmentManager;

    /**
     * Whose profile is shown. It comes from the "userId" extra, and when that key is absent it
     * falls back to the session user's own id. All statistics requests are made for this id.
     */
    private int userId;

    /**
     * Relation flags for the shown user. They start false, are set true only by
     * updateRelationFlags from the local tables, and are flipped by the API callbacks. They decide
     * whether the add and block buttons add or remove.
     */
    private boolean isFriend;
    private boolean isBlocked;

    /**
     * Null until bindProfile runs. The add-friend, block and start-duel handlers all read it, so
     * they depend on the user details having loaded.
     */
    private SocialUser profileUser;

    /**
     * Generated id of the code-built fragment container; showRankingList adds every ranking
     * fragment into it.
     */
    private int fragmentContainerId;
    /**
     * Set in onPause and cleared at the end of onResume. onResume therefore resends the screen
     * code only on a resume that did not follow a pause, such as the first one after creation.
     */
    private boolean wasPaused = false;
    private boolean isOwnProfile = false;
    /**
     * When true, onResume passes "push" as the source to trackMyAccount.
     */
    private boolean isFromPush = false;

    /**
     * Queries are built once in onCreate. Each list() call re-runs them, so later inserts and
     * deletes through the DAOs show up on the next read.
     */
    private Query<FriendUser> friendList;
    private Query<EnemyUser> enemyList;
    private FriendUserDao friendUserDao;
    private EnemyUserDao enemyUserDao;

    /**
     * Created in code in onCreate rather than bound from the layout.
     */
    FrameLayout fragmentContainer;

    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        fragmentManager = getSupportFragmentManager();
        session = AppPreferences.getInstance(this);

        // The DAO session comes from the application object, so this screen reads and writes the
        // same friend and enemy tables as the rest of the app.
        DaoSession daoSession = ((QuizeirroApplication) getApplication()).getDaoSession();
        friendUserDao = daoSession.getFriendUserDao();
        friendList = friendUserDao.queryBuilder().build();
        enemyUserDao = daoSession.getEnemyUserDao();
        enemyList = enemyUserDao.queryBuilder().build();

        setActivity(ProfileActivity.this);

        // Without extras nothing is set up; the error is logged and the activity finishes straight
        // away.
        if (getIntent().getExtras() != null) {

            if (getIntent().getExtras().containsKey("isFromPush")) {
                isFromPush = getIntent().getExtras().getBoolean("isFromPush");
            }

            // Shown before the details request. Only ProfileCallback's response path, through
            // dataLoaded, dismisses it.
            showProgressDialog();

            // The default argument applies when the "userId" key is missing, which turns the
            // screen into the own profile.
            userId = getIntent().getExtras().getInt("userId", AppPreferences.getInstance(ProfileActivity.this).getUserId());

            RelativeLayout activityContainer = findViewById(R.id.root);
            LayoutInflater inflater = LayoutInflater.from(ProfileActivity.this);
            View bottomBar;

            // Own and other profiles inflate different bottom-bar layouts. That choice decides
            // which of the @Optional click targets below exist. Both variants hide the toolbar
            // avatar, and only the other-user variant also hides the wallet.
            if (userId == session.getUserId()) {
                isOwnProfile = true;
                bottomBar = inflater.inflate(R.layout.my_profile_profile_bottom_bar, activityContainer, false);
                ((ToolbarView) findViewById(R.id.toolbar)).hideAvatar();
            } else {
                bottomBar = inflater.inflate(R.layout.other_user_profile_bottom_bar, activityContainer, false);
                ((ToolbarView) findViewById(R.id.toolbar)).hideAvatar();
                ((ToolbarView) findViewById(R.id.toolbar)).hideWallet();
            }

            // The bar spans the full width with its own height, and is inflated with the root as
            // parent so these RelativeLayout params apply.
            RelativeLayout.LayoutParams bottomBarLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Pins the bar to the bottom of the root.
            bottomBarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            bottomBar.setLayoutParams(bottomBarLayoutParams);
            // A generated id is needed so the scroll view can be placed ABOVE the bar; without it
            // the rule added below has nothing to refer to.
            bottomBar.setId(View.generateViewId());

            activityContainer.addView(bottomBar);

            // The scroll view's existing params are changed in place, so its content ends where
            // the bar starts instead of being covered by it.
            RelativeLayout.LayoutParams layoutParams = ((RelativeLayout.LayoutParams) findViewById(R.id.scrollView).getLayoutParams());
            layoutParams.addRule(RelativeLayout.ABOVE, bottomBar.getId());

            // The container fills everything below the toolbar and is added as the root's last
            // child. RelativeLayout draws children in order, so fragments put here appear over the
            // profile content.
            fragmentContainer = new FrameLayout(ProfileActivity.this);
            RelativeLayout.LayoutParams frameLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            frameLayoutParams.addRule(RelativeLayout.BELOW, R.id.toolbar);

            // The id is generated and kept so fragment transactions can target this container,
            // which has no id in the layout.
            fragmentContainer.setId(View.generateViewId());
            fragmentContainerId = fragmentContainer.getId();
            fragmentContainer.setLayoutParams(frameLayoutParams);

            activityContainer.addView(fragmentContainer);

            // Binding runs after the bottom bar is attached, so the views and click targets inside
            // the inflated bar can be found.
            ButterKnife.bind(ProfileActivity.this);

            // First details request. ProfileCallback either binds the data or offers a retry.
            api.getUserDetails(userId).enqueue(new AuthRetryCallback<>(new ProfileCallback(), ProfileActivity.this));
        } else {
            Log.e("ProfileActivity", "Missing variables in extras");
            this.finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resets the traffic tracker and marks the pause, so the next onResume skips resending the
        // screen code.
        QuizTraffic.getInstance(ProfileActivity.this).resetTraffic();

        wasPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Hides the toolbar loader on every resume.
        if (toolbar != null) toolbar.setLoaderVisible(false);

        if (isOwnProfile) {
            // Example: on first launch the back stack is 0 and wasPaused is false, so the code is
            // sent. After returning from SettingsActivity wasPaused is true, so only the tracking
            // call runs.
            if (fragmentManager.getBackStackEntryCount() == 0 && !wasPaused) {
                QuizTraffic.getInstance(ProfileActivity.this).sendMyAccountCode(ProfileActivity.this);
            }

            QuizTraffic.getInstance(ProfileActivity.this).trackMyAccount(ProfileActivity.this, isFromPush ? "push" : null);
        } else {
            if (fragmentManager.getBackStackEntryCount() == 0 && !wasPaused) {
                QuizTraffic.getInstance(ProfileActivity.this).sendFriendsAccountsCode(ProfileActivity.this);
            }

            QuizTraffic.getInstance(ProfileActivity.this).trackFriendsAccounts(ProfileActivity.this);
        }

        wasPaused = false;
    }

    @Override
    public void onResultOk() {
        // Resends the own-profile or other-profile screen code, chosen by isOwnProfile.
        if (isOwnProfile) {
            QuizTraffic.getInstance(ProfileActivity.this).sendMyAccountCode(ProfileActivity.this);
        } else {
            QuizTraffic.getInstance(ProfileActivity.this).sendFriendsAccountsCode(ProfileActivity.this);
        }
    }

    @Override
    protected void onGameUpdate(ApiEvent updateStatusEvent) {
        // Game updates are passed to the shared duel-notification helper with this activity as the
        // host.
        addAndShowDuelNotification(updateStatusEvent.getData(), ProfileActivity.this);
    }

    @Override
    protected void onUserUpdate(ProductsEvent productsEvent) {
        // Product updates are passed to the shared tournament-notification helper.
        addAndShowTournamentNotification(productsEvent.getData(), ProfileActivity.this);
    }

    @OnClick(R.id.backButton)
    public void backClick () {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Shows the toolbar again before the back stack is popped.
        toolbar.setVisibility(View.VISIBLE);

        // With exactly one entry, this back press removes the last ranking fragment and returns to
        // the profile itself, so that screen's code is sent again. Here the own or other choice
        // compares with AppHelper.currentPlayer, not isOwnProfile.
        if (fragmentManager.getBackStackEntryCount() == 1) {
            if (userId == AppHelper.currentPlayer.getId()) {
                QuizTraffic.getInstance(ProfileActivity.this).sendMyAccountCode(ProfileActivity.this);
            } else {
                QuizTraffic.getInstance(ProfileActivity.this).sendFriendsAccountsCode(ProfileActivity.this);
            }
        }

        super.onBackPressed();
    }

    private void showProgressDialog() {
        // Each call dismisses any earlier dialog, creates a new indeterminate one and replaces the
        // stored reference.
        if (progressDialog != null) progressDialog.dismiss();
        progressDialog = ProgressDialog.show(ProfileActivity.this, null, getString(R.string.profileFetching), true);
    }

    private void hideProgressDialog () {
        // A no-op unless a details response has arrived. After dismissing, the flag is reset, so a
        // repeat call does nothing until another response sets it.
        if (progressDialog != null && dataLoaded) {
            progressDialog.dismiss();

            dataLoaded = false;
        }
    }

    @Override
    protected void loadContent() {
    }

    private void showRetryDialog (Runnable runnable) {
        // IoExceptionDialog receives the retry action and finishRunnable, which comes from the
        // base activity.
        new IoExceptionDialog().showDialog(runnable, finishRunnable, ProfileActivity.this);
    }

    private class ProfileCallback extends BaseApiCallback<UserDetailsResponse> {
        @Override
        public void onResponse(Call<UserDetailsResponse> call, Response<UserDetailsResponse> response) {
            super.onResponse(call, response);

            // The flag is set before hiding, so the dialog closes whether or not the body has
            // data.
            dataLoaded = true;
            hideProgressDialog();

            if (response.body().getData() != null) {
                bindProfile(response.body().getData());
            } else {
                // A body without data is handled like a network failure, so the user gets the
                // retry dialog.
                onFailure(call, new Throwable("response.body().getData() == null"));
            }
        }

        @Override
        public void onFailure(Call<UserDetailsResponse> call, Throwable t) {
            super.onFailure(call, t);

            // The retry shows the progress dialog again and enqueues a fresh ProfileCallback for
            // the same userId.
            showRetryDialog(new Runnable() {
                @Override
                public void run() {
                    showProgressDialog();
                    api.getUserDetails(userId)
                            .enqueue(new AuthRetryCallback<>(new ProfileCallback(), ProfileActivity.this));
                }
            });

            // Dismisses only if dataLoaded is still true. When this method is reached from
            // onResponse, the earlier hide has already reset the flag, so this call does nothing.
            hideProgressDialog();
        }
    }

    private void bindProfile (UserDetailsResponse.UserDetails profileData) {
        // Fills every stat view from a single UserDetails object. No view is read back afterwards.
        userAvatar.setAvatarId(profileData.getUser().getAvatarId());
        userName.setText(profileData.getUser().getName());
        totalScore.setText(AppHelper.formatThousands(String.valueOf(profileData.getTotalScore())));
        singlePlayerProgress.setScore(profileData.getSingleplayerScoreSum(), profileData.getSingleplayerMaxEnabledStage(), profileData.getSingleplayerStagesCount());
        // The ring's maximum is total duels and its current value is wins. For example, 7 wins and
        // 3 losses fill 7 of 10.
        duelsRadialProgress.setMaxValue(profileData.getDuelsWinCount() + profileData.getDuelsLoseCount());
        duelsRadialProgress.setCurrentValue(profileData.getDuelsWinCount());
        totalWinCount.setText(String.valueOf(profileData.getDuelsWinCount()));
        tournamentScoreCount.setText(String.valueOf(profileData.getTournamentsPoints()));
        // A ranking of zero or below is shown as "-". For example, 0 shows "-" and 12 shows "12".
        tournamentRanking.setText(profileData.getTournamentRanking() > 0 ? String.valueOf(profileData.getTournamentRanking()) : "-");
        // Wins and losses are stored as strings in the SocialUser that the add, block and duel
        // actions use.
        profileUser = new SocialUser(profileData.getUser(), String.valueOf(profileData.getDuelsWinCount()), String.valueOf(profileData.getDuelsLoseCount()));

        // Relation flags are looked up only when the shown user is not the logged-in one.
        if (session.getUserId() != profileData.getUser().getId()) {
            updateRelationFlags(profileData.getUser().getId());
        }
    }

    private void updateRelationFlags (int userId) {
        // Each scan stops at the first matching local row. Flags are only ever set to true here,
        // and a button icon is updated only when a match is found.
        for (FriendUser friendUser : friendList.list()) {
            if (friendUser.getUserId() == userId) {
                isFriend = true;

                updateAddFriendButton();
                break;
            }
        }

        for (EnemyUser enemyUser : enemyList.list()) {
            if (enemyUser.getUserId() == userId) {
                isBlocked = true;

                updateBlockButton();
                break;
            }
        }
    }

    // Listeners

    @OnClick(R.id.levels)
    void onLevelsClick () {
        // Each of the four statistics handlers tracks the tap under the own or other variant, then
        // requests that statistic for userId. The matching callback opens a ranking list or, when
        // there is no data, shows a toast.
        if (isOwnProfile) {
            QuizTraffic.getInstance(ProfileActivity.this).trackMyAccountLevels();
        } else {
            QuizTraffic.getInstance(ProfileActivity.this).trackFriendsLevels();
        }

        api.getStatisticsSinglePlayer(userId).enqueue(new AuthRetryCallback<>(new SingleRankingCallback(), ProfileActivity.this));
    }

    @OnClick(R.id.categories)
    void onCategoriesClick () {
        if (isOwnProfile) {
            QuizTraffic.getInstance(ProfileActivity.this).trackMyAccountCategories();
        } else {
            QuizTraffic.getInstance(ProfileActivity.this).trackFriendsCategories();
        }

        api.getStatisticsCategories(userId).enqueue(new AuthRetryCallback<>(new CategoriesRankingCallback(), ProfileActivity.this));
    }

    @OnClick(R.id.duels)
    void onDuelsClick () {
        if (isOwnProfile) {
            QuizTraffic.getInstance(ProfileActivity.this).trackMyAccountDuels();
        } else {
            QuizTraffic.getInstance(ProfileActivity.this).trackFriendsDuels();
        }

        api.getStatisticsDuels(userId).enqueue(new AuthRetryCallback<>(new DuelsRankingCallback(), ProfileActivity.this));
    }

    @OnClick(R.id.tournaments)
    void onTournamentsClick () {
        if (isOwnProfile) {
            QuizTraffic.getInstance(ProfileActivity.this).trackMyAccountTournaments();
        } else {
            QuizTraffic.getInstance(ProfileActivity.this).trackFriendsTournaments();
        }

        api.getStatisticsTournament(userId).enqueue(new AuthRetryCallback<>(new TournamentsRankingCallback(), ProfileActivity.this));
    }

    @Optional
    @OnClick(R.id.friendsListButton)
    void onFriendsClick () {
        QuizTraffic.getInstance(ProfileActivity.this).trackMyAccountFriends();

        Bundle bundle = new Bundle();

        // An empty local friend table gives a toast and opens no fragment.
        if (friendList.list().isEmpty()) {
            Toast.makeText(this, R.string.noFriendsToastText, Toast.LENGTH_LONG).show();
        } else {
            // Cleared first so that repeated taps don't pile up duplicate entries from earlier
            // rounds.
            friendsRanking.clear();

            for (FriendUser friendUser : friendList.list()) {
                friendsRanking.add(new SocialUser(friendUser));
            }

            bundle.putParcelableArrayList("rankings_list_key", friendsRanking);
            bundle.putInt("rankings_type_key", RankingListsFragment.RankingType.FRIENDS.getValue());

            showRankingList(bundle);
        }
    }

    @Optional
    @OnClick(R.id.settingsButton)
    void onSettingsClick () {
        QuizTraffic.getInstance(ProfileActivity.this).trackMyAccountSettings();

        // Starts settings for a result with request code 0, the same code startDuel uses.
        Intent intent =  new Intent(ProfileActivity.this, SettingsActivity.class);

        startActivityForResult(intent, 0);
    }

    @Optional
    @OnClick(R.id.blockedListButton)
    void onBlockedUsersClick () {
        QuizTraffic.getInstance(ProfileActivity.this).trackMyAccountBlockedFriends();

        Bundle bundle = new Bundle();

        if (enemyList.list().isEmpty()) {
            Toast.makeText(this, R.string.noBlockedToastText, Toast.LENGTH_SHORT).show();
        } else {
            enemiesRanking.clear();

            for (EnemyUser enemyUser : enemyList.list()) {
                enemiesRanking.add(new SocialUser(enemyUser));
            }

            bundle.putParcelableArrayList("rankings_list_key", enemiesRanking);
            bundle.putInt("rankings_type_key", RankingListsFragment.RankingType.ENEMIES.getValue());

            showRankingList(bundle);
        }
    }

    @Optional
    @OnClick(R.id.addFriend)
    void onAddFriendClick () {
        // isFriend picks the action. fromEvent is false, so a successful removal also updates the
        // flag, the toast and the icon here.
        if (isFriend) {
            QuizTraffic.getInstance(ProfileActivity.this).trackFriendsRemoveFriend();

            removeFriend(profileUser, false);
        } else {
            QuizTraffic.getInstance(ProfileActivity.this).trackFriendsAddFriend();

            addFriend();
        }
    }

    @Optional
    @OnClick(R.id.startDuel)
    void onStartDuelClick () {
        QuizTraffic.getInstance(ProfileActivity.this).trackFriendsPlayDuel();

        // Reuses the event-bus handler directly, so a tap and a posted PlayWithFriendEvent take
        // the same random-categories path.
        onPlayWithFriend(new PlayWithFriendEvent(profileUser));
    }

    @Optional
    @OnClick(R.id.blockUser)
    void onBlockUserClick () {
        // isBlocked picks between unblocking and blocking. fromEvent false means this screen's
        // flag and icon are refreshed on success.
        if (isBlocked) {
            QuizTraffic.getInstance(ProfileActivity.this).trackFriendsUnblock();

            unblockUser(profileUser, false);
        } else {
            QuizTraffic.getInstance(ProfileActivity.this).trackFriendsBlock();

            blockUser();
        }
    }

    // Events

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onAvatarSetEvent (MyAvatarSetEvent myAvatarSetEvent) {
        // As a sticky subscriber, this can receive the most recent MyAvatarSetEvent when it
        // registers as well as later posts. The avatar changes only on your own profile.
        if (isOwnProfile) { // Only set if it's our profile
            userAvatar.setAvatarId(myAvatarSetEvent.getAvatarId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendOrEnemyClicked (FriendOrEnemyEvent event) {
        // The event comes from the ranking list. A friend entry is removed, and any other entry is
        // unblocked. fromEvent is true because the chosen user may not be profileUser.
        if (event.isFriend()) {
            removeFriend(event.getUser(), true);
        } else {
            unblockUser(event.getUser(), true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayWithFriend (PlayWithFriendEvent event) {
        // The opponent id is stored in the callback, which needs it to start the duel once
        // categories arrive.
        api.getRandomCategories().enqueue(new AuthRetryCallback<>(new OpponentCategoriesCallback(event.getSocialUser().getId()), ProfileActivity.this));
    }

    // Ranking list fragment

    private void showRankingList(Bundle bundle) {
        AppHelper.dismissDialog(fragmentManager, "RANKING_LISTS_FRAGMENT");

        RankingListsFragment rankingListsFragment = new RankingListsFragment();
        rankingListsFragment.setArguments(bundle);

        // The fragment is added rather than replaced, and put on the back stack so back pops it,
        // which drives the count check in onBackPressed. commitAllowingStateLoss lets this run
        // from network callbacks even after the state is saved, at the risk of losing the
        // transaction if the activity is recreated.
        fragmentManager.beginTransaction().add(fragmentContainerId, rankingListsFragment, "RANKING_LISTS_FRAGMENT").addToBackStack("RANKING_LISTS_FRAGMENT").commitAllowingStateLoss();
    }

    // Friends & enemies

    private void addFriend () {
        api.addFriend(profileUser.getId()).enqueue(new AuthRetryCallback<>(new BaseApiCallback<RequestResultResponse>() {
            @Override
            public void onResponse(Call<RequestResultResponse> call, Response<RequestResultResponse> response) {
                // Success means the request result is non-null and has code 0. Only then is a
                // local FriendUser row inserted and the flag and icon updated. Any other code
                // changes nothing and shows no message.
                if (response.body().getRequestResult() != null && response.body().getRequestResult().getCode() == 0) {
                    isFriend = true;
                    friendUserDao.insert(new FriendUser(profileUser));

                    Toast.makeText(ProfileActivity.this, R.string.friendAdded, Toast.LENGTH_SHORT).show();

                    updateAddFriendButton();
                }
            }

            @Override
            public void onFailure(Call<RequestResultResponse> call, Throwable t) {
                // Shown only on transport failure, not on a non-zero result code.
                Toast.makeText(ProfileActivity.this, R.string.playerNotAdded, Toast.LENGTH_SHORT).show();
            }
        }, ProfileActivity.this));
    }

    private void blockUser () {
        api.addEnemy(profileUser.getId()).enqueue(new AuthRetryCallback<>(new BaseApiCallback<RequestResultResponse>() {
            @Override
            public void onResponse(Call<RequestResultResponse> call, Response<RequestResultResponse> response) {
                // Same success rule as addFriend. On success an EnemyUser row is inserted and the
                // block icon is refreshed.
                if (response.body().getRequestResult() != null && response.body().getRequestResult().getCode() == 0) {
                    isBlocked = true;
                    enemyUserDao.insert(new EnemyUser(profileUser));

                    Toast.makeText(ProfileActivity.this, R.string.playerBlocked, Toast.LENGTH_SHORT).show();

                    updateBlockButton();
                }
            }

            @Override
            public void onFailure(Call<RequestResultResponse> call, Throwable t) {
                Toast.makeText(ProfileActivity.this, R.string.cantBlockPlayer, Toast.LENGTH_SHORT).show();
            }
        }, ProfileActivity.this));
    }

    private void removeFriend (final SocialUser user, final boolean fromEvent) {
        api.removeFriend(user.getId()).enqueue(new AuthRetryCallback<>(new BaseApiCallback<RequestResultResponse>() {
            @Override
            public void onResponse(Call<RequestResultResponse> call, Response<RequestResultResponse> response) {
                if (response.body().getRequestResult() != null && response.body().getRequestResult().getCode() == 0) {
                    // Local rows are deleted before any event is posted, so subscribers that react
                    // to the event read the updated table.
                    removeFriendLocal(user.getId());

                    if (fromEvent) {
                        // Both branches post the same FriendStateEvent. Only a tap on this
                        // screen's own button also clears isFriend, shows a toast and refreshes
                        // the icon.
                        postStateEvent(user.getId(), 9);
                    } else {
                        postStateEvent(user.getId(), 9);

                        isFriend = false;

                        Toast.makeText(ProfileActivity.this, R.string.friendRemoved, Toast.LENGTH_SHORT).show();

                        updateAddFriendButton();
                    }
                } else {
                    // A null result or a non-zero code is sent to onFailure, which shows the
                    // generic error toast.
                    onFailure(call, new Throwable("removeFriend: response.body().getData() == null  " + response.body().toString()));
                }
            }

            @Override
            public void onFailure(Call<RequestResultResponse> call, Throwable t) {
                Toast.makeText(ProfileActivity.this, R.string.somethingWentWrong, Toast.LENGTH_SHORT).show();
            }
        }, ProfileActivity.this));
    }

    private void postStateEvent (int id, int setIsFriend) {
        // Broadcasts the change on the default EventBus so other subscribers can update their own
        // copy of this user's state.
        EventBus.getDefault().post(new FriendStateEvent(id, setIsFriend));
    }

    private void updateAddFriendButton () {
        // Skips the update when the view is null. A friend shows the remove icon; otherwise the
        // add icon is shown.
        if (addFriendImageView != null) {
            if (isFriend) {
                addFriendImageView.setImageResource(R.drawable.icon_remove_friend_other);
            } else {
                addFriendImageView.setImageResource(R.drawable.icon_add_friend);
            }
        }
    }

    private void unblockUser (final SocialUser user, final boolean fromEvent) {
        api.removeEnemy(user.getId()).enqueue(new AuthRetryCallback<>(new BaseApiCallback<RequestResultResponse>() {
            @Override
            public void onResponse(Call<RequestResultResponse> call, Response<RequestResultResponse> response) {
                if (response.body().getRequestResult() != null && response.body().getRequestResult().getCode() == 0) {
                    // Mirrors removeFriend: local EnemyUser rows are deleted first, then the state
                    // event is posted. Only a direct tap clears isBlocked and refreshes the icon.
                    removeEnemyLocal(user.getId());

                    if (fromEvent) {
                        postStateEvent(user.getId(), 10);
                    } else {
                        postStateEvent(user.getId(), 10);

                        isBlocked = false;

                        Toast.makeText(ProfileActivity.this, R.string.blockedUserRemoved, Toast.LENGTH_SHORT).show();

                        updateBlockButton();
                    }
                } else {
                    // A null result or a non-zero code ends in the generic error toast through
                    // onFailure.
                    onFailure(call, new Throwable("removeFriend: response.body().getData() == null  "));
                }
            }

            @Override
            public void onFailure(Call<RequestResultResponse> call, Throwable t) {
                Toast.makeText(ProfileActivity.this, R.string.somethingWentWrong, Toast.LENGTH_SHORT).show();
            }
        }, ProfileActivity.this));
    }

    private void updateBlockButton () {
        // When the view is present, a blocked user gets icon_block_user_other and an unblocked one
        // gets icon_unblock_user_other.
        if (blockUserImageView != null) {
            if (isBlocked) {
                blockUserImageView.setImageResource(R.drawable.icon_block_user_other);
            } else {
                blockUserImageView.setImageResource(R.drawable.icon_unblock_user_other);
            }
        }
    }

    // Callbacks

    private class SingleRankingCallback extends BaseApiCallback<StatisticsSinglePlayerResponse> {
        @Override
        public void onResponse(Call<StatisticsSinglePlayerResponse> call, Response<StatisticsSinglePlayerResponse> response) {
            super.onResponse(call, response);

            // Null data means there are no single-player stats yet. The toast wording depends on
            // whether the profile is your own.
            if (response.body().getData() != null) {
                onMainNotificationsChanged(false);

                Bundle bundle = new Bundle();

                bundle.putParcelableArrayList("rankings_list_key", response.body().getData());
                bundle.putInt("rankings_type_key", RankingListsFragment.RankingType.USER_SINGLE.getValue());
                // The profile's user id goes into the bundle so the fragment knows whose
                // statistics it lists.
                bundle.putInt("rankings_user_id_key", userId);

                showRankingList(bundle);
            } else {
                if (isOwnProfile) {
                    Toast.makeText(ProfileActivity.this, R.string.playToUnlockStats, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ProfileActivity.this, R.string.playToUnlockStatsOther, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onFailure(Call<StatisticsSinglePlayerResponse> call, Throwable t) {
            super.onFailure(call, t);

            onMainNotificationsChanged(false);

            showRetryDialog(new Runnable() {
                @Override
                public void run() {
                    // The retry reuses this same callback instance and the current userId.
                    api.getStatisticsSinglePlayer(userId).enqueue(new AuthRetryCallback<>(SingleRankingCallback.this, ProfileActivity.this));
                }
            });
        }
    }

    private class CategoriesRankingCallback extends BaseApiCallback<StatisticsCategoriesResponse> {
        @Override
        public void onResponse(Call<StatisticsCategoriesResponse> call, Response<StatisticsCategoriesResponse> response) {
            super.onResponse(call, response);

            // Same pattern as the single-player callback, using the category ranking type and its
            // own empty-stats messages.
            if (response.body().getData() != null) {
                onMainNotificationsChanged(false);

                Bundle bundle = new Bundle();

                bundle.putParcelableArrayList("rankings_list_key", response.body().getData());
                bundle.putInt("rankings_type_key", RankingListsFragment.RankingType.USER_CATEGORIES.getValue());
                bundle.putInt("rankings_user_id_key", userId);

                showRankingList(bundle);
            } else {
                if (isOwnProfile) {
                    Toast.makeText(ProfileActivity.this, R.string.playAnythingToUnlockStats, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ProfileActivity.this, R.string.playAnythingToUnlockStatsOther, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onFailure(Call<StatisticsCategoriesResponse> call, Throwable t) {
            super.onFailure(call, t);

            onMainNotificationsChanged(false);

            showRetryDialog(new Runnable() {
                @Override
                public void run() {
                    // The retry re-enqueues the category statistics request with this same
                    // callback.
                    api.getStatisticsCategories(userId).enqueue(new AuthRetryCallback<>(CategoriesRankingCallback.this, ProfileActivity.this));
                }
            });
        }
    }

    private class DuelsRankingCallback extends BaseApiCallback<StatisticsDuelResponse> {
        @Override
        public void onResponse(Call<StatisticsDuelResponse> call, Response<StatisticsDuelResponse> response) {
            super.onResponse(call, response);

            // Same pattern, using the duel ranking type and duel-specific empty-stats messages.
            if (response.body().getData() != null) {
                onMainNotificationsChanged(false);

                Bundle bundle = new Bundle();

                bundle.putParcelableArrayList("rankings_list_key", response.body().getData());
                bundle.putInt("rankings_type_key", RankingListsFragment.RankingType.USER_DUELS.getValue());
                bundle.putInt("rankings_user_id_key", userId);

                showRankingList(bundle);
            } else {
                if (isOwnProfile) {
                    Toast.makeText(ProfileActivity.this, R.string.playDuelToUnlockStats, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ProfileActivity.this, R.string.playDuelToUnlockStatsOther, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onFailure(Call<StatisticsDuelResponse> call, Throwable t) {
            super.onFailure(call, t);

            onMainNotificationsChanged(false);

            showRetryDialog(new Runnable() {
                @Override
                public void run() {
                    // The retry re-enqueues the duel statistics request with this same callback.
                    api.getStatisticsDuels(userId).enqueue(new AuthRetryCallback<>(DuelsRankingCallback.this, ProfileActivity.this));
                }
            });
        }
    }

    private class TournamentsRankingCallback extends BaseApiCallback<StatisticsTournamentResponse> {
        @Override
        public void onResponse(Call<StatisticsTournamentResponse> call, Response<StatisticsTournamentResponse> response) {
            super.onResponse(call, response);

            // Same pattern, using the tournament ranking type and tournament-specific empty-stats
            // messages.
            if (response.body().getData() != null) {
                onMainNotificationsChanged(false);

                Bundle bundle = new Bundle();

                bundle.putParcelableArrayList("rankings_list_key", response.body().getData());
                bundle.putInt("rankings_type_key", RankingListsFragment.RankingType.USER_TOURNAMENTS.getValue());
                bundle.putInt("rankings_user_id_key", userId);

                showRankingList(bundle);
            } else {
                if (isOwnProfile) {
                    Toast.makeText(ProfileActivity.this, R.string.playTournamentToUnlockStats, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ProfileActivity.this, R.string.playTournamentToUnlockStatsOther, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onFailure(Call<StatisticsTournamentResponse> call, Throwable t) {
            super.onFailure(call, t);

            onMainNotificationsChanged(false);

            showRetryDialog(new Runnable() {
                @Override
                public void run() {
                    // The retry re-enqueues the tournament statistics request with this same
                    // callback.
                    api.getStatisticsTournament(userId).enqueue(new AuthRetryCallback<>(TournamentsRankingCallback.this, ProfileActivity.this));
                }
            });
        }
    }

    private class OpponentCategoriesCallback extends BaseApiCallback<CategoriesResponse> {
        /**
         * The opponent's id. It hides the activity's userId inside this class, so startDuel
         * receives the event user's id.
         */
        private int userId;

        public OpponentCategoriesCallback (int userId) {
            this.userId = userId;
        }

        @Override
        public void onResponse(Call<CategoriesResponse> call, Response<CategoriesResponse> response) {
            super.onResponse(call, response);

            // With categories present, the duel starts. Otherwise the request result is attached
            // to a Throwable and the retry path runs.
            if (response.body().getData() != null) {
                onMainNotificationsChanged(false);

                startDuel(response.body().getData(), userId);
            } else {
                onFailure(call, new Throwable("CategoriesCallback: response.body().getCategories() == null  " + response.body().getRequestResult().toString()));
            }
        }

        @Override
        public void onFailure(Call<CategoriesResponse> call, Throwable t) {
            super.onFailure(call, t);

            onMainNotificationsChanged(false);

            showRetryDialog(new Runnable() {
                @Override
                public void run() {
                    // Unlike the statistics retries, this one calls
                    // onMainNotificationsChanged(true) before enqueueing again.
                    onMainNotificationsChanged(true);

                    api.getRandomCategories().enqueue(new AuthRetryCallback<>(OpponentCategoriesCallback.this, ProfileActivity.this));
                }
            });
        }
    }

    private void startDuel (CategoriesData categoriesData, int userId) {
        // DuelActivity gets the fetched categories and the opponent id as extras under these keys.
        Intent intent = new Intent(getApplicationContext(), DuelActivity.class);

        intent.putExtra("categories_data_from_profile_key", categoriesData);
        intent.putExtra("opponent_id_data", userId);

        startActivityForResult(intent, 0);
    }

    // Database

    private void removeFriendLocal (int id) {
        // Deletes every row whose userId matches, because there is no break, so duplicate rows all
        // go. list() loads the rows first, and deleting by primary key does not change the list
        // being iterated.
        for (FriendUser friendUser : friendList.list()) {
            if (friendUser.getUserId() == id) {
                friendUserDao.deleteByKey(friendUser.getId());
            }
        }
    }

    private void removeEnemyLocal (int id) {
        // Same as removeFriendLocal for the blocked-users table: every matching EnemyUser row is
        // deleted by key.
        for (EnemyUser enemyUser : enemyList.list()) {
            if (enemyUser.getUserId() == id) {
                enemyUserDao.deleteByKey(enemyUser.getId());
            }
        }
    }
}
