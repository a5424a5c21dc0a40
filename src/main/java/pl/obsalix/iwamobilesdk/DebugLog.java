package pl.obsalix.iwamobilesdk;

import android.util.Log;

/**
 * Debug log of the SDK, under the tag "IwaSdk". Without args the text is logged as it is, so a
 * '%' in it (a close reason, a JSON frame) is safe.
 */
public final class DebugLog {
    private static final String TAG = "IwaSdk";

    private DebugLog() {
    }

    public static void log(String format, Object... args) {
        // When args are given, a literal '%' in format must be written "%%", or String.format
        // throws.
        Log.d(TAG, args.length == 0 ? format : String.format(format, args));
    }
}
