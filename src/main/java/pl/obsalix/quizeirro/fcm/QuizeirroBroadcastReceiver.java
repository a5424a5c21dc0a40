/*
 * Receives locally scheduled broadcasts and turns them into notifications based on the
 * "local_notification_type" extra. A tournament reminder shows a toast while GameActivity2 is in
 * the foreground; otherwise it shows a notification that opens TournamentActivity. A play-game
 * reminder only fires when the game is not in the foreground, opening SplashActivity with a second
 * action for notification settings. showNotification checks the master notification setting,
 * builds the notification with sound and actions, and posts it.
 */
package pl.obsalix.quizeirro.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.activity.GameActivity2;
import pl.obsalix.quizeirro.activity.NotificationSettingsActivity;
import pl.obsalix.quizeirro.activity.SplashActivity;
import pl.obsalix.quizeirro.activity.TournamentActivity;
import pl.obsalix.quizeirro.data.model.duel.TournamentInvitationNotification;
import pl.obsalix.quizeirro.data.preferences.AppPreferences;
import pl.obsalix.quizeirro.common.AppHelper;

public class QuizeirroBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every broadcast must carry this extra: a null type makes the equals calls below throw,
        // and unknown types are ignored.
        String type = intent.getStringExtra("local_notification_type");

        if(type.equals("tournament_reminder")) {
            // Defaults to 0 when the extra is missing; the id is wrapped in the
            // TournamentInvitationNotification passed to TournamentActivity.
            int id = intent.getIntExtra("notification_id", 0);
            String label = intent.getStringExtra("notification_tournament_label");

            if (GameActivity2.inForeground) {
                Toast.makeText(context, "Turniej - " + label + " zaraz się rozpocznie!", Toast.LENGTH_SHORT).show();
            } else {
                Intent i = new Intent(context, TournamentActivity.class);
                i.putExtra("tournament_notification_data", new TournamentInvitationNotification(id));

                showNotification(context, i, "Turniej - " + label, "Turniej niedługo się rozpocznie, dołącz do niego!", id, null, "tournament_reminder");
            }

        } else if(type.equals("play_game_reminder")) {
            if(!GameActivity2.inForeground) {
                Intent i = new Intent(context, SplashActivity.class);
                i.putExtra("is_splash_from_notification", true);

                Intent notificationsSettingsActivity = new Intent(context, NotificationSettingsActivity.class);
                // 999999 matches the id the notification is posted with in showNotification.
                notificationsSettingsActivity.putExtra("notification_id", 999999);
                // Using the current time, truncated to int, as the request code keeps this
                // PendingIntent apart from earlier ones, so FLAG_UPDATE_CURRENT does not overwrite
                // their extras.
                PendingIntent settingsPi = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), notificationsSettingsActivity,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                // Only this branch supplies settingsPi; the tournament branch passes null, so its
                // notification has no settings action.
                showNotification(context, i, context.getString(R.string.app_name), AppHelper.randomMotivationalMessage(), -12486, settingsPi, "play_game_reminder");
            }

        }
    }

    private void showNotification(Context context, Intent intent, String title, String message, int id, PendingIntent settingsPi, String notificationType) {
        // Checked before anything is built, so turning off the main setting silences both reminder
        // types.
        if(!AppPreferences.getInstance(context).isNotificationsMainEnabled()) {
            return;
        }

        PendingIntent pi = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = AppHelper.buildNotification(context, title, message, pi);
        notificationBuilder.setAutoCancel(true);

        AppHelper.applyNotificationSound(notificationBuilder, true, true);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if(notificationType.equals("play_game_reminder") && pi != null) {
            // The "Zagraj" action reuses the content intent, so it opens the same screen as
            // tapping the notification.
            notificationBuilder.addAction(0, "Zagraj", pi);

        }
        if(settingsPi != null) {
            notificationBuilder.addAction(0, "Ustawienia", settingsPi);
        }

        Notification notification = notificationBuilder.build();
        // Sets auto-cancel on the built notification as well as through the builder.
        notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;


        // Posted under the fixed id 999999, so each new reminder of either type replaces the one
        // currently shown.
        notificationManager.notify(999999, notification);
    }

}
