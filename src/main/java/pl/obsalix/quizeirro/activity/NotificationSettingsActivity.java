/*
 * Shows each notification preference as a switch and writes every change straight to
 * AppPreferences, with no save step. onCreate binds the views, fills each switch from the stored
 * value, then attaches a listener that calls QuizTraffic and stores the new state. The reminder
 * switch and the time picker also schedule or cancel the alarm through AppHelper.
 * showProposeGameTime draws the reminder time from preferences, and the picker callback calls it
 * again after each pick. The toolbar hooks pass incoming tournament and duel events to
 * ToolbarView.
 */
package pl.obsalix.quizeirro.activity;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.quizeirro.data.event.ApiEvent;
import pl.obsalix.quizeirro.data.event.ProductsEvent;
import pl.obsalix.quizeirro.data.preferences.AppPreferences;
import pl.obsalix.quizeirro.traffic.QuizTraffic;
import pl.obsalix.quizeirro.view.ToolbarView;
import pl.obsalix.quizeirro.view.dialog.NotificationSettingsDialog;

/**
 * Ustawienia powiadomień: które powiadomienia pokazywać, dźwięk i wibracja, oraz codzienne
 * przypomnienie o grze i jego godzina. Otwierane z ustawień i z akcji "Ustawienia" przypomnienia.
 */
public class NotificationSettingsActivity extends GameActivity2 {

    /**
     * Filled by ButterKnife.bind in onCreate from the matching layout id, like every view field
     * below; each is null until then.
     */
    @BindView(R.id.notificationsMainSwitch)
    Switch mainSwitch;

    @BindView(R.id.notificationsUnfinishedDuelsSwitch)
    Switch unfinishedDuelsSwitch;

    @BindView(R.id.notificationsProposeGameSwitch)
    Switch proposeGameSwitch;

    @BindView(R.id.notificationsProposeGameTime)
    TextView proposeGameTime;

    @BindView(R.id.notificationsInactivitySwitch)
    Switch inactivitySwitch;

    @BindView(R.id.notificationsInvitesSwitch)
    Switch invitesSwitch;

    @BindView(R.id.notificationsGameStartSwitch)
    Switch gameStartSwitch;

    @BindView(R.id.notificationsSoundSwitch)
    Switch soundSwitch;

    @BindView(R.id.notificationsVibrationSwitch)
    Switch vibrationSwitch;

    /**
     * Fetched once in onCreate; every listener and the picker callback read and write through it,
     * so none of them may run before onCreate.
     */
    private AppPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification_settings);

        // Must come after setContentView, because it looks the views up in the inflated layout,
        // and before any switch is touched, or the fields are still null.
        ButterKnife.bind(this);

        preferences = AppPreferences.getInstance(this);

        // A notification action does not dismiss its notification, so the reminder that opened
        // this screen is removed here.
        if (getIntent().hasExtra("notification_id")) {
            // hasExtra guards the call, so the -1 default is only returned if the extra holds a
            // value that is not an int.
            AppHelper.cancelNotification(this, getIntent().getIntExtra("notification_id", -1));
        }

        // Each switch shows the stored value before its listener is attached, so setting it
        // does not count as a change.
        mainSwitch.setChecked(preferences.isNotificationsMainEnabled());
        mainSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Called on each toggle in either direction. The new state goes only to the
            // preferences; the other switches keep their own values and stay usable.
            QuizTraffic.getInstance(this).trackNotificationsEnable();
            preferences.setNotificationsMainEnabled(isChecked);
        });

        unfinishedDuelsSwitch.setChecked(preferences.isNotificationsUnfinishedDuelsEnabled());
        unfinishedDuelsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            QuizTraffic.getInstance(this).trackNotificationsRemind();
            preferences.setNotificationsUnfinishedDuelsEnabled(isChecked);
        });

        proposeGameSwitch.setChecked(preferences.isNotificationsProposeGameEnabled());
        proposeGameSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            QuizTraffic.getInstance(this).trackNotificationsProposeGame();
            preferences.setNotificationsProposeGameEnabled(isChecked);
            // scheduleDailyReminder does nothing while the reminder is off, so turning it off
            // cancels the alarm instead.
            if (isChecked) {
                AppHelper.scheduleDailyReminder(this);
            } else {
                AppHelper.cancelDailyReminder(this);
            }
        });
        // Fills the time label once here; later updates come from the picker callback.
        showProposeGameTime();

        inactivitySwitch.setChecked(preferences.isNotificationsInactivityWarningEnabled());
        inactivitySwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            QuizTraffic.getInstance(this).trackNotificationsWarning();
            preferences.setNotificationsInactivityWarningEnabled(isChecked);
        });

        invitesSwitch.setChecked(preferences.isNotificationsGameInvitesEnabled());
        invitesSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            QuizTraffic.getInstance(this).trackNotificationsInvite();
            preferences.setNotificationsGameInvitesEnabled(isChecked);
        });

        gameStartSwitch.setChecked(preferences.isNotificationsGameStartEnabled());
        gameStartSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            QuizTraffic.getInstance(this).trackNotificationsGame();
            preferences.setNotificationsGameStartEnabled(isChecked);
        });

        soundSwitch.setChecked(preferences.isNotificationsSoundEnabled());
        soundSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            QuizTraffic.getInstance(this).trackNotificationsSound();
            preferences.setNotificationsSoundEnabled(isChecked);
        });

        vibrationSwitch.setChecked(preferences.isNotificationsVibesEnabled());
        vibrationSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            QuizTraffic.getInstance(this).trackNotificationsVibration();
            preferences.setNotificationsVibesEnabled(isChecked);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not only the first one, so both calls repeat each time the screen
        // comes back to the front.
        QuizTraffic.getInstance(this).trackNotifications(this, null);
        QuizTraffic.getInstance(this).sendNotificationsCode(this);
    }

    private void showProposeGameTime() {
        // The string resource receives the stored hour and minute as its two format arguments, in
        // that order.
        proposeGameTime.setText(getString(R.string.notificationsProposeGameTime,
                preferences.getNotificationsProposeGameHour(), preferences.getNotificationsProposeGameMinute()));
    }

    @OnClick(R.id.notificationsProposeGameTime)
    public void onProposeGameTimeClick() {
        // The picker opens on the stored time in 24-hour mode (the final true). The callback runs
        // only when a time is confirmed, so cancelling the dialog changes nothing.
        new TimePickerDialog(this, (view, hourOfDay, minute) -> {
            QuizTraffic.getInstance(this).trackNotificationsProposeGame();
            // Stored before the label is redrawn, because showProposeGameTime reads the time back
            // from the preferences.
            preferences.setNotificationsProposeGameTime(hourOfDay, minute);
            showProposeGameTime();
            // Moves the alarm to the new time; nothing is scheduled while the reminder is off.
            AppHelper.scheduleDailyReminder(this);
        }, preferences.getNotificationsProposeGameHour(), preferences.getNotificationsProposeGameMinute(), true).show();
    }

    /**
     * The dialog explains that the system may block the notifications and leads to the system
     * settings.
     */
    @OnClick(R.id.systemNotificationSettingsButton)
    public void onSystemNotificationSettingsClick() {
        new NotificationSettingsDialog().showIfAllowed(getSupportFragmentManager(), "notificationInfoDialog", this);
    }

    @OnClick(R.id.closeButton)
    public void onCloseButtonClick() {
        // Takes the same path as the back key, so any back handling in the superclasses also
        // applies.
        onBackPressed();
    }

    /**
     * Left empty: everything this screen shows is read from preferences in onCreate.
     */
    @Override
    protected void loadContent() {
    }

    @Override
    protected void onUserUpdate(ProductsEvent productsEvent) {
        // Only the tournament notification in the toolbar is shown from the event's data.
        ToolbarView.showTournamentNotification(productsEvent.getData(), this);
    }

    @Override
    protected void onGameUpdate(ApiEvent apiEvent) {
        // Only the duel notification in the toolbar is shown from the event's data.
        ToolbarView.showDuelNotification(apiEvent.getData(), this);
    }
}
