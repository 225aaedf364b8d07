/*
 * Runs the app's launch flow. It queries store purchases, then either sends buyers straight to the
 * home screen or loads an interstitial ad and plays a staged intro while a one-second timer
 * decides when to leave. The ad callbacks, the timer, the click handlers and the lifecycle methods
 * share three fields: checkLoadedFullAd, checkPermisShowFullAd and blockBack. Every route to the
 * home screen goes through skip(), which stops both timers, opens HomeActivity and finishes this
 * activity. Only the very first launch shows a first screen with a continue button instead of
 * going directly to the intro.
 */
package com.eltator.collagelayout.screen.appopen;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.eltator.collagelayout.R;
import com.eltator.collagelayout.base.BaseActivity;
import com.eltator.collagelayout.screen.freetrial.BillingManager;
import com.eltator.collagelayout.screen.home.HomeActivity;
import com.eltator.collagelayout.screen.iap.CheckBuyIAP;
import com.eltator.collagelayout.util.AppPreference;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

@SuppressLint("CustomSplashScreen")
public class SplashActivityNew extends BaseActivity implements PurchasesUpdatedListener {

    /**
     * Assigned in onCreate from the application context rather than left to injection.
     */
    @Inject
    public BillingManager billingManager;
    /**
     * Subscription of the one-second exit timer from startToMainLimitTime.
     */
    private Disposable disposable;
    /**
     * Subscription of the progress-bar ticker from runProgress; disposableAll stops both
     * subscriptions together.
     */
    private Disposable disposableCountTime;
    /**
     * Last timer tick that still waits for the ad. Ticks 0 to 8 arrive about 1 to 9 seconds after
     * the timer starts, and tick 9, at about 10 seconds, forces the exit.
     */
    private int timeMax = 8;
    private long countTimer = 0;
    /**
     * Interstitial state written by the load callback: -1 while loading, 0 after a failure, 1 once
     * an ad is ready.
     */
    private int checkLoadedFullAd = -1;
    /**
     * While true, a back press is ignored. It turns false once an ad is shown or the screen is
     * about to leave, after which back goes home.
     */
    private boolean blockBack = true;
    /**
     * True only between onResume and onStop, so the timer and the continue button show an ad only
     * while this activity is in front.
     */
    private boolean checkPermisShowFullAd;
    /**
     * One client per purchase type: INAPP for the lifetime purchase and SUBS for the monthly plan.
     */
    private BillingClient billingClientAllLifeTime, billingClientAllMonthlyPlan;
    private View viewFirstSplash;
    private InterstitialAd mInterstitialAd;
    private RelativeLayout layoutContinue;
    private ImageView imgLogoApp;
    private TextView txtSologan1, txtSlogan2, txtPolicy;
    private ProgressBar progressBarLoading;
    /**
     * Tick count from runProgress. With a max of 60 the bar is full after 60 × 168 ms ≈ 10 s,
     * close to the exit timer's limit.
     */
    private int progress;
    private LinearLayout layoutLoading;
    private Animation animationLogo, animationSlogan, animationLoading, animationClick;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Disposing an already-disposed subscription has no effect, so timer ticks and skip() may each
     * call this. The null checks cover calls made before a timer was started.
     */
    private void disposableAll() {
        if (disposable != null) {
            disposable.dispose();
        }
        if (disposableCountTime != null) {
            disposableCountTime.dispose();
        }
    }

    private void loadAdsInterstitial() {
        // The initialization callback is empty, and the load below is issued right away without
        // waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        // The result is recorded only in fields. The timer and the continue button poll
        // checkLoadedFullAd and decide when to call show().
        InterstitialAd.load(this, getString(R.string.full_screen_splash), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("DUC", loadAdError.toString());
                        // A value of 0 marks a definite failure, which lets the timer or the
                        // continue button leave at once instead of waiting out the limit.
                        checkLoadedFullAd = 0;
                        mInterstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        checkLoadedFullAd = 1;
                        mInterstitialAd = interstitialAd;
                        // Once an ad is shown, these callbacks drive the move to the home screen,
                        // because the timer is stopped when it shows the ad.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdClicked() {
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                mInterstitialAd = null;
                                // Stores 1, so the next launch computes 1 + 1 = 2 in onCreate and
                                // goes straight to the animated intro.
                                AppPreference.getInstance(SplashActivityNew.this).setKeyShowAds("KEY_CHECK_SPLASH", 1);
                                skip();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.

                                mInterstitialAd = null;
                                // Moves on when the ad cannot be displayed, because the timer tick
                                // that called show() has already disposed the timers.
                                skip();
                            }

                            @Override
                            public void onAdImpression() {
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                            }
                        });
                    }
                });
    }

    @SuppressLint({"ResourceType", "CheckResult"})
    private void runProgress() {
        // Tints the indeterminate drawable grey and the progress drawable white. The bar's mode in
        // the layout decides which one is drawn.
        progressBarLoading.getIndeterminateDrawable().setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
        progressBarLoading.getProgressDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        // Emits every 168 ms, and each tick advances progress by one on the main thread. The empty
        // error handler ignores any stream error.
        disposableCountTime = Observable.interval(168, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(l -> progressBarLoading.setProgress(++progress), e -> {
                });
    }

    private void setAnimationView() {
        // Three separate Animation objects are loaded from the same resource, so each stage has
        // its own listener and end event.
        animationLogo = AnimationUtils.loadAnimation(this, R.anim.anim_splash);
        animationSlogan = AnimationUtils.loadAnimation(this, R.anim.anim_splash);
        animationLoading = AnimationUtils.loadAnimation(this, R.anim.anim_splash);

        // The logo and the first slogan share animationLogo. Its end starts the chain: slogan 2
        // appears, then the loading row, and then the progress bar and the exit timer start.
        imgLogoApp.startAnimation(animationLogo);
        txtSologan1.startAnimation(animationLogo);
        animationLogo.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                txtSlogan2.setVisibility(View.VISIBLE);
                txtSlogan2.startAnimation(animationSlogan);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        animationSlogan.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layoutLoading.setVisibility(View.VISIBLE);
                layoutLoading.startAnimation(animationLoading);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        animationLoading.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A max of 60 pairs with runProgress's 168 ms step. The exit timer starts only
                // here, after the whole intro has played, so its 10-second limit counts from this
                // point.
                progressBarLoading.setMax(60);
                runProgress();
                startToMainLimitTime();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void setListenerClick() {
        layoutContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutContinue.startAnimation(animationClick);
                // There are three cases. If an ad is ready and the activity is in front, it is
                // shown, back is allowed and the button is disabled so it cannot show a second ad.
                // If the ad is still pending, the first screen is hidden and the intro plays, and
                // its timer then waits for the ad. Otherwise, when the load failed or the activity
                // is not resumed, the app goes home at once.
                if (checkLoadedFullAd == 1 && checkPermisShowFullAd) {
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(SplashActivityNew.this);
                    }
                    blockBack = false;
                    // setBackground needs API 16, so older devices get the same drawable through
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        layoutContinue.setBackgroundDrawable(ContextCompat.getDrawable(SplashActivityNew.this, R.drawable.bg_continue_off));
                    } else {
                        layoutContinue.setBackground(ContextCompat.getDrawable(SplashActivityNew.this, R.drawable.bg_continue_off));
                    }
                    layoutContinue.setClickable(false);
                } else if (checkLoadedFullAd == -1 && checkPermisShowFullAd) {
                    viewFirstSplash.setVisibility(View.GONE);
                    setAnimationView();
                } else {
                    skip();
                }
            }
        });

        txtPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtPolicy.startAnimation(animationClick);
                // Opening the policy stops this activity, which clears checkPermisShowFullAd until
                // the user comes back.
                startActivity(new Intent(SplashActivityNew.this, PolicyActivity.class));
            }
        });
    }

    private void setUpBillingClient() {
        // Both clients register this activity as their purchase listener, whose callback is empty.
        // Here they are used only to query existing purchases.
        billingClientAllLifeTime = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        billingClientAllLifeTime.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The stored flags are written when these callbacks run asynchronously. By then
                // the purchase check in onCreate has already chosen a path for this launch.
                billingClientAllLifeTime.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {

                        // Only the first SKU of each purchase is compared. A non-empty list sets
                        // PRE_BUY_LIFE_TIME to true if any purchase is a completed buy_life_time,
                        // and otherwise leaves the stored value as it was. Only a null or empty
                        // list resets it to false. Example: a single pending buy_life_time
                        // purchase leaves the flag unchanged.
                        if (purchases != null && purchases.size() > 0) {
                            for (int i = 0; i < purchases.size(); i++) {
                                String id = purchases.get(i).getSkus().get(0);
                                if (id.equals("buy_life_time")
                                        && purchases.get(i).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    AppPreference.getInstance(SplashActivityNew.this).setKeyRate("PRE_BUY_LIFE_TIME", true);
                                }
                            }
                        } else {
                            AppPreference.getInstance(SplashActivityNew.this).setKeyRate("PRE_BUY_LIFE_TIME", false);
                        }
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });

        billingClientAllMonthlyPlan = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        billingClientAllMonthlyPlan.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                billingClientAllMonthlyPlan.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {

                        // Same rule as the in-app query above, applied to subscriptions and
                        // PRE_BUY_MONTHLY_PLAN.
                        if (purchases != null && purchases.size() > 0) {
                            for (int i = 0; i < purchases.size(); i++) {
                                String id = purchases.get(i).getSkus().get(0);
                                if (id.equals("buy_monthly_plan")
                                        && purchases.get(i).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    AppPreference.getInstance(SplashActivityNew.this).setKeyRate("PRE_BUY_MONTHLY_PLAN", true);
                                }
                            }
                        } else {
                            AppPreference.getInstance(SplashActivityNew.this).setKeyRate("PRE_BUY_MONTHLY_PLAN", false);
                        }
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    @SuppressLint("CheckResult")
    private void startToMainLimitTime() {
        // Ticks once a second on the main thread. For ticks 0 to 8 it acts only while the activity
        // is resumed: a ready ad is shown and the timers are stopped, leaving navigation to the
        // ad's dismiss or failure callback. A failed load leaves at once, and a pending load
        // waits. Example: an ad that finishes loading 3.5 s in is shown on tick 3, at about 4 s.
        disposable = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        if (aLong <= timeMax) {
                            countTimer = aLong;
                            if (checkLoadedFullAd == 1 && checkPermisShowFullAd) {
                                layoutLoading.setVisibility(View.GONE);
                                if (mInterstitialAd != null) {
                                    mInterstitialAd.show(SplashActivityNew.this);
                                }
                                blockBack = false;
                                disposableAll();
                            }
                            if (checkLoadedFullAd == 0 && checkPermisShowFullAd) {
                                blockBack = false;
                                disposableAll();
                                skip();
                            }
                        } else {
                            // This branch ignores checkPermisShowFullAd, so tick 9 leaves for the
                            // home screen whatever the ad state and whether or not the activity is
                            // in front.
                            blockBack = false;
                            disposableAll();
                            skip();
                        }
                    }
                });
    }


    @Override
    public void onBackPressed() {
        // Back does nothing while the intro is still waiting for the ad. Afterwards it goes home
        // through skip() instead of closing the activity alone.
        if (!blockBack) {
            skip();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_new);
        ButterKnife.bind(this);

        setUpBillingClient();
        billingManager = new BillingManager(getApplicationContext());

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        // Logs the splash-open event with an empty parameter bundle.
        mFirebaseAnalytics.logEvent("scr_splash_open", bundle);

        viewFirstSplash = findViewById(R.id.layout_first_splash);
        layoutContinue = findViewById(R.id.layout_continue);
        imgLogoApp = findViewById(R.id.img_logo_app);
        txtSologan1 = findViewById(R.id.txt_slogan_1);
        txtSlogan2 = findViewById(R.id.txt_slogan_2);
        progressBarLoading = findViewById(R.id.progress_next_circle);
        layoutLoading = findViewById(R.id.layout_progress);
        txtPolicy = findViewById(R.id.txt_policy);
        animationClick = AnimationUtils.loadAnimation(this, R.anim.anim_click);

        setListenerClick();

        // Buyers go straight home, and no ad is loaded for them.
        if (!CheckBuyIAP.getInstance().checkBuyPurchased(this)) {
            loadAdsInterstitial();
            // With the default 0 the sum is 1, so the first launch stores 1 and shows the first
            // screen with its continue button. Any later launch reads 1, gets 2 and skips straight
            // to the intro. The stored value is only ever set to 1, here and when an ad is
            // dismissed.
            int showAd = AppPreference.getInstance(this).getKeyShowAds("KEY_CHECK_SPLASH", 0) + 1;
            if (showAd >= 2) {
                viewFirstSplash.setVisibility(View.GONE);
                setAnimationView();
            } else {
                AppPreference.getInstance(this).setKeyShowAds("KEY_CHECK_SPLASH", showAd);
                viewFirstSplash.setVisibility(View.VISIBLE);
            }
        } else {
            skip();
        }
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables ad display each time the activity returns to the front. An ad that became
        // ready while it was stopped is then shown on the next timer tick within the limit, or on
        // a continue click.
        checkPermisShowFullAd = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        checkPermisShowFullAd = false;
    }

    private void skip() {
        // Stops both timers first so that no later tick calls skip() again. finish() removes the
        // splash so back from home cannot return to it.
        disposableAll();
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }


}
