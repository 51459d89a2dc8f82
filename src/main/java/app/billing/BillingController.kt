/*
 * Wraps a Play Billing client so callers can connect, query product details or purchase history
 * for in-app or subscription types, and launch a purchase by product id. Each public call first
 * registers its callback with a BillingCallbacks dispatcher, keyed by accountId or by a random
 * per-instance session id while accountId is empty. Results and failures, including a
 * not-connected failure, are then delivered through that dispatcher. startConnection must succeed
 * before the other calls do more than fail. Client callbacks are reposted to the main looper
 * before dispatch, so listeners run on the main thread.
 */
package app.billing

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import billing.callback.BillingCallbacks
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.QueryProductDetailsParams
import util.iterable.forEachUntil
import playbilling.BillingSetupListener
import playbilling.ConnectionStateListener
import playbilling.QueryPurchaseHistoryParams
import java.util.UUID

abstract class BillingController(
    private val context: Context
) {
    /**
     * Generated once per instance and used as the listener key whenever accountId is empty.
     */
    private val sessionId: String = UUID.randomUUID().toString()

    /**
     * Lazy so the abstract list is read after construction; reading an abstract property during
     * base-class initialization would see subclass fields not yet set.
     */
    private val inAppSkus: List<String> by lazy {
        inAppSkuIds
    }

    private val subsSkus by lazy {
        subsSkuIds
    }

    /**
     * Together with serviceConnected this decides readiness; every public call checks both and
     * fails early if either is unset.
     */
    private var billingClient: BillingClient? = null
    private var serviceConnected = false

    private val resultDispatcher = BillingCallbacks()
    private val mainHandler = Handler(Looper.getMainLooper())

    private var accountId: String = ""

    abstract val inAppSkuIds: List<String>
    abstract val subsSkuIds: List<String>

    private val notConnectedMessage: String
        get() = " isServiceConnected is false  or  mBillingClient is null !!"

    /**
     * Joins b() and a() of a result into the message text handed to listeners.
     */
    private fun BillingResult.describe(): String =
        "BillingResponseCode : ${b()}  , debugMessage : ${a()}"

    private fun BillingResult.isResponseOk(): Boolean =
        b() == BillingClient.BillingResponseCode.OK

    fun purchase(
        activity: Activity,
        type: String,
        skuId: String,
        onResult: SkuPurchaseResult
    ) {
        // Registered before the connection check so that even the not-connected failure reaches
        // onResult.
        resultDispatcher.replacePurchaseListener(
            if (TextUtils.isEmpty(accountId)) sessionId else accountId, onResult
        )

        if (!serviceConnected || billingClient == null) {
            resultDispatcher.notifyPurchase(false, notConnectedMessage, ArrayList())
            return
        }

        // Fetches every configured product of this type and scans for skuId. For example, with
        // in-app ids ["a", "b"] and skuId "b", details for both come back and only "b" is
        // launched.
        queryProductDetails(type) { success, message, details ->
            if (success && details.isNotEmpty()) {
                var matched = false
                details.forEachUntil { detail ->
                    if (detail.c() == skuId) {
                        matched = true
                        // A launch that does not come back OK is reported here; a launch that
                        // succeeds reports its outcome later through PurchasesListener.
                        val result = launchBilling(activity, detail)
                        if (!result.isResponseOk()) {
                            resultDispatcher.notifyPurchase(false, result.describe(), ArrayList())
                        }
                        // Returning matched lets the scan end once the product is found.
                        matched
                    } else {
                        matched
                    }
                }
                // The query succeeded but none of the returned products has this id.
                if (!matched) {
                    resultDispatcher.notifyPurchase(false, "no exist sku id !!!!", ArrayList())
                }
            } else {
                resultDispatcher.notifyPurchase(false, message, ArrayList())
            }
        }
    }

    fun purchaseInApp(
        activity: Activity,
        skuId: String,
        onResult: SkuPurchaseResult
    ) {
        purchase(activity, BillingClient.SkuType.INAPP, skuId, onResult)
    }

    fun queryProductDetails(
        type: String,
        onResult: SkuQueryResult
    ) {
        // Added before the connection check so the failure below reaches this caller too.
        resultDispatcher.addPurchaseListener(
            type, if (TextUtils.isEmpty(accountId)) sessionId else accountId, onResult
        )

        if (!serviceConnected || billingClient == null) {
            resultDispatcher.notifyPurchasesByType(
                type, false, notConnectedMessage, ArrayList()
            )
            return
        }

        // Any type other than INAPP or SUBS leaves this list empty, and the query is still sent
        // with no products.
        val skuList = ArrayList<QueryProductDetailsParams.Product>()
        if (type == BillingClient.SkuType.INAPP) {
            for (id in inAppSkus) {
                skuList.add(
                    QueryProductDetailsParams.Product.a()
                        .c(type)
                        .b(id)
                        .build()
                )
            }
        } else if (type == BillingClient.SkuType.SUBS) {
            for (id in subsSkus) {
                skuList.add(
                    QueryProductDetailsParams.Product.a()
                        .c(type)
                        .b(id)
                        .build()
                )
            }
        }
        billingClient!!.queryProductDetailsAsync(
            QueryProductDetailsParams.a()
                .b(skuList)
                .build()
        ) { result, list ->
            mainHandler.post {
                val products = ArrayList<ProductDetails>()
                products.addAll(list)
                resultDispatcher.notifyPurchasesByType(
                    type, result.isResponseOk(), result.describe(), products
                )
            }
        }
    }

    fun queryInAppPurchases(onResult: DetailQueryResult) {
        queryPurchaseHistory(BillingClient.SkuType.INAPP, onResult)
    }

    fun queryPurchaseHistory(
        type: String,
        onResult: DetailQueryResult
    ) {
        resultDispatcher.addDetailListener(if (TextUtils.isEmpty(accountId)) sessionId else accountId, type, onResult)
        if (!serviceConnected || billingClient == null) {
            resultDispatcher.notifyDetailsByType(type, false, notConnectedMessage, ArrayList())
            return
        }

        billingClient!!.e(
            QueryPurchaseHistoryParams.newBuilder()
                .setProductType(type)
                .build()
        ) { result, list ->
            mainHandler.post {
                val products = ArrayList<PurchaseHistoryRecord>()
                // A null list is passed on as an empty list, so listeners always receive a list.
                if (list != null) {
                    products.addAll(list)
                }
                resultDispatcher.notifyDetailsByType(type, result.isResponseOk(), result.describe(), products)
            }
        }
    }

    fun startConnection(result: (Boolean, String) -> Unit) {
        resultDispatcher.addSetupListener(if (TextUtils.isEmpty(accountId)) sessionId else accountId, result)
        // Already connected: the new listener is told of success at once, and no second client is
        // built.
        if (serviceConnected && billingClient != null) {
            resultDispatcher.notifySetup(true, "BillingClient is connecting!!")
            return
        }

        // The client receives updateListener, so purchase updates flow back through
        // PurchasesListener.
        val client = createBillingClient(context, updateListener)
        billingClient = client

        client.g(object : BillingSetupListener() {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Counts as connected only when setup returns OK; the flag is set before the post,
                // so isReady reflects it at once.
                serviceConnected = billingResult.isResponseOk()
                mainHandler.post {
                    resultDispatcher.notifySetup(serviceConnected, billingResult.describe())
                }
            }

            override fun onBillingServiceDisconnected() {
                // Dropping the client means the next startConnection builds a new one. After the
                // failure notice, every registered listener is cleared.
                serviceConnected = false
                billingClient = null
                mainHandler.post {
                    resultDispatcher.notifySetup(false, "onBillingServiceDisconnected")
                    resultDispatcher.clearAll()
                }
            }
        })
    }

    /**
     * Open so a subclass can supply its own client; the listener must be the one that receives
     * purchase updates.
     */
    protected open fun createBillingClient(
            context: Context, listener: ConnectionStateListener
    ): BillingClient =
        BillingClient.c(context)
            .d(listener)
            .b()
            .build()

    fun isReady() = serviceConnected && billingClient != null

    private fun launchBilling(
        activity: Activity,
        skuDetails: ProductDetails
    ): BillingResult {
        // Takes the a() value of the first entry of e() when there is one, and an empty string
        // otherwise. Only a non-empty value is passed to the params builder via b().
        val oldOffer = skuDetails.e()
            ?.get(0)
            ?.a() ?: ""
        val skuBuilder = BillingFlowParams.ProductDetailsParams.a()
            .setProductDetails(skuDetails)
        var offerToken = ""
        if (!oldOffer.isNullOrEmpty()) {
            offerToken = oldOffer

            skuBuilder.b(offerToken)
        }
        val billingFlowBuilder = BillingFlowParams
            .a()
            .setProductDetailsParamsList(listOf(skuBuilder.a()))

        // Returns as soon as the flow is launched; the purchase result itself arrives later in
        // onPurchasesUpdated.
        return billingClient!!.launchBillingFlow(activity, billingFlowBuilder.a())
    }

    /**
     * Optional extra receiver that is invoked before the dispatcher in onPurchasesUpdated.
     */
    private var callback: ((result: Int, result_string: String, purchases: MutableList<Purchase>?) -> Unit)? =
        null


    inner class PurchasesListener : ConnectionStateListener {

        override fun onPurchasesUpdated(
            billingResult: BillingResult,
            purchases: List<Purchase>?
        ) {
            // Updates with no purchases, or whose first purchase has d() equal to PENDING, return
            // without notifying anyone, whatever the result says.
            if (purchases == null || purchases.isEmpty() || purchases[0].d() == Purchase.PurchaseState.PENDING) {
                return
            }

            mainHandler.post {
                // Copied so the dispatcher and callback get their own mutable list rather than the
                // client's list.
                val items = ArrayList<Purchase>()
                items.addAll(purchases)
                callback?.invoke(
                    billingResult.b(),
                    billingResult.describe(),
                    items as MutableList<Purchase>?
                )
                resultDispatcher.notifyPurchase(
                    billingResult.isResponseOk(), billingResult.describe(), items
                )
            }
        }
    }

    /**
     * Created during construction and read only in startConnection, which runs after construction,
     * so it is set by the time it is used.
     */
    private val updateListener = PurchasesListener()
}
