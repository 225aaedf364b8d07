/*
 * Does all of its work in the constructor: it builds a billing client, starts the connection, and
 * once setup finishes queries the held subscriptions and writes the result to preferences. The
 * client is not kept in a field, so nothing else can reach it.
 */
package com.eltator.collagelayout.screen.freetrial;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.eltator.collagelayout.util.AppPreference;

/**
 * Created by the splash: connects to the store and records in KEY_BUY_FREE_TRIAL_COLLAGE, which
 * CheckBuyIAP reads, whether a subscription (the free trial) is held.
 */
public class BillingManager {

    public BillingManager(Context context) {
        // Purchase updates are ignored here, so the flag only changes through the query below.
        BillingClient billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener((billingResult, list) -> {
        }).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, (result, purchases) -> {
                    boolean trial = false;
                    // Pending or other states leave trial false; a single purchased subscription
                    // is enough, and the loop still runs to the end.
                    for (Purchase purchase : purchases) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            trial = true;
                        }
                    }
                    // Written on each query answer, so a subscription no longer held sets the flag
                    // back to false.
                    AppPreference.getInstance(context).setKeyRate("KEY_BUY_FREE_TRIAL_COLLAGE", trial);
                });
            }

            // No reconnect is made, and the flag keeps the last value written.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }
}
