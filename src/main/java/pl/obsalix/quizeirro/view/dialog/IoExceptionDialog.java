/*
 * A non-cancelable dialog that reports a failed request and offers retry and close buttons whose
 * actions the caller supplies. showDialog stores the actions and adds the fragment under a fixed
 * tag, unless the activity is finishing or a dialog with that tag is already visible.
 * onCreateDialog adds a button only for each action that is set.
 */
package pl.obsalix.quizeirro.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import pl.obsalix.quizeirro.R;

public class IoExceptionDialog extends DialogFragment {
    /**
     * A fixed tag, so showDialog finds earlier instances with the same lookup.
     */
    private final String tag = "IO_EXCEPTION_DIALOG";
    private Runnable retryAction, closeAction;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Restored with its activity, the dialog has lost its actions and would show no button:
        // it is removed, and the new screen shows a new one when a request fails again.
        if (retryAction == null && closeAction == null) {
            // The method must still return a dialog, so building continues below.
            dismissAllowingStateLoss();
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .backgroundColorRes(R.color.borderColor)
                .positiveColorRes(android.R.color.white)
                .negativeColorRes(android.R.color.white)
                .contentColorRes(android.R.color.white)
                .content(R.string.exceptionDialogContentText)
                .cancelable(false);

        if (retryAction != null) {
            builder.positiveText(R.string.exceptionDialogTryAgain)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            retryAction.run();
                        }
                    });
        }

        if (closeAction != null) {
            builder.negativeText(R.string.exceptionDialogCloseApp)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            closeAction.run();
                        }
                    });
        }

        // The builder's cancelable(false) covers only the dialog; this also covers the fragment.
        setCancelable(false);
        return builder.build();
    }

    public void showDialog(Runnable retry, Runnable close, Activity activity) {
        // A null activity or fragment manager makes the call do nothing.
        if (activity == null || activity.getFragmentManager() == null) {
            return;
        }

        FragmentManager fragmentManager = activity.getFragmentManager();
        Fragment prevFragment = fragmentManager.findFragmentByTag(tag);
        // Having no fragment under the tag counts as not visible.
        boolean isVisible = prevFragment == null ? false : prevFragment.isVisible();

        if (!activity.isFinishing() && !isVisible) {
            retryAction = retry;
            closeAction = close;
            this.show(fragmentManager, tag);
        }
    }

    /**
     * Adds the fragment with commitAllowingStateLoss, so it can be shown after the activity has
     * saved its state. An IllegalStateException from the transaction is logged instead of thrown.
     * The tag parameter, not the field, is used here.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            com.crashlytics.android.Crashlytics.logException(e);

        }

    }
}
