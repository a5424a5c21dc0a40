// Stand-in for the Gemius SDK's AudienceConfig (not served): keeps the host it is given and logs it; nothing is sent.
package com.gemius.sdk.audience;

import android.util.Log;

public class AudienceConfig {

    private static final AudienceConfig singleton = new AudienceConfig();

    private String hitCollectorHost;

    public static AudienceConfig getSingleton() {
        return singleton;
    }

    public void setHitCollectorHost(String hitCollectorHost) {
        this.hitCollectorHost = hitCollectorHost;
        Log.d("Gemius", "setHitCollectorHost " + hitCollectorHost);
    }
}
