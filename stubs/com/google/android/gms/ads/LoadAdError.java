package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK (not served by any registry reached here): the error
 * every banner and interstitial load ends with, since this stand-in never has one to show.
 */
public final class LoadAdError extends AdError {
    public LoadAdError() {
        // 3 is the SDK's "no fill" code.
        super(3, "No ad: this build has no ad service");
    }
}
