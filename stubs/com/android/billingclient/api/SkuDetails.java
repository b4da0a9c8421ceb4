// Stand-in for Play Billing's SkuDetails: a store listing named after its SKU with a zero price (d() sku, a() description, c() price).
package com.android.billingclient.api;

public class SkuDetails {
    final String sku;
    final String type;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String d() {
        return sku;
    }

    public String a() {
        return sku;
    }

    public String c() {
        return ProductDetails.PLACEHOLDER_PRICE;
    }
}
