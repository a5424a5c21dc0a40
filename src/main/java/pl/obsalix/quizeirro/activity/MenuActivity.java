/*
 * Runs the main menu screen. It sizes and labels four game buttons, shows the player's level, the
 * pending duel count and a countdown to the next tournament, and opens the matching screen for
 * each button. Each play button runs its action either at once or when the tutorial fragment
 * closes. It then disables itself, passes true to onMainNotificationsChanged and sends a request.
 * An inner callback re-enables the button and either opens the next activity or offers a retry
 * dialog. Menu data is fetched again on every resume and when the tournament countdown ends.
 * Friend and enemy lists are pulled once per process and replace the local tables.
 */
package pl.obsalix.quizeirro.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import pl.obsalix.androidtoolbox.intents.IntentUtils;
import pl.obsalix.quizeirro.QuizeirroApplication;
import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.quizeirro.common.CountDownTimer2;
import pl.obsalix.quizeirro.data.event.ApiEvent;
import pl.obsalix.quizeirro.data.event.ProductsEvent;
import pl.obsalix.quizeirro.data.model.DuelsList;
import pl.obsalix.quizeirro.data.model.MainMenuData;
import pl.obsalix.quizeirro.data.model.SocialUser;
import pl.obsalix.quizeirro.data.model.UnfinishedLevelData;
import pl.obsalix.quizeirro.data.model.UnfinishedTournamentData;
import pl.obsalix.quizeirro.data.model.dao.DaoSession;
import pl.obsalix.quizeirro.data.model.dao.EnemyUser;
import pl.obsalix.quizeirro.data.model.dao.EnemyUserDao;
import pl.obsalix.quizeirro.data.model.dao.FriendUser;
import pl.obsalix.quizeirro.data.model.dao.FriendUserDao;
import pl.obsalix.quizeirro.data.model.response.DuelsListResponse;
import pl.obsalix.quizeirro.data.model.response.MainMenuResponse;
import pl.obsalix.quizeirro.data.model.response.SocialUsersResponse;
import pl.obsalix.quizeirro.data.model.response.UnfinishedLevelResponse;
import pl.obsalix.quizeirro.data.model.response.UnfinishedTournamentResponse;
import pl.obsalix.quizeirro.data.model.response.WalletResponse;
import pl.obsalix.quizeirro.data.preferences.AppPreferences;
import pl.obsalix.quizeirro.data.provider.api.QuizeirroApi;
import pl.obsalix.quizeirro.data.provider.api.callback.AuthRetryCallback;
import pl.obsalix.quizeirro.data.provider.api.callback.BaseApiCallback;
import pl.obsalix.quizeirro.data.wallet.WalletManager;
import pl.obsalix.quizeirro.fragment.common.RemindLifebuoyFragment;
import pl.obsalix.quizeirro.fragment.common.TutorialFragment;
import pl.obsalix.quizeirro.traffic.QuizTraffic;
import pl.obsalix.quizeirro.view.ButtonMenu;
import pl.obsalix.quizeirro.view.dialog.IoExceptionDialog;

import retrofit2.Call;
import retrofit2.Response;

public class MenuActivity extends BaseToolbarActivity {

  @BindView(R.id.appLogo)
  AppCompatImageView appLogo;
  @BindDrawable(R.drawable.background_ribbon_green)
  Drawable backgroundGreen;
  @BindDrawable(R.drawable.icon_grats)
  Drawable iconGrats;
  @BindDrawable(R.drawable.icon_duels)
  Drawable iconUnlock;
  @BindView(R.id.buttonContainer)
  LinearLayout buttonContainer;
  @BindView(R.id.duelLabel)
  TextView duelLabel;
  @BindView(R.id.playDuelButton)
  ButtonMenu playDuelButton;
  @BindView(R.id.playSingleButton)
  ButtonMenu playSingleButton;
  @BindView(R.id.playTournamentButton)
  ButtonMenu playTournamentButton;
  @BindView(R.id.rankingsButton)
  ButtonMenu rankingsButton;
  @BindView(R.id.singlePlayerLabel)
  TextView singlePlayerLabel;
  @BindView(R.id.tournamentLabel)
  TextView tournamentLabel;
  @BindView(R.id.menuFooter)
  TextView menuFooter;
  @BindView(R.id.fragmentContainer)
  FrameLayout fragmentContainer;

  /**
   * Shared API singleton used for every request made from this screen.
   */
  private final QuizeirroApi apiProvider = QuizeirroApi.getInstance();
  /**
   * Holds the seconds left until the next tournament from the latest menu data; showSummary
   * formats the old value before overwriting it.
   */
  private int currentLevel;
  private EnemyUserDao enemyUserDao;
  private FriendUserDao friendUserDao;
  private AppHelper uiUtils;
  private FragmentManager fragmentManager;
  /**
   * Only assigned in showSummary, so it stays null until the first menu response; onPause checks
   * for that.
   */
  private CountDownTimer2 tournamentTimer;
  /**
   * Set by a back press that finds the back stack empty, and cleared by a Handler three seconds
   * later.
   */
  boolean exitPending = false;
  private AppPreferences session;
  private int fragmentContainerId;
  private static int launchCount;
  /**
   * Static, so it survives activity recreation and stays false for the rest of the process once
   * onCreate has run.
   */
  private static boolean firstLaunch = true;
  /**
   * Set in onPause and cleared at the end of onResume; onResume reads it to decide whether to send
   * the game selection code.
   */
  private boolean wasPaused = false;
  /**
   * Keeps showRemindLifebuoy to at most one run per activity instance.
   */
  private boolean reminderShown = false;
  /**
   * Read from the launching intent's extras; defaults to false when the extra is absent.
   */
  private boolean isSplashFromNotification;
  public static boolean isActive;

  @Override
  protected void onCreate(Bundle savedInstance) {
    super.onCreate(savedInstance);
    setContentView(R.layout.activity_menu);

    // Views must be bound before loadContent, which resizes buttonContainer and sets up the
    // buttons.
    ButterKnife.bind(this);
    uiUtils = new AppHelper(this);
    session = AppPreferences.getInstance(this);
    fragmentContainerId = R.id.fragmentContainer;
    fragmentManager = getSupportFragmentManager();
    setActivity(this);


    loadContent();

    launchCount = 0;
    isActive = true;

    if (session.isLoggedIn()) {
      // The wallet is fetched only for a logged-in session; a failure offers a retry through
      // ReloadCallback.
      WalletManager.getInstance(this).getWallet(new ReloadCallback(), this);
    }

    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      isSplashFromNotification = extras.getBoolean("is_splash_from_notification", false);
    }

    // Social user lists are synced into the local database only once per process
    if (firstLaunch) {
      firstLaunch = false;
      // The DAOs are assigned only in this branch, and the two callbacks that write to them are
      // created here too, so they always find them set.
      DaoSession daoSession = ((QuizeirroApplication) getApplication()).getDaoSession();
      friendUserDao = daoSession.getFriendUserDao();
      enemyUserDao = daoSession.getEnemyUserDao();
      // Both requests are wrapped in AuthRetryCallback, which gets the inner callback and this
      // activity.
      apiProvider.getFriendsList().enqueue(new AuthRetryCallback<>(new FriendUsersCallback(), this));
      apiProvider.getEnemiesList().enqueue(new AuthRetryCallback<>(new EnemyUsersCallback(), this));
    }

    AppHelper.showNotificationInfoIfNeeded(this, session, fragmentManager);

    NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    AppHelper.createNotificationChannel(manager);
    AppHelper.cancelNotification(this, 999999);

  }

  @Override
  protected void loadContent() {
    setAvatarAndCoinsVisible(false);
    onMainNotificationsChanged(false);
    resetToolbar();
    onProposeHourChanged(View.VISIBLE);
    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    int buttonsHeight = displayMetrics.heightPixels - AppHelper.dpToPx(80.0F);

    LinearLayout.LayoutParams buttonContainerParams = (LinearLayout.LayoutParams) buttonContainer.getLayoutParams();
    buttonContainerParams.height = buttonsHeight;
    buttonContainer.setLayoutParams(buttonContainerParams);

    updateFooter();
    appLogo.setImageResource(R.drawable.icon_logo);
    // Button types: 1 single, 2 duel, 3 tournament, 4 rankings
    playSingleButton.setupView(1);
    playDuelButton.setupView(2);
    playTournamentButton.setupView(3);
    rankingsButton.setupView(4);
  }

  private void updateFooter() {
    menuFooter.setText(uiUtils.buildFooterText());
  }

  /**
   * Fills the level and duel labels, then starts a countdown that ticks once per second.
   * previousText is the formatted countdown from the previous summary, so a tick whose text equals
   * it skips setText. When the countdown ends, menu data is fetched again for a logged-in user,
   * and SummaryCallback brings it back here with a new timer.
   */
  private void showSummary(final MainMenuData data) {
    setAvatarAndCoinsVisible(true);
    final String previousText = AppHelper.formatShortDuration(currentLevel);

    currentLevel = data.getNextTournamentSecondsLeft();

    String singleText = getString(R.string.currentLevel) + " " + data.getMaxLevel();
    singlePlayerLabel.setText(singleText);
    String duelsPendingText = getString(R.string.pendingDuels) + " " + data.getDuelsInProgress();
    duelLabel.setText(duelsPendingText);

    // Seconds times 1000 gives the span in milliseconds; for example, 90 seconds left gives 90000
    // ms with a tick every 1000 ms.
    tournamentTimer = new CountDownTimer2(data.getNextTournamentSecondsLeft() * 1000, 1000) {
      @Override
      public void onTick(long l) {
        // Turns the remaining milliseconds back into whole seconds; for example, 59000 ms becomes
        // 59.
        String timeLeft = AppHelper.formatShortDuration((int) l / 1000);
        if (!previousText.equals(timeLeft)) {
          String text = getString(R.string.tournamentStartIn) + " " + timeLeft;
          tournamentLabel.setText(text);
        }
      }

      @Override
      public void onFinish() {
        if (session.isLoggedIn()) {
          onMainNotificationsChanged(true);
          apiProvider.getMenuData().enqueue(new AuthRetryCallback<>(new SummaryCallback(), MenuActivity.this));
        }
      }

    };

    tournamentTimer.start();
  }

  @Override
  protected void onResume() {
    super.onResume();

    // A non-empty back stack clears wasPaused, so the selection code below is still sent after a
    // pause when fragments were showing.
    if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
      wasPaused = false;
    }

    isSplashFromNotification = false;

    onMainNotificationsChanged(false);
    onProposeHourChanged(View.VISIBLE);
    resetToolbar();

    // popBackStackImmediate pops synchronously, so the count drops on each pass and the loop ends
    // at zero.
    while (getSupportFragmentManager().getBackStackEntryCount() > 0) {
      getSupportFragmentManager().popBackStackImmediate();
    }

    // Fetching on each resume refreshes the labels and restarts the countdown that onPause
    // cancelled.
    if (session.isLoggedIn()) {
      apiProvider.getMenuData().enqueue(new AuthRetryCallback<>(new SummaryCallback(), this));
    }
    if (!wasPaused) {
      QuizTraffic.getInstance(this).sendGameSelectionCode(this);
    }
    // The tracking source is "push" only when the notification flag is true at this point;
    // otherwise it is null.
    QuizTraffic.getInstance(this).trackGameSelection(this, isSplashFromNotification ? "push" : null);

    if (!reminderShown) {
      showRemindLifebuoy();
    }

    wasPaused = false;
  }

  @Override
  protected void onPause() {
    super.onPause();
    wasPaused = true;

    if (tournamentTimer != null) {
      tournamentTimer.cancel();
    }

    QuizTraffic.getInstance(this).resetTraffic();
  }

  @Override
  public void onResultOk() {
    QuizTraffic.getInstance(this).sendGameSelectionCode(this);
  }

  @OnClick(R.id.playSingleButton)
  public void playSingleClick() {
    final Runnable runnable = new Runnable() {
      @Override
      public void run() {
        QuizTraffic.getInstance(MenuActivity.this).trackChooseSoloGame();
        playSingleButton.setEnabled(false);
        onMainNotificationsChanged(true);
        apiProvider.getUnfinishedLevel().enqueue(new AuthRetryCallback<>(new SingleGameCallback(), MenuActivity.this));
      }
    };
    if (session.isLifebuoyTipShown()) {
      runnable.run();
    } else {
      showTutorial(runnable);
    }
  }

  @OnClick(R.id.playDuelButton)
  public void playDuelsClick() {
    final Runnable runnable = new Runnable() {
      @Override
      public void run() {
        QuizTraffic.getInstance(MenuActivity.this).trackChooseDuel();
        playDuelButton.setEnabled(false);
        onMainNotificationsChanged(true);
        apiProvider.getDuelsList().enqueue(new AuthRetryCallback<>(new DuelCallback(), MenuActivity.this));
      }
    };
    if (session.isLifebuoyTipShown()) {
      runnable.run();
    } else {
      showTutorial(runnable);
    }
  }

  @OnClick(R.id.playTournamentButton)
  public void playTournamentClick() {
    final Runnable runnable = new Runnable() {
      @Override
      public void run() {
        QuizTraffic.getInstance(MenuActivity.this).trackChooseTournament();
        playTournamentButton.setEnabled(false);
        onMainNotificationsChanged(true);
        apiProvider.getUnfinishedTournament().enqueue(new AuthRetryCallback<>(new TournamentCallback(), MenuActivity.this));
      }
    };
    if (session.isLifebuoyTipShown()) {
      runnable.run();
    } else {
      showTutorial(runnable);
    }
  }

  @OnClick(R.id.rankingsButton)
  void onRankingClick() {
    QuizTraffic.getInstance(this).trackChooseRanking();
    // Every activity started from this screen uses request code 0.
    startActivityForResult(new Intent(this, RankingActivity.class), 0);
  }

  @OnClick(R.id.infoButton)
  public void infoClick() {
    QuizTraffic.getInstance(this).trackBottomHelp();
    startActivityForResult(new Intent(this, HelpActivity.class), 0);
  }

  @OnClick(R.id.likeButton)
  public void likeClick() {
    QuizTraffic.getInstance(this).trackBottomPaw();
    IntentUtils.openAppMarketUrl(this);
  }

  @OnClick(R.id.shareButton)
  public void shareClick() {
    QuizTraffic.getInstance(this).trackBottomShare();
    String shareTitle = getString(R.string.shareDataTitle);
    // The share text is formatted with the package name, so the shareDataText resource must hold
    // one format placeholder.
    IntentUtils.sendSystemShareIntent(this, shareTitle, shareTitle, String.format(getString(R.string.shareDataText),
        getPackageName()), R.string.shareTitle);
  }

  /**
   * Passes the unfinished level, its level id and the source tag "MENU_ACTIVITY" to GameActivity.
   */
  private void openUnfinishedGame(UnfinishedLevelData data) {
    onMainNotificationsChanged(false);
    Intent intent = new Intent(this, GameActivity.class);
    intent.putExtra("unfinished_level_data_key", data);
    intent.putExtra("is_new_game", false);
    intent.putExtra("is_level_summary", false);
    intent.putExtra("level_id", data.getLevelId());
    intent.putExtra("from_activity", "MENU_ACTIVITY");
    startActivityForResult(intent, 0);
  }

  private void openStage() {
    onMainNotificationsChanged(false);
    startActivityForResult(new Intent(getApplicationContext(), StageActivity.class), 0);
  }

  private void openDuel(DuelsList data) {
    onMainNotificationsChanged(false);
    Intent intent = new Intent(this, DuelActivity.class);
    intent.putExtra("duel_list_data_key", data);
    startActivityForResult(intent, 0);
  }

  /**
   * The data may be null when the server reports no unfinished tournament, and the extra then
   * carries null.
   */
  private void openTournament(UnfinishedTournamentData data) {
    onMainNotificationsChanged(false);
    Intent intent = new Intent(this, TournamentActivity.class);
    intent.putExtra("unfinished_tournament_key", data);
    startActivityForResult(intent, 0);
  }

  /**
   * Removes any fragment with the same tag before adding a fresh one on the back stack, so a back
   * press or the pop loop in onResume removes it. The toolbar's avatar and coins are hidden while
   * it shows.
   */
  private void showTutorial(final Runnable closeAction) {
    toolbar.setAvatarAndCoinsVisible(false);
    AppHelper.dismissDialog(fragmentManager, "TUTORIAL_FRAMGENT");
    TutorialFragment tutorialFragment = new TutorialFragment();
    tutorialFragment.setOnCloseListener(closeAction);

    fragmentManager.beginTransaction().add(fragmentContainerId, tutorialFragment, "TUTORIAL_FRAMGENT")
        .addToBackStack("TUTORIAL_FRAMGENT").commit();

  }

  /**
   * finishRunnable is passed as the dialog's second action, next to the retry action.
   */
  private void showRetryDialog(Runnable action) {
    new IoExceptionDialog().showDialog(action, finishRunnable, this);
  }

  @Override
  public void onBackPressed() {
    onMainNotificationsChanged(false);

    fragmentManager.popBackStack();

    if (fragmentManager.getBackStackEntryCount() != 0) {
      if (fragmentManager.getBackStackEntryCount() == 1) {
        QuizTraffic.getInstance(this).sendGameSelectionCode(this);
      }

      resetToolbar();
      toolbar.setVisibility(View.VISIBLE);
      return;
    }

    // A second back press within 3 seconds closes the app
    if (exitPending) {
      // A result is set only when this activity was started for a result.
      if (getCallingActivity() != null) {
        setResult(Activity.RESULT_CANCELED);
      }
      finishAffinity();
    }
    exitPending = true;
    Toast.makeText(this, R.string.clickAgainToExit, Toast.LENGTH_SHORT).show();

    // The Handler posts on the thread that created it, so exitPending is reset on the UI thread.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        exitPending = false;
      }
    }, 3000);
  }

  @Override
  protected void onGameUpdate(ApiEvent event) {
    addAndShowDuelNotification(event.getValue(), this);
  }

  @Override
  protected void onUserUpdate(ProductsEvent event) {
    addAndShowTournamentNotification(event.getValue(), this);
  }

  // Shows the lifebuoy reminder on every 20th app run
  private void showRemindLifebuoy() {
    // The modulo check passes for run counts 0, 20, 40 and so on; for example, 40 shows the
    // reminder and 41 does not.
    if (session.getAppRunCount() % 20 == 0) {
      RemindLifebuoyFragment remindFrament = new RemindLifebuoyFragment();
      fragmentManager.beginTransaction().add(fragmentContainerId, remindFrament, "REMIND_FRAGMENT")
          .addToBackStack("REMIND_FRAGMENT").commit();
    }

    // Set whether or not the reminder was added, so later resumes skip the check.
    reminderShown = true;
  }

  @OnClick(R.id.backButton)
  public void onBackClicked() {
    onBackPressed();
  }

  /**
   * Turns the unfinished level response into navigation: a present level resumes in GameActivity,
   * and no level opens StageActivity.
   */
  private class SingleGameCallback extends BaseApiCallback<UnfinishedLevelResponse> {
    @Override
    public void onResponse(Call<UnfinishedLevelResponse> call, Response<UnfinishedLevelResponse> response) {
      super.onResponse(call, response);
      playSingleButton.setEnabled(true);
      if (response.body().getData() != null) {
        openUnfinishedGame(response.body().getData());
      } else {
        openStage();
      }
    }

    @Override
    public void onFailure(Call<UnfinishedLevelResponse> call, Throwable t) {
      // The retry reuses this same callback instance, so a retried success takes the same path.
      super.onFailure(call, t);
      onMainNotificationsChanged(false);
      playSingleButton.setEnabled(true);
      showRetryDialog(new Runnable() {
        @Override
        public void run() {
          onMainNotificationsChanged(true);
          apiProvider.getUnfinishedLevel()
              .enqueue(new AuthRetryCallback<>(SingleGameCallback.this, getOuterActivity()));
        }
      });
    }

    /**
     * Gives the retry Runnable the enclosing activity to pass to AuthRetryCallback.
     */
    final MenuActivity getOuterActivity() {
      return MenuActivity.this;
    }
  }

  private class DuelCallback extends BaseApiCallback<DuelsListResponse> {

    @Override
    public void onResponse(Call<DuelsListResponse> call, Response<DuelsListResponse> response) {
      super.onResponse(call, response);
      playDuelButton.setEnabled(true);
      // The duel screen is opened only when the response carries data.
      if (response.body().getData() != null) {
        openDuel(response.body().getData());
      } else {
        // Without data, no screen opens; only the notification state is reset.
        onMainNotificationsChanged(false);
      }
    }

    @Override
    public void onFailure(Call<DuelsListResponse> call, Throwable t) {
      super.onFailure(call, t);
      onMainNotificationsChanged(false);
      playDuelButton.setEnabled(true);
      showRetryDialog(new Runnable() {
        @Override
        public void run() {
          onMainNotificationsChanged(true);
          apiProvider.getDuelsList()
              .enqueue(new AuthRetryCallback<>(DuelCallback.this, getOuterActivity()));
        }
      });
    }

    final MenuActivity getOuterActivity() {
      return MenuActivity.this;
    }
  }

  private class SummaryCallback extends BaseApiCallback<MainMenuResponse> {

    @Override
    public void onResponse(Call<MainMenuResponse> call, Response<MainMenuResponse> response) {
      super.onResponse(call, response);
      onMainNotificationsChanged(false);
      if (response.body().getData() != null) {
        showSummary(response.body().getData());
      }
    }

    @Override
    public void onFailure(Call<MainMenuResponse> call, Throwable t) {
      // No retry is offered; the labels keep their values until the next resume or the timer's
      // refetch.
      super.onFailure(call, t);
      onMainNotificationsChanged(false);
      Toast.makeText(MenuActivity.this, R.string.connectionProblemToast, Toast.LENGTH_LONG).show();
    }
  }

  private class TournamentCallback extends BaseApiCallback<UnfinishedTournamentResponse> {

    @Override
    public void onResponse(Call<UnfinishedTournamentResponse> call, Response<UnfinishedTournamentResponse> response) {
      super.onResponse(call, response);
      playTournamentButton.setEnabled(true);
      // Both branches open TournamentActivity; the second one passes null when the server reports
      // no unfinished tournament.
      if (response.body().getData() != null) {
        openTournament(response.body().getData());
      } else {
        openTournament(null);
      }
    }

    @Override
    public void onFailure(Call<UnfinishedTournamentResponse> call, Throwable t) {
      super.onFailure(call, t);
      onMainNotificationsChanged(false);
      playTournamentButton.setEnabled(true);
      showRetryDialog(new Runnable() {
        @Override
        public void run() {
          onMainNotificationsChanged(true);
          apiProvider.getUnfinishedTournament()
              .enqueue(new AuthRetryCallback<>(TournamentCallback.this, getOuterActivity()));
        }
      });
    }

    final MenuActivity getOuterActivity() {
      return MenuActivity.this;
    }
  }

  /**
   * Only failures are handled; each retry builds a fresh ReloadCallback for the new wallet
   * request.
   */
  private class ReloadCallback extends BaseApiCallback<WalletResponse> {
    @Override
    public void onFailure(Call<WalletResponse> call, Throwable t) {
      super.onFailure(call, t);
      showRetryDialog(new Runnable() {
        @Override
        public void run() {
          WalletManager.getInstance(MenuActivity.this).getWallet(new ReloadCallback(), MenuActivity.this);
        }
      });
    }
  }

  private class FriendUsersCallback extends BaseApiCallback<SocialUsersResponse> {

    @Override
    public void onResponse(Call<SocialUsersResponse> call, Response<SocialUsersResponse> response) {
      super.onResponse(call, response);
      if (response.body().getData() != null && response.body().getData().getFriends() != null) {
        friendUserDao.deleteAll();
        for (final SocialUser socialUser : response.body().getData().getFriends()) {
          friendUserDao.insert(new FriendUser(socialUser));
        }
      }
    }

    @Override
    public void onFailure(Call<SocialUsersResponse> call, Throwable t) {
      // The retry resends the friends request with the same callback instance.
      super.onFailure(call, t);
      onMainNotificationsChanged(false);
      showRetryDialog(new Runnable() {
        @Override
        public void run() {
          apiProvider.getFriendsList()
              .enqueue(new AuthRetryCallback<>(FriendUsersCallback.this, getOuterActivity()));
        }
      });
    }

    final MenuActivity getOuterActivity() {
      return MenuActivity.this;
    }
  }

  private class EnemyUsersCallback extends BaseApiCallback<SocialUsersResponse> {

    @Override
    public void onResponse(Call<SocialUsersResponse> call, Response<SocialUsersResponse> response) {
      super.onResponse(call, response);
      if (response.body().getData() != null && response.body().getData().getFriends() != null) {
        enemyUserDao.deleteAll();
        for (final SocialUser socialUser : response.body().getData().getFriends()) {
          enemyUserDao.insert(new EnemyUser(socialUser));
        }
      }
    }

    @Override
    public void onFailure(Call<SocialUsersResponse> call, Throwable t) {
      // The retry resends the enemies request with the same callback instance.
      super.onFailure(call, t);
      onMainNotificationsChanged(false);
      showRetryDialog(new Runnable() {
        @Override
        public void run() {
          apiProvider.getEnemiesList()
              .enqueue(new AuthRetryCallback<>(EnemyUsersCallback.this, getOuterActivity()));
        }
      });
    }

    final MenuActivity getOuterActivity() {
      return MenuActivity.this;
    }
  }


}
