/*
 * Checks the running app against a downloaded store list and tells a VersionCheckListener whether
 * the app may run, must exit, or is showing an update dialog. checkVersion picks the list address
 * and hands it to Internet, which holds the same CheckHandler that turns MSG_DATA_RECEIVED into
 * processData and MSG_DATA_RECEIVING_PROBLEM into onCanRun. processData parses the list, finds
 * this app's entry and compares versions. An exact bad version gets a critical dialog, a version
 * older than a threshold gets a recommended one, and otherwise the listener gets onCanRun. An
 * empty list, a missing entry, an unknown current version and a dialog that cannot be shown all
 * end in onCanRun.
 */
package pl.obsalix.androidtoolbox.versionchecker;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import timber.log.Timber;

import java.util.List;

public class VersionChecker {

    private static final String APPLICATIONS_URL =
            "https://api.store.example/apps/store/getList?api-key=YOUR_API_KEY&system=android&format=xml";

    private static final String APPLICATIONS_URL_DEV =
            "https://api.store-dev.example/apps/store/getList?api-key=YOUR_API_KEY&system=android&format=xml";

    /**
     * The store's own addresses stay named above, but where the setting (system property)
     * "versions.url" is set, the list is fetched from there: the store stand-in on this machine.
     */
    private static final String LIST_URL_PROPERTY = "versions.url";

    public static final String CRITICAL_PROMPT_MESSAGE = "Dostępna jest nowa wersja aplikacji.\n"
            + "Wymagana jest aktualizacja.\n\n"
            + "Czy chcesz teraz dokonać aktualizacji aplikacji?";

    public static final String RECOMMENDED_PROMPT_MESSAGE = "Dostępna jest nowa wersja aplikacji.\n\n"
            + "Czy chcesz teraz dokonać aktualizacji aplikacji?";

    /**
     * Values of Message.what for CheckHandler; sending MSG_CHECK_VERSION to the handler runs
     * checkVersion again on the handler's thread.
     */
    protected static final int MSG_CHECK_VERSION = 0;
    protected static final int MSG_DATA_RECEIVING_PROBLEM = 1;
    protected static final int MSG_DATA_RECEIVED = 2;

    /**
     * Read only inside checkVersion, so setDev must be called before it; it is ignored whenever
     * the versions.url property is set.
     */
    private boolean isDev = false;

    /**
     * Created in a field initializer with the no-argument Handler constructor, so it binds to the
     * Looper of the thread that builds the VersionChecker, and building one on a thread without a
     * Looper throws; processData and the listener calls it makes run on that thread.
     */
    private CheckHandler handler = new CheckHandler(this);

    private Context context;
    private VersionCheckListener listener;
    /**
     * Set by processData; stays null until a list arrives and when the list has no entry for this
     * app, in which case launchGooglePlay does nothing.
     */
    private Info application;
    private Internet internet;

    /**
     * A colour resource id passed later to Resources.getColor, not a colour value; null keeps the
     * dialog's default button colours.
     */
    private final Integer dialogButtonColor;

    private VersionChecker(Context context, VersionCheckListener listener, Builder builder)
            throws IllegalArgumentException {
        this.context = context;
        this.listener = listener;
        // Internet receives the handler that dispatches download results back to processData and
        // processDataReceivingProblem.
        this.internet = new Internet(handler);

        this.dialogButtonColor = builder.dialogButtonColor;
    }

    /**
     * Rozpoczyna sprawdzanie versji aplikacji. W przypadku zwrócenia błędu przez AS
     * wersja aplikacji jest starsza lub nie ma nic do sprawdzenia na AS informacja zwrotna
     * zostanie wysłana przez implementację kallback zadeklarowaną podczas inicjalizacji
     * VersionChecker.
     */
    public synchronized void checkVersion() {
        // The property is checked first and read on every call, so it overrides both store
        // addresses and the dev flag, and setting it later takes effect on the next check.
        if (System.getProperty(LIST_URL_PROPERTY) != null) {
            this.internet.downloadData(System.getProperty(LIST_URL_PROPERTY));
        } else if (this.isDev) {
            this.internet.downloadData(APPLICATIONS_URL_DEV);
        } else {
            this.internet.downloadData(APPLICATIONS_URL);
        }
    }

    /**
     * Does nothing if no application entry was matched. If no activity can open the URL, the
     * exception goes to Timber.e and the caller still gets onMustExit.
     */
    private void launchGooglePlay() {
        if (this.application != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.application.getUrl()));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            try {
                this.context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Timber.e(e);
            }
        }
    }

    private void processData(String rawData) {
        List<Info> applications = new Parser().parse(rawData);

        // An empty parse result is routed through the handler rather than handled here, so
        // onCanRun arrives in a later message after processData has returned.
        if (applications.isEmpty()) {
            handler.sendEmptyMessage(MSG_DATA_RECEIVING_PROBLEM);
        } else {
            // With no entry for this app there is nothing to compare, so the app may run.
            this.application = Info.findThisApplicationInfo(this.context, applications);
            if (this.application == null) {
                listener.onCanRun();
            } else {
                Version currentVersion;
                currentVersion = Version.getThisApplicationVersion(this.context);
                if (currentVersion == null) {
                    listener.onCanRun();
                } else {
                    // The critical check runs first, so a version that is both listed as bad and
                    // older than a threshold gets only the critical dialog; when a dialog is shown
                    // no listener call happens here and the dialog buttons decide later.
                    if (!requireCriticalPrompt(currentVersion)) {
                        if (!requireRecommendedPrompt(currentVersion)) {
                            listener.onCanRun();
                        }
                    }
                }
            }
        }
    }

    private boolean requireCriticalPrompt(Version currentVersion) {
        // A null list means no bad versions; a match needs isTheSame, so being older or newer than
        // a listed version does not count.
        List<Version> criticalVersions = this.application.getBadVersion();

        if (criticalVersions != null) {
            for (Version version : criticalVersions) {
                if (currentVersion.isTheSame(version)) {
                    showCriticalUpdatePrompt(application);
                    return true;
                }
            }
        }
        return false;
    }

    private boolean requireRecommendedPrompt(Version currentVersion) {
        // Two thresholds are checked in turn and both lead to the same non-critical dialog;
        // returning on the first hit keeps it to one dialog.
        Version versionBefore = this.application.getBadVersionBefore();

        if (versionBefore != null) {
            if (currentVersion.isOlderThan(versionBefore)) {
                showRecommendedUpdatePrompt(application);
                return true;
            }
        }

        versionBefore = this.application.getUpdateVersionBefore();

        if (versionBefore != null) {
            if (currentVersion.isOlderThan(versionBefore)) {
                showRecommendedUpdatePrompt(application);
                return true;
            }
        }

        return false;
    }

    private void processDataReceivingProblem() {
        listener.onCanRun();
    }

    private void showCriticalUpdatePrompt(Info application) {
        showPrompt(application, true);
    }

    private void showRecommendedUpdatePrompt(Info application) {
        showPrompt(application, false);
    }

    private void showPrompt(final Info application, final boolean isCritical) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        // Not cancelable, so the dialog is left only through a button, and each button calls the
        // listener.
        builder.setCancelable(false);
        builder.setTitle(application.getTitle() + " - nowa wersja aplikacji");

        if (isCritical) {
            builder.setMessage(VersionChecker.CRITICAL_PROMPT_MESSAGE);
        } else {
            builder.setMessage(VersionChecker.RECOMMENDED_PROMPT_MESSAGE);
        }

        builder.setNegativeButton("Nie", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Declining a critical update forces exit; declining a recommended one lets the
                // app run.
                if (isCritical) {
                    listener.onMustExit();
                } else {
                    listener.onCanRun();
                }
            }
        });

        builder.setPositiveButton("Tak", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Accepting always ends in onMustExit, even when no entry was matched or no
                // activity could open the URL.
                launchGooglePlay();
                listener.onMustExit();
            }
        });

        final AlertDialog alert = builder.create();
        // AlertDialog.getButton returns nothing before the dialog is shown, so recolouring waits
        // for the OnShowListener.
        if (dialogButtonColor != null) {
            alert.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(final DialogInterface dialog) {
                    alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(dialogButtonColor));
                    alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(dialogButtonColor));
                }
            });
        }

        try {
            alert.show();
            // onVersionDialogShow is reported only after show returns without throwing.
            listener.onVersionDialogShow();
        } catch (WindowManager.BadTokenException e) {
            Timber.e(e);
            listener.onCanRun();
        }
    }

    public void setDev(boolean dev) {
        this.isDev = dev;
    }

    public static class Builder {
        private VersionCheckListener listener;
        private Context context;

        private Integer dialogButtonColor;

        /**
         * Both arguments are required; a null for either throws before a VersionChecker can be
         * built.
         */
        public Builder(Context context, VersionCheckListener listener)
                throws IllegalArgumentException {
            if (context == null || listener == null) {
                throw new IllegalArgumentException("Incomplete parameters");
            } else {
                this.context = context;
                this.listener = listener;
            }
        }

        /**
         * Takes a colour resource id; leaving it unset keeps dialogButtonColor null and the
         * default button colours.
         */
        public Builder setDialogButtonsColor(int color) {
            dialogButtonColor = color;
            return this;
        }

        public VersionChecker build() {
            return new VersionChecker(context, listener, this);
        }
    }

    private static class CheckHandler extends Handler {

        private VersionChecker checker;

        CheckHandler(VersionChecker checker) {
            this.checker = checker;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any other what value is ignored.
            switch (msg.what) {
                case MSG_CHECK_VERSION:
                    if (checker != null) {
                        checker.checkVersion();
                    }
                    break;
                case MSG_DATA_RECEIVING_PROBLEM:
                    if (checker != null) {
                        checker.processDataReceivingProblem();
                    }
                    break;
                case MSG_DATA_RECEIVED:
                    if (checker != null) {
                        checker.processData((String) msg.obj);
                    }
                    break;
            }
        }
    }
}
