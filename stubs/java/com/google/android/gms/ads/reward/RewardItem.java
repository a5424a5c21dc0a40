// Stand-in for Google Mobile Ads' RewardItem (play-services-ads, not served): the reward handed to onRewarded.
package com.google.android.gms.ads.reward;

/**
 * Empty here; the real RewardItem has getType and getAmount.
 */
public interface RewardItem {
}
