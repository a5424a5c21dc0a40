// Stand-in for Google Mobile Ads' PublisherAdRequest (play-services-ads, not served): a request holding its custom targeting.
package com.google.android.gms.ads.doubleclick;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PublisherAdRequest {

    private final Map<String, String> customTargeting;

    private PublisherAdRequest(Map<String, String> customTargeting) {
        this.customTargeting = Collections.unmodifiableMap(new HashMap<>(customTargeting));
    }

    /**
     * Gives a package-private Map; the SDK's public getCustomTargeting returns a Bundle.
     */
    Map<String, String> getCustomTargeting() {
        return customTargeting;
    }

    public static class Builder {

        private final Map<String, String> customTargeting = new HashMap<>();

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.put(key, value);
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(customTargeting);
        }
    }
}
