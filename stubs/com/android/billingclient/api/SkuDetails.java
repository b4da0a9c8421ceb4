// Stand-in for Play Billing's SkuDetails: a store listing named after its SKU with a zero price.
package com.android.billingclient.api;

public class SkuDetails {
    final String sku;
    final String type;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    public String getDescription() {
        return sku;
    }

    public String getPrice() {
        return ProductDetails.PLACEHOLDER_PRICE;
    }
}
