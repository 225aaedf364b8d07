package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the Play Billing Library 4 (not served by any registry reached here).
 */
public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecords);
}
