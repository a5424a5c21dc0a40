// Stand-in for Google Mobile Ads' PublisherInterstitialAd (play-services-ads, not served): nothing is fetched or drawn.
// loadAd makes the ad loaded at once (isLoaded() is true, onAdLoaded is posted); show() closes it again at once and posts
// onAdClosed, as after an ad the user has seen and closed. Listener calls go through a main-thread Handler.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdListener;

public final class PublisherInterstitialAd {

    private static final String TAG = "PublisherInterstitialAd";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public PublisherInterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(PublisherAdRequest request) {
        Log.d(TAG, "loadAd " + adUnitId + " " + request.getCustomTargeting());
        // Loaded at once, before onAdLoaded runs; in the real SDK, isLoaded() stays false until
        // the ad has loaded.
        loaded = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * An interstitial is shown once; after show() it has to be loaded again.
     */
    public void show() {
        if (!loaded) {
            Log.d(TAG, "show called before the ad was loaded");
            return;
        }
        Log.d(TAG, "show " + adUnitId);
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
    }
}
