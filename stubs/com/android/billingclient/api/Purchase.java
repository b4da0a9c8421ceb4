// Stand-in for Play Billing's Purchase: an owned, acknowledged product.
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

    public String getSku() {
        return productId;
    }

    public String getPurchaseToken() {
        return "token." + productId;
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return true;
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
