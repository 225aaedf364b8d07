package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing Library 4 (not served by any registry reached here). The
 * stand-in store owns no purchase, so it answers every acknowledgement "not owned".
 */
public final class AcknowledgePurchaseParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setPurchaseToken(String purchaseToken) {
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams();
        }
    }
}
