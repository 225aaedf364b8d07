/*
 * Loads one anchored adaptive banner ad into a newly created AdView and exposes that view so a
 * caller can place it in a layout. loadSmallBanner checks the ad unit id and registers the test
 * device ids with MobileAds. It then starts SDK initialization, builds the view, sizes it from the
 * current screen width and starts the load, with results going to the caller's listener. getAdView
 * returns null until a call passes the id check, and each such call replaces the previous view.
 */
package com.eltator.collagelayout.admob;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Arrays;
import java.util.List;

public class TTAdmob {
    private String idAd;
    private AdView adView;
    private Activity activity;

    public TTAdmob(Activity activity, String idAd) {
        this.activity = activity;
        this.idAd = idAd;
    }

    /**
     * Converts the display width from pixels to density-independent units, which the adaptive size
     * lookup expects; for example, 1080 px at density 2.75 gives 392.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    public View getAdView() {
        return adView;
    }

    public void loadSmallBanner(AdListener adListener) {
        // With a null or empty id, a short toast is shown and nothing is created, so adView keeps
        // whatever value it had before.
        if (idAd == null || idAd.isEmpty()) {
            Toast.makeText(activity, "Chưa truyền id ads", Toast.LENGTH_SHORT).show();
            return;
        }

        List<String> testDeviceIds = Arrays.asList("E87015F27842CC990B0ECC1482E830C0", "B3AF6AC3E4AD28AA64E991F4E7158487");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        // The completion callback is empty, so the load below does not wait for initialization to
        // finish.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adView = new AdView(activity);
        adView.setAdUnitId(idAd);

        // The request is built and loaded here; the view is exposed through getAdView().
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("B3AF6AC3E4AD28AA64E991F4E7158487")
                .setRequestAgent("E87015F27842CC990B0ECC1482E830C0")
                .build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        // The listener is attached before loadAd so that it receives the outcome of this request.
        adView.setAdListener(adListener);
        adView.loadAd(adRequest);
    }

    public void setIdAd(String idAd) {
        this.idAd = idAd;
    }


}
