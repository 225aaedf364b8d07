package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing Library 4 (not served by any registry reached here): a product the
 * stand-in store knows by its id, with a plain price in US dollars: the monthly plan $2.99, the
 * lifetime plan $19.99, any other product (a background or sticker pack) $0.99. Its description is
 * empty.
 */
public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return sku;
    }

    public String getDescription() {
        return "";
    }

    public String getPrice() {
        return sku.equals("buy_monthly_plan") ? "$2.99" : sku.equals("buy_life_time") ? "$19.99" : "$0.99";
    }

    public String getPriceCurrencyCode() {
        return "USD";
    }
}
