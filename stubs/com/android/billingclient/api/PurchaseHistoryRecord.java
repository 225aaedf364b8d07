package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing Library 4 (not served by any registry reached here): only the
 * shape the app reads, since the stand-in store keeps no purchase history.
 */
public abstract class PurchaseHistoryRecord {
    public abstract String getPurchaseToken();
}
