package pl.obsalix.iwamobilesdk.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Device data kept in the private "IwaSdkAppInfo" SharedPreferences file.
 */
public class DeviceInfo {
    private static final long REFRESH_INTERVAL_DAYS = 7;
    /**
     * 7 days = 604,800,000 ms.
     */
    private static final long REFRESH_INTERVAL_MILLIS = TimeUnit.MILLISECONDS.convert(REFRESH_INTERVAL_DAYS, TimeUnit.DAYS);

    /**
     * Collect names of installed applications at most once per 7 days.
     * The next allowed time is kept
     * in SharedPreferences "get_installed_apps_after_date"
     */
    public String getInstalledApps(Context context) {
        return collectInstalledApps(context, false);
    }

    /**
     * Collect names of installed applications, or null if the next allowed time has not come yet.
     * The next allowed time is kept in SharedPreferences "get_installed_apps_after_date"
     */
    private String collectInstalledApps(Context context, boolean getSystemPackages) {
        SharedPreferences prefs = context.getSharedPreferences("IwaSdkAppInfo", android.content.Context.MODE_PRIVATE);

        //time after which installed apps shall be sent again
        long getInstalledAppsAfterDate = prefs.getLong("get_installed_apps_after_date", 0);

        // A stored 0 means never collected, so the first call always collects.
        if (getInstalledAppsAfterDate == 0 || new Date().getTime() >= getInstalledAppsAfterDate) {
            StringBuilder pipedAppsBuilder = new StringBuilder();

            List<PackageInfo> packs = context.getPackageManager().getInstalledPackages(0);
            for (int i = 0; i < packs.size(); i++) {
                PackageInfo p = packs.get(i);
                // Packages without a versionName are skipped unless system packages are asked for;
                // getInstalledApps never asks.
                if ((!getSystemPackages) && (p.versionName == null)) {
                    continue;
                }
                // The result looks like "a.b;c.d;" with a trailing separator, or is empty when no
                // package qualifies.
                pipedAppsBuilder.append(p.packageName);
                pipedAppsBuilder.append(";");
            }

            //set date when installed apps shall be sent again next 7 days
            getInstalledAppsAfterDate = (new Date().getTime() + REFRESH_INTERVAL_MILLIS);
            SharedPreferences.Editor sharedPreferencesEditor = prefs.edit();
            sharedPreferencesEditor.putLong("get_installed_apps_after_date", getInstalledAppsAfterDate);
            // apply() writes to disk later, but the new value is readable in this process at once.
            sharedPreferencesEditor.apply();
            return pipedAppsBuilder.toString();
        } else {
            return null;
        }
    }

    /**
     * get random UUID stored in SharedPreferences, created on first use
     */
    public String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("IwaSdkAppInfo", android.content.Context.MODE_PRIVATE);

        // Created once and reused until the app's data is cleared.
        String appDeviceId = prefs.getString("app_device_id", null);

        if (appDeviceId == null) {
            appDeviceId = UUID.randomUUID().toString();
            SharedPreferences.Editor sharedPreferencesEditor = prefs.edit();
            sharedPreferencesEditor.putString("app_device_id", appDeviceId);
            sharedPreferencesEditor.apply();
        }
        return appDeviceId;
    }
}
