// Stand-in for the billing wrapper's setup listener.
package playbilling;

import com.android.billingclient.api.BillingResult;

public abstract class BillingSetupListener {
    public abstract void onBillingSetupFinished(BillingResult billingResult);

    public abstract void onBillingServiceDisconnected();
}
