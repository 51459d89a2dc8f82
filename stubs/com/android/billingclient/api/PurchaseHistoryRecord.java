// Stand-in for Google Play Billing's PurchaseHistoryRecord.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class PurchaseHistoryRecord {
    private final String productId;

    PurchaseHistoryRecord(String productId) { this.productId = productId; }

    /** Product ids. */
    public List<String> b() { return Collections.singletonList(productId); }
}
