/*
 * Offers premium content in a dialog and, if the user accepts, shows a Google Mobile Ads rewarded
 * ad, then reports through OnRewardListener whether the reward was earned. A singleton starts
 * loading an ad at construction, and again after each ad is dismissed or fails to show, unless
 * CheckBuyIAP reports a purchase. If the user accepts before an ad has loaded, a loading dialog
 * appears and a pending flag lets the load callbacks show the ad or report failure when loading
 * ends. The dialog's Cancel sets a flag that stops that automatic show.
 */
package com.eltator.collagelayout.screen.iap;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.eltator.collagelayout.R;

public class TTRewardAds {
    private final String TAG = "ttReward";
    /**
     * Created once; getInstance never replaces it.
     */
    private static TTRewardAds ttRewardAds = null;
    /**
     * Overwritten by getInstance and showReward. The load callback casts it to Activity when
     * showing, so it must hold an activity at that moment.
     */
    Context context;
    private Dialog rewardDialog;
    private AlertDialog loadingRewardDialog;

    /**
     * The ready ad. It is null while loading, after a failed load, and after the ad is dismissed
     * or fails to show.
     */
    private RewardedAd mRewardedAd;

    /**
     * Set when the user earns the reward and reset only when a new load starts. It is read on
     * dismissal to choose the onCloseAds argument.
     */
    private boolean checkEarnedReward = false;
    /**
     * Set after a failed load so that the next showReward call starts a new load, because none is
     * started at failure time.
     */
    private boolean cancelReward = false;
    /**
     * Set by the loading dialog's Cancel button. It stops the load callbacks from showing the ad
     * or reporting failure for that request.
     */
    private boolean cancelShowRewardByUser = false;

    /**
     * Set when the user asks to watch before an ad has loaded, and cleared by the load callback
     * that handles the request.
     */
    private boolean pendingRequestShowReward = false;

    private RewardedAd rewardedAd;
    OnRewardListener onRewardListener;

    /**
     * Dialog texts, replaced on every getInstance call.
     */
    String contentPremium;
    String title;
    private ImageView imvPreview;

    private TTRewardAds(Context context) {
        this.context = context;
        initReward(context);
    }

    /**
     * Constructs the object only once, but every call overwrites the context and texts, so the
     * next showReward uses the latest caller's values.
     */
    public static TTRewardAds getInstance(Context context, String contentPremium, String title) {
        if (ttRewardAds == null) {
            ttRewardAds = new TTRewardAds(context);
        }
        ttRewardAds.context = context;
        ttRewardAds.contentPremium = contentPremium;
        ttRewardAds.title = title;

        return ttRewardAds;
    }

    /**
     * Starts one asynchronous load and resets the earned flag. It returns early when a purchase is
     * recorded, so no ad is loaded for purchasers.
     */
    private void initReward(Context context) {
        if(CheckBuyIAP.getInstance().checkBuyPurchased(context)){
            return;
        }
        checkEarnedReward = false;
        String id = context.getString(R.string.reward_click_button_generate);
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(context, id,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mRewardedAd = null;

                        cancelReward = true;
                        Log.i("DUC", "fail reward ok");

                        // Failure is reported only to a request that is waiting on this load and
                        // was not cancelled by the user.
                        if (pendingRequestShowReward && !cancelShowRewardByUser) {
                            pendingRequestShowReward = false;
                            cancelShowRewardByUser = false;

                            onRewardListener.onAdsShowFail();

                            if (loadingRewardDialog != null || loadingRewardDialog.isShowing()) {
                                loadingRewardDialog.dismiss();
                                loadingRewardDialog = null;
                            }
                        }
                        Bundle customParams = new Bundle();
                        customParams.putInt("errorCode", loadAdError.getCode());
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;

                        Log.i("DUC", "onAdLoaded ok");
                        // If the user is waiting on the loading dialog, the ad is shown at once on
                        // the stored context.
                        if (pendingRequestShowReward && !cancelShowRewardByUser) {
                            pendingRequestShowReward = false;
                            cancelShowRewardByUser = false;

                            Log.i("DUC", "show reward ok");
                            mRewardedAd.show((Activity) TTRewardAds.this.context, new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(RewardItem rewardItem) {
                                    checkEarnedReward = true;
                                }
                            });

                            if (loadingRewardDialog != null || loadingRewardDialog.isShowing()) {
                                loadingRewardDialog.dismiss();
                                loadingRewardDialog = null;
                            }
                        }


                        // Attached to every loaded ad, whether it is shown here or later from
                        // showAdsReward.
                        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                mRewardedAd = null;
                                // For example, closing after earning calls onCloseAds(true), and
                                // closing early calls onCloseAds(false).
                                if (checkEarnedReward) {
                                    onRewardListener.onCloseAds(true);
                                } else {
                                    onRewardListener.onCloseAds(false);
                                }

                                // Starts the next load with the same context this load received,
                                // since the parameter shadows the field.
                                initReward(context);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                mRewardedAd = null;
                                onRewardListener.onAdsShowFail();
                                // A failed show also reports failure and starts a new load.
                                initReward(context);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                            }

                            @Override
                            public void onAdImpression() {
                            }

                            @Override
                            public void onAdClicked() {
                            }
                        });
                    }
                });

    }


    /**
     * Shows a loaded ad at once. Otherwise it marks the request pending and opens a non-cancelable
     * loading dialog, whose Cancel button is the only way to leave before loading ends.
     */
    private void showAdsReward(Context context) {
        if (mRewardedAd != null) {
            mRewardedAd.show((Activity) context, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    checkEarnedReward = true;
                }
            });
        } else {
            // The flags are set before the dialog opens, so a load that finishes at any later
            // point finds the request.
            pendingRequestShowReward = true;
            cancelShowRewardByUser = false;
            View viewLoadingDialog = LayoutInflater.from(context).inflate(R.layout.dialog_loading_reward, null, false);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(viewLoadingDialog);
            loadingRewardDialog = builder.create();
            loadingRewardDialog.show();
            loadingRewardDialog.setCancelable(false);

            View tvCancel = viewLoadingDialog.findViewById(R.id.tvCancel);
            tvCancel.setOnClickListener(view -> {
                loadingRewardDialog.dismiss();
                loadingRewardDialog = null;
                // Loading is not stopped. An ad that loads afterwards stays in mRewardedAd and is
                // shown directly on the next request.
                cancelShowRewardByUser = true;
            });
        }
    }

    /**
     * Restarts loading with the application context if the last load failed, and returns without
     * any UI for purchasers. Otherwise it opens the offer dialog: Watch now shows or waits for the
     * ad, and No thanks only closes the dialog without calling the listener.
     */
    public void showReward(Activity context, String url, OnRewardListener onRewardListener) {
        this.context = context;
        if (cancelReward) {
            cancelReward = false;
            initReward(this.context.getApplicationContext());
        }
        if(CheckBuyIAP.getInstance().checkBuyPurchased(this.context)){
            return;
        }

        this.onRewardListener = onRewardListener;
        rewardDialog = new Dialog(this.context);
        rewardDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rewardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rewardDialog.setContentView(R.layout.dialog_watch_reward);
        rewardDialog.setCancelable(true);

        // show throws BadTokenException when the activity's window is gone, and the method then
        // returns before the buttons are wired.
        try {
            rewardDialog.show();
        } catch (WindowManager.BadTokenException e) {
            Log.i("DUC", "BadTokenException" + e.getMessage());
            return;
        }

        TextView noThanks = rewardDialog.findViewById(R.id.txt_no_thanks);
        TextView watchNow = rewardDialog.findViewById(R.id.txt_watch_now);

        TextView tv_content_premium = rewardDialog.findViewById(R.id.txt_content_premium);
        TextView tv_title = rewardDialog.findViewById(R.id.txt_title);
        imvPreview = rewardDialog.findViewById(R.id.img_preview_item);
        // The preview image loads asynchronously from url into the dialog.
        Glide.with(this.context)
                .load(url)
                .into(imvPreview);

        tv_content_premium.setText(contentPremium);
        tv_title.setText(title);

        noThanks.setOnClickListener(view -> {
            rewardDialog.dismiss();
        });

        watchNow.setOnClickListener(view -> {
            rewardDialog.dismiss();
            showAdsReward(this.context);
        });
    }

    /**
     * onCloseAds receives true only if the reward was earned before the ad closed. onAdsShowFail
     * covers a failed load while the user waits and a failed show.
     */
    public interface OnRewardListener{
        void onCloseAds(boolean isComplete);

        void onAdsShowFail();
    }
}
