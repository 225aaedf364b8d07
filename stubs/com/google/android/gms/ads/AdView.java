package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Mobile Ads SDK (not served by any registry reached here): an empty
 * banner view. No ad ever loads: loadAd ends, later on the main looper as the SDK's would, in the
 * listener's onAdFailedToLoad, so the caller keeps its no-ad view. Its other settings are not kept.
 */
public final class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    private AdListener adListener;

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        AdListener listener = adListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(new LoadAdError()));
        }
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }
}
