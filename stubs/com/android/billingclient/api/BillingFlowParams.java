// Stand-in for Google Play Billing's BillingFlowParams.
package com.android.billingclient.api;

import java.util.List;

public final class BillingFlowParams {
    final List<ProductDetailsParams> products;

    private BillingFlowParams(List<ProductDetailsParams> products) { this.products = products; }

    public static Builder a() { return new Builder(); }

    public static final class Builder {
        private List<ProductDetailsParams> products;

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> products) { this.products = products; return this; }

        /** Builds the params. */
        public BillingFlowParams a() { return new BillingFlowParams(products); }
    }

    public static final class ProductDetailsParams {
        final e details;

        private ProductDetailsParams(e details) { this.details = details; }

        public static Builder a() { return new Builder(); }

        /**
         * Unlike the Play Billing library, this builder ignores the offer token it is given and
         * keeps only the product details.
         */
        public static final class Builder {
            private e details;

            public Builder setProductDetails(e details) { this.details = details; return this; }

            /** Offer token (the stand-in sells without offers). */
            public Builder b(String offerToken) { return this; }

            /** Builds the params. */
            public ProductDetailsParams a() { return new ProductDetailsParams(details); }
        }
    }
}
