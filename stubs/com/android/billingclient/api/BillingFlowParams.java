package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing Library 4 (not served by any registry reached here): what a
 * purchase flow is for. The stand-in store ends every flow without a purchase, whatever the
 * product.
 */
public class BillingFlowParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
