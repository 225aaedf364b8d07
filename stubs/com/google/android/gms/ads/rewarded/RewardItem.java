package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for the Google Mobile Ads SDK (not served by any registry reached here): the reward of
 * a watched ad; the app reads nothing from it and none is ever given.
 */
public interface RewardItem {
}
