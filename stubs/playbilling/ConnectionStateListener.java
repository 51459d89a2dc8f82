// Stand-in for the billing wrapper's purchase update listener.
package playbilling;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface ConnectionStateListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
