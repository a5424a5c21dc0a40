/*
 * Keeps one bound ToolbarView and passes activity lifecycle events and SettingsChangeListener
 * callbacks on to it, so subclasses change the toolbar through these methods and never touch the
 * view directly. The toolbar field is filled only by the setContentView override, so every other
 * method needs a layout containing R.id.toolbar to be set first. Duel and tournament notifications
 * take one of two routes: they go into the toolbar while it is visible, and to the static
 * ToolbarView display methods otherwise.
 */
package pl.obsalix.quizeirro.activity;

import android.app.Activity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.data.event.ErrorEvent;
import pl.obsalix.quizeirro.data.listeners.SettingsChangeListener;
import pl.obsalix.quizeirro.data.model.duel.DuelNotificationData;
import pl.obsalix.quizeirro.data.model.duel.TournamentNotificationData;
import pl.obsalix.quizeirro.view.ToolbarView;

public abstract class BaseToolbarActivity extends GameActivity2 implements SettingsChangeListener {

    /**
     * Null until setContentView runs ButterKnife.bind.
     */
    @BindView(R.id.toolbar) ToolbarView toolbar;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding has to follow inflation so the generated binding can find R.id.toolbar; its
        // required-view lookup fails if the layout has no such view.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A sticky post replaces any earlier sticky ErrorEvent, and subscribers that register
        // after this resume still receive the fresh, empty event.
        EventBus.getDefault().postSticky(new ErrorEvent());
    }

    @Override
    protected void onPause() {
        super.onPause();
        toolbar.stopCoinAnimation();
    }

    public void setActivity(Activity activity) {
        toolbar.setActivity(activity);
    }

    public void resetToolbar() {
        toolbar.showLogoMode();
    }

    public void setAvatarAndCoinsVisible(boolean isVisible) {
        toolbar.setAvatarAndCoinsVisible(isVisible);
    }

    @Override
    public void onMainNotificationsChanged(boolean shouldShowLoader) {
        toolbar.setLoaderVisible(shouldShowLoader);
    }

    public void addAndShowDuelNotification(DuelNotificationData duelNotificationData, Activity activity) {
        // A visible toolbar adds the notification to its own list. A hidden one cannot show it, so
        // the static method displays it against the given activity.
        if (toolbar.getVisibility() == View.VISIBLE) {
            toolbar.addAndShowDuelNotification(duelNotificationData, activity);
        } else {
            ToolbarView.showDuelNotification(duelNotificationData, activity);
        }
    }

    public void addAndShowTournamentNotification(TournamentNotificationData tournamentNotificationData, Activity activity) {
        if (toolbar.getVisibility() == View.VISIBLE) {
            toolbar.addAndShowTournamentNotification(tournamentNotificationData, activity);
        } else {
            ToolbarView.showTournamentNotification(tournamentNotificationData, activity);
        }
    }

    @Override
    public void onConnectionChanged(boolean isConnected) {
        toolbar.setShouldHideNotifications(isConnected);
    }

    @Override
    public void onStart2() {
        toolbar.clearDuelNotifications();
    }

    @Override
    public void onStop2() {
        toolbar.clearTournamentNotifications();
    }

    /**
     * @param tournamentId is tournament ID
     * @return whether toolbar has a notification for a specific tournament or not
     */
    public boolean isToolbarItemVisible(int tournamentId) {
        // The answer comes from the toolbar's tournament notification list, looked up by id.
        return toolbar.hasTournamentNotification(tournamentId);
    }

    public void refreshToolbar() {
        toolbar.hideWallet();
    }

    @Override
    public boolean isActive() {
        // Reads the toolbar flag that onConnectionChanged writes, so the result follows the last
        // connection state passed in.
        return toolbar.getShouldHideNotifications();
    }

    @Override
    public void onProposeHourChanged(int remainingTimeToStart) {
        // The int goes straight to View.setVisibility, so callers must pass a View visibility
        // constant, as GameActivity does with View.VISIBLE.
        toolbar.setVisibility(remainingTimeToStart);
    }

    @Override
    public void onProposeMinuteChanged(int tournamentIdToHide) {
        toolbar.removeTournamentNotification(tournamentIdToHide);
    }

    @Override
    public void onInactivityChanged(int duelIdToHide) {
        toolbar.removeDuelNotification(duelIdToHide);
    }

    @Override
    public void onReset() {
        toolbar.removeFinishedTournaments();
    }

    @Override
    public void onUnfinishedDuelsChanged(boolean shouldHideDuels) {
        // The flag is passed through unchanged to the toolbar's tournament-notification setting.
        toolbar.setShouldHideTournamentNotifications(shouldHideDuels);
    }
}
