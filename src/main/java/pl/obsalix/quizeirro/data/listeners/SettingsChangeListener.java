/*
 * Listener for settings edits (two notification toggles, inactivity hour, connection state,
 * propose-game time) plus start, stop, activity-check and reset hooks.
 */
package pl.obsalix.quizeirro.data.listeners;

public interface SettingsChangeListener {
    void onMainNotificationsChanged(boolean checked);
    void onUnfinishedDuelsChanged(boolean checked);
    void onInactivityChanged(int hour);
    void onConnectionChanged(boolean connected);
    void onProposeHourChanged(int hours);
    void onProposeMinuteChanged(int minutes);

    void onStart2();
    void onStop2();

    boolean isActive();
    void onReset();
}
