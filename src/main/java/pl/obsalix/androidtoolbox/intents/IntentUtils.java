package pl.obsalix.androidtoolbox.intents;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

/**
 * Użyteczne metody do tworzenia intentów.
 */

public class IntentUtils {

    private static final String TAG = "IntentUtils";

    /**
     * openAppMarketUrl appends the running app's own package name to this prefix.
     */
    private static final String APP_MARKET_URL_PREFIX = "https://play.google.com/store/apps/details?id=";

    /**
     * Wyświetla standardowy, systemowy ekran z <i>share intent</i>.
     *
     * @param appName nazwa aplikacji dla parametru <i>EXTRA_TITLE</i>
     * @param mailSubject temat maila dla parametru <i>EXTRA_SUBJECT</i>
     * @param emailText treść maila do wysyłki w parametrze <i>EXTRA_TEXT</i>
     * @param shareViaResourcesTitleId id stringa do wyświetlenia na liście aplikacji do share - etykieta typu "Share via..."
     */
    public static void sendSystemShareIntent(Context context, String appName, String mailSubject, String emailText,
                                             int shareViaResourcesTitleId) {
        // Resolved in the context's current locale; an unknown id throws
        // Resources.NotFoundException before any intent is built.
        String shareViaTitle = context.getString(shareViaResourcesTitleId);
        sendSystemShareIntent(context, appName, mailSubject, emailText, shareViaTitle);
    }

    /**
     * Wyświetla standardowy, systemowy ekran z <i>share intent</i>.
     *
     * @param appName nazwa aplikacji dla parametru <i>EXTRA_TITLE</i>
     * @param mailSubject temat maila dla parametru <i>EXTRA_SUBJECT</i>
     * @param emailText treść maila do wysyłki w parametrze <i>EXTRA_TEXT</i>
     * @param shareViaTitle etykieta typu "Share via..."
     */
    public static void sendSystemShareIntent(Context context, String appName, String mailSubject, String emailText,
                                             String shareViaTitle) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, emailText);
        shareIntent.putExtra(Intent.EXTRA_TITLE, appName);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, mailSubject);
        // No FLAG_ACTIVITY_NEW_TASK is added here, so a non-Activity context makes startActivity
        // throw; pass an Activity.
        context.startActivity(Intent.createChooser(shareIntent, shareViaTitle));
    }

    /**
     * Wysyła intent <code>Intent.ACTION_VIEW</code> do otwarcia wybranego adresu URL.
     */
    public static void sendOpenUrIntent(Context context, String url) {

        Intent urlIntent = new Intent(Intent.ACTION_VIEW);
        // Uri.parse does no validation; if no installed app handles the URI, startActivity throws
        // ActivityNotFoundException.
        urlIntent.setData(Uri.parse(url));
        context.startActivity(urlIntent);
    }

    /**
     * Uruchamia aplikację o wskazanym packagename.
     *
     * @param aPackageName package name
     * @param context      kontekst
     * @throws ActivityNotFoundException
     */
    public static void startApplication(String aPackageName, Context context) throws ActivityNotFoundException {
        // Null when the package is not installed or has no launcher activity; that case is turned
        // into ActivityNotFoundException so callers catch a single exception type.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(aPackageName);
        if (intent == null) {
            throw new ActivityNotFoundException("intent == null");
        } else {
            // Lets the launch work from an application or service context, which would otherwise
            // make startActivity throw.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Uruchamia ekran ze szczegółami zarządcy pobierań.
     *
     * @param fallbackToApplicationsSettings jeśli <code>true</code>, to wyświetli listę aplikacji jeśli nie znaleziono zarządcy pobierań
     * @throws ActivityNotFoundException
     */
    public static void startDownloadManagerAppDetails(Context context, boolean fallbackToApplicationsSettings) {
        // Only ActivityNotFoundException is caught; with the fallback on, an exception from the
        // applications list screen still reaches the caller.
        try {
            startAppDetails(context, "com.android.providers.downloads");
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, e);
            if (fallbackToApplicationsSettings) {
                startApplicationsSettings(context);
            }
        }
    }

    /**
     * @return <code>true</code> jeśli menadżer pobierań (download manager) jest zainstalowany i nie jest wyłączony
     */
    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isDownloadManagerEnabled(Context context) {
        // Throws IllegalArgumentException when the package does not exist on the device, so that
        // case surfaces as an exception rather than as false.
        int componentState = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
        // The default state counts as enabled. Above JELLY_BEAN_MR2, disabled-until-used also
        // counts as disabled; at or below it, that state counts as enabled.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return componentState != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && componentState != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && componentState != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
        } else {
            return componentState != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && componentState != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER;
        }
    }

    /**
     * Uruchamia systemowy ekran z listą aplikacji.
     *
     * @param context kontekst
     */
    public static void startApplicationsSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
        context.startActivity(intent);
    }

    /**
     * Uruchamia systemowy ekran ze szczegółami aplikacji.
     *
     * @throws ActivityNotFoundException
     */
    public static void startAppDetails(Context context, String aPackageName) {
        final Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds the package:<name> URI that this settings action reads.
        intent.setData(Uri.fromParts("package", aPackageName, null));
        context.startActivity(intent);
    }

    /**
     * Uruchamia systemowy ekran z konfiguracją lokalizacji.
     *
     * @param context kontekst
     */
    public static void startLocationSettings(Context context) {
        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
    }

    /**
     * Otwiera ekran aplikacji w sklepie.
     *
     * @param context kontekst
     */
    public static void openAppMarketUrl(Context context) {
        String url = APP_MARKET_URL_PREFIX + context.getPackageName();
        IntentUtils.sendOpenUrIntent(context, url);
    }
}
