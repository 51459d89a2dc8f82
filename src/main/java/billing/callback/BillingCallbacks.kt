/*
 * Holds one-shot result callbacks, keyed by string, and fires them when billing results arrive.
 * Each add method puts its callback into a map picked by the SKU type. Each notify method copies
 * the matching map's callbacks, clears the map, and then invokes the copies, so a callback runs at
 * most once per registration. A second registration under the same key in the same map replaces
 * the first one. clearAll empties every map without invoking anything.
 */
package billing.callback

import android.os.Parcelable
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord

internal class BillingCallbacks {
    private val setupListeners = HashMap<String, (Boolean, String, List<Purchase>) -> Unit>()
    private val singlePurchaseListeners = HashMap<String, (Boolean, String, List<Purchase>) -> Unit>()
    private val otherListeners = HashMap<String, (Boolean, String, List<Purchase>) -> Unit>()
    private val subsDetailListeners = HashMap<String, (Boolean, String, List<PurchaseHistoryRecord>) -> Unit>()
    private val inappDetailListeners = HashMap<String, (Boolean, String, List<PurchaseHistoryRecord>) -> Unit>()
    private val subsPurchaseListeners = HashMap<String, (Boolean, String, List<ProductDetails>) -> Unit>()
    private val inappPurchaseListeners = HashMap<String, (Boolean, String, List<ProductDetails>) -> Unit>()
    /**
     * Filled by addSetupListener and drained by notifySetup, which is the only place these
     * callbacks run.
     */
    private val setupResultCallbacks = HashMap<String, (Boolean, String) -> Unit>()
    private val extraListeners = HashMap<String, (Boolean, String, List<Parcelable>) -> Unit>()

    fun addSetupListener(key: String, callback: (Boolean, String) -> Unit) {
        setupResultCallbacks[key] = callback
    }

    // Only the most recently registered listener is kept.
    fun replacePurchaseListener(key: String, callback: (Boolean, String, List<Purchase>) -> Unit) {
        setupListeners.clear()
        setupListeners[key] = callback
    }

    /**
     * Only INAPP and SUBS are stored. Any other skuType drops the callback silently, so it is
     * never invoked.
     */
    fun addPurchaseListener(skuType: String, key: String, callback: (Boolean, String, List<ProductDetails>) -> Unit) {
        when (skuType) {
            BillingClient.SkuType.INAPP -> inappPurchaseListeners[key] = callback
            BillingClient.SkuType.SUBS -> subsPurchaseListeners[key] = callback
            else -> {
            }
        }
    }

    /**
     * The key comes before skuType here, the reverse of addPurchaseListener. Unknown types are
     * dropped in the same way.
     */
    fun addDetailListener(key: String, skuType: String, callback: (Boolean, String, List<PurchaseHistoryRecord>) -> Unit) {
        when (skuType) {
            BillingClient.SkuType.SUBS -> subsDetailListeners[key] = callback
            BillingClient.SkuType.INAPP -> inappDetailListeners[key] = callback
            else -> {
            }
        }
    }

    fun notifySetup(isSuccess: Boolean, msg: String) {
        // The map is copied and cleared before the loop. A callback that registers a new setup
        // listener while it runs therefore adds it to the empty map, and that listener waits for
        // the next notifySetup instead of firing in this round.
        val filteredResult = ArrayList(setupResultCallbacks.values)
        setupResultCallbacks.clear()
        for (callback in filteredResult) {
            callback.invoke(isSuccess, msg)
        }
    }

    fun notifyPurchase(success: Boolean, msg: String, purchases: List<Purchase>) {
        val callbacks = ArrayList<(Boolean, String, List<Purchase>) -> Unit>()
        // Snapshot-then-clear, as in notifySetup: each listener fires once, and listeners added
        // during the loop wait for the next result.
        callbacks.addAll(setupListeners.values)
        setupListeners.clear()
        for (callback in callbacks) {
            callback(success, msg, purchases)
        }
    }

    fun notifyPurchasesByType(skuType: String, success: Boolean, msg: String, list: List<ProductDetails>) {
        val callbacks = ArrayList<(Boolean, String, List<ProductDetails>) -> Unit>()
        // For any skuType other than INAPP or SUBS, no map is drained and the list stays empty.
        // The call then does nothing, and pending listeners of both types are kept.
        when (skuType) {
            BillingClient.SkuType.INAPP -> {
                callbacks.addAll(inappPurchaseListeners.values)
                inappPurchaseListeners.clear()
            }
            BillingClient.SkuType.SUBS -> {
                callbacks.addAll(subsPurchaseListeners.values)
                subsPurchaseListeners.clear()
            }
        }
        for (callback in callbacks) {
            callback(success, msg, list)
        }
    }

    fun notifyDetailsByType(skuType: String, isSuccess: Boolean, msg: String, purchases: List<PurchaseHistoryRecord>) {
        val callbacks = ArrayList<(Boolean, String, List<PurchaseHistoryRecord>) -> Unit>()
        // Only the map for the given type is drained. With SUBS, for example, INAPP detail
        // listeners stay registered for their own notify call.
        when (skuType) {
            BillingClient.SkuType.SUBS -> {
                callbacks.addAll(subsDetailListeners.values)
                subsDetailListeners.clear()
            }
            BillingClient.SkuType.INAPP -> {
                callbacks.addAll(inappDetailListeners.values)
                inappDetailListeners.clear()
            }
        }
        for (callback in callbacks) {
            callback(isSuccess, msg, purchases)
        }
    }

    /**
     * Pending callbacks are discarded without being invoked, so callers waiting on them get no
     * result.
     */
    fun clearAll() {
        setupListeners.clear()
        singlePurchaseListeners.clear()
        otherListeners.clear()
        subsDetailListeners.clear()
        inappDetailListeners.clear()
        inappPurchaseListeners.clear()
        subsPurchaseListeners.clear()
        setupResultCallbacks.clear()
        extraListeners.clear()
    }
}
