// Stand-in for Google Mobile Ads' MobileAds (play-services-ads, not served): hands out a rewarded video that plays as
// a fully watched ad. loadAd posts onRewardedVideoAdLoaded; show() posts opened, started, completed, onRewarded and
// closed, in that order. Calls go through a main-thread Handler; destroy() drops the listener and anything pending.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context) {
        Log.d("MobileAds", "initialize");
    }

    /**
     * Each call gives a new instance (the real SDK keeps one per process).
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new WatchedRewardedVideoAd();
    }

    private static class WatchedRewardedVideoAd implements RewardedVideoAd {

        private static final String TAG = "RewardedVideoAd";

        private final Handler handler = new Handler(Looper.getMainLooper());
        private RewardedVideoAdListener listener;
        private boolean loaded;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest adRequest) {
            Log.d(TAG, "loadAd " + adUnitId);
            // Loading never fails here, and onRewardedVideoAdFailedToLoad and
            // onRewardedVideoAdLeftApplication are never called, though the real ad can call both.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loaded = true;
                    if (listener != null) {
                        listener.onRewardedVideoAdLoaded();
                    }
                }
            });
        }

        @Override
        public void show() {
            if (!loaded) {
                Log.d(TAG, "show called before the ad was loaded");
                return;
            }
            loaded = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    RewardedVideoAdListener watcher = listener;
                    if (watcher == null) {
                        return;
                    }
                    watcher.onRewardedVideoAdOpened();
                    watcher.onRewardedVideoStarted();
                    watcher.onRewardedVideoCompleted();
                    watcher.onRewarded(new RewardItem() {
                    });
                    watcher.onRewardedVideoAdClosed();
                }
            });
        }

        @Override
        public void pause(Context context) {
        }

        @Override
        public void resume(Context context) {
        }

        @Override
        public void destroy(Context context) {
            handler.removeCallbacksAndMessages(null);
            listener = null;
            loaded = false;
        }
    }
}
