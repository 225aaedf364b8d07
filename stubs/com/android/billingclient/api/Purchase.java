package com.android.billingclient.api;

import java.util.ArrayList;

/**
 * Stand-in for the Play Billing Library 4 (not served by any registry reached here): only the
 * shape the app reads, since the stand-in store never makes a purchase.
 */
public abstract class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    public abstract ArrayList<String> getSkus();

    public abstract int getPurchaseState();

    public abstract String getPurchaseToken();

    public abstract boolean isAcknowledged();
}
