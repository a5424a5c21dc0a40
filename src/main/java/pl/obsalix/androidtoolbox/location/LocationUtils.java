package pl.obsalix.androidtoolbox.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Przydatne metody do obsługi lokalizacji na urządzeniu.
 */
public class LocationUtils {

    /**
     * Metoda stara się zdobyć pozwolenie do lokalizacji.
     * Sprawdza czy jest, a jeśli nie, prosi o pozwolenie.
     *
     * @return <code>true</code> jeśli pozwolenie już było
     */
    public static boolean checkAndRequestLocationPermissionGranted(Activity activity, int requestCode) {
        // The result reflects the state before asking; a grant arrives later in
        // onRequestPermissionsResult with this requestCode.
        boolean permissionGranted = isLocationPermissionGranted(activity);
        if (!permissionGranted) {
            // Both permissions are requested together because isLocationPermissionGranted needs
            // both.
            ActivityCompat.requestPermissions(
                    activity,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                    requestCode);
        }
        return permissionGranted;
    }

    /**
     * Metoda sprawdza czy jest pozwolenie.
     *
     * @return <code>true</code> jeśli pozwolenie jest
     */
    public static boolean isLocationPermissionGranted(Context context) {
        // Coarse and fine must both be granted; coarse alone returns false.
        return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                && PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Zwraca <code>true</code> jesli uzytkownik ma wlaczone uslugi lokalizacji
     */
    public static boolean isLocalizationEnabled(LocationManager manager) {
        // Only these two providers are checked, and either one being enabled is enough.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
