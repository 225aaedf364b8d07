package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing Library 4 (not served by any registry reached here).
 */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
