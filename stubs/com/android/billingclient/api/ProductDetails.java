// Stand-in for Play Billing's ProductDetails: a store listing named after its product id with a zero price; a subscription has one offer with one pricing phase.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class ProductDetails {
    static final String PLACEHOLDER_PRICE = "0.00";

    final String productId;
    final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public String getProductId() {
        return productId;
    }

    /** Offers exist only for subscriptions; other products have none (null). */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return BillingClient.ProductType.SUBS.equals(productType)
                ? Collections.singletonList(new SubscriptionOfferDetails("offer." + productId)) : null;
    }

    /** An offer. */
    public static class SubscriptionOfferDetails {
        private final String offerToken;

        SubscriptionOfferDetails(String offerToken) {
            this.offerToken = offerToken;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return new PricingPhases();
        }
    }

    public static class PricingPhases {

        public List<PricingPhase> getPricingPhaseList() {
            return Collections.singletonList(new PricingPhase());
        }
    }

    public static class PricingPhase {

        public String getFormattedPrice() {
            return PLACEHOLDER_PRICE;
        }
    }
}
