/*
 * A non-cancelable dialog that explains that the app sends notifications and offers to open the
 * system notification settings. Creating it records in AppPreferences that notifications are
 * working. showIfAllowed adds it only when there is an activity that is not finishing and no
 * visible fragment holds the same tag.
 */
package pl.obsalix.quizeirro.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.data.preferences.AppPreferences;
import pl.obsalix.quizeirro.common.AppHelper;

public class NotificationSettingsDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Runs on every creation, including recreation with the activity, so the flag is set even
        // when no button is pressed.
        AppPreferences.getInstance(getActivity()).setNotificationWorking(true);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .backgroundColorRes(R.color.borderColor)
                .positiveColorRes(android.R.color.white)
                .negativeColorRes(android.R.color.white)
                .contentColorRes(android.R.color.white)

                .content("Aplikacja wysyła powiadomienia, informujące np. o zaproszeniu do turnieju lub pojedynku." +
                        " Jeżeli ich nie otrzymujesz, sprawdź w ustawieniach systemowych, czy nie są one blokowane.")

                .cancelable(false)

                .positiveText("OK").onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // OK only closes the dialog.
                        dialog.dismiss();
                    }
                })

                .negativeText("Przejdź do ustawień").onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Opens the system settings through AppHelper with the hosting activity.
                        AppHelper.openNotificationSettings(getActivity());
                    }
                });

        // The builder's cancelable(false) covers the dialog; this covers the fragment.
        setCancelable(false);
        return builder.build();
    }

    /**
     * Shows nothing when the activity is null or finishing, or when an earlier fragment under the
     * same tag returns true from isVisible(). The earlier fragment counts as false when none exists.
     */
    public void showIfAllowed(FragmentManager manager, String tag, Activity activity) {
        Fragment prevFragment = manager.findFragmentByTag(tag);
        boolean isVisible = prevFragment == null ? false : prevFragment.isVisible();

        if (activity != null && !activity.isFinishing() && !isVisible) {
            this.show(manager, tag);
        }
    }

    /**
     * Uses commit(), so once the activity has saved its state the transaction throws
     * IllegalStateException; the exception is logged and the dialog is not shown.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commit();
        } catch (IllegalStateException e) {
            com.crashlytics.android.Crashlytics.logException(e);

        }

    }
}
