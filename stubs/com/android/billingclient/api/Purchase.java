// Stand-in for Play Billing's Purchase: an owned, acknowledged product (main names: d() sku, b() token, e() acknowledged; c() state, f() acknowledged).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String productId;

    Purchase(String productId) {
        this.productId = productId;
    }

    public interface PurchaseState {
        int PURCHASED = 1;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public String d() {
        return productId;
    }

    public String getPurchaseToken() {
        return "token." + productId;
    }

    public String b() {
        return getPurchaseToken();
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public int c() {
        return getPurchaseState();
    }

    public boolean isAcknowledged() {
        return true;
    }

    public boolean e() {
        return isAcknowledged();
    }

    public boolean f() {
        return isAcknowledged();
    }

    public static class PurchasesResult {
        private final List<Purchase> purchases;

        PurchasesResult(List<Purchase> purchases) {
            this.purchases = purchases;
        }

        public List<Purchase> getPurchasesList() {
            return purchases;
        }
    }
}
