// Stand-in for Fabric (Fabric SDK, not served): with() takes the kits and logs them; nothing is started or sent.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private static Fabric singleton;

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.d("Fabric", "with " + kit.getClass().getSimpleName());
        }
        if (singleton == null) {
            singleton = new Fabric();
        }
        return singleton;
    }
}
