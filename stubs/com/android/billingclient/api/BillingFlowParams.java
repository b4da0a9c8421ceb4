// Stand-in for Play Billing's BillingFlowParams: the product a purchase flow is for, given as SkuDetails or as ProductDetailsParams.
package com.android.billingclient.api;

import java.util.List;

public class BillingFlowParams {
    final String productId;
    final String productType;

    BillingFlowParams(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String productId;
        private String productType;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            productId = skuDetails.sku;
            productType = skuDetails.type;
            return this;
        }

        /** The flow buys the first product of the list. */
        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
            ProductDetails details = list.get(0).productDetails;
            productId = details.productId;
            productType = details.productType;
            return this;
        }

        /**
         * A builder with no product set is not rejected here; the library's build() throws
         * IllegalArgumentException.
         */
        public BillingFlowParams build() {
            return new BillingFlowParams(productId, productType);
        }
    }

    /** One product with its offer. */
    public static class ProductDetailsParams {
        final ProductDetails productDetails;

        ProductDetailsParams(ProductDetails productDetails) {
            this.productDetails = productDetails;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private ProductDetails productDetails;

            public Builder setProductDetails(ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            /** The offer only sets the price plan; the stand-in's flow never charges, so it is not kept. */
            public Builder setOfferToken(String offerToken) {
                return this;
            }

            public ProductDetailsParams build() {
                return new ProductDetailsParams(productDetails);
            }
        }
    }
}
