// Stand-in for the billing wrapper's purchase history query params.
package playbilling;

public final class QueryPurchaseHistoryParams {
    private final String productType;

    private QueryPurchaseHistoryParams(String productType) { this.productType = productType; }

    public String getProductType() { return productType; }

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private String productType;

        public Builder setProductType(String productType) { this.productType = productType; return this; }

        public QueryPurchaseHistoryParams build() { return new QueryPurchaseHistoryParams(productType); }
    }
}
