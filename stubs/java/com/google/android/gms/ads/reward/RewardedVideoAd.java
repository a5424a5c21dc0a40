// Stand-in for Google Mobile Ads' RewardedVideoAd (play-services-ads, not served); MobileAds hands out the instance.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public interface RewardedVideoAd {

    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest adRequest);

    void show();

    void pause(Context context);

    void resume(Context context);

    void destroy(Context context);
}
