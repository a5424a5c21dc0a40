package pl.obsalix.quizeirro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pl.obsalix.quizeirro.common.AppHelper;

/**
 * Alarms are lost on reboot, so the daily "play a game" reminder is armed again when the device
 * has booted. AppHelper enables this receiver while a reminder is scheduled and disables it when
 * the reminder is cancelled; scheduleDailyReminder itself does nothing if the user has turned the
 * reminder off.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action delivered here is ignored, so only a finished boot re-arms the
        // reminder.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // Runs on every boot while this receiver is enabled; the user's setting is checked
            // inside.
            AppHelper.scheduleDailyReminder(context);
        }
    }
}
