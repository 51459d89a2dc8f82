/*
 * Supplies BillingController with the product id lists it works from; getInstance hands out one
 * shared controller.
 */
package billing

import app.billing.BillingController
import com.ixtafen.guoj.canvas.MyApplication

/** The app's billing: the in-app product "removead", no subscriptions. */
class BillingHolder private constructor() : BillingController(MyApplication.appContext) {
    override val inAppSkuIds = listOf("removead")
    override val subsSkuIds = emptyList<String>()

    companion object {
        private var instance: BillingHolder? = null

        // Built on the first call and kept, so later calls reuse it.
        fun getInstance(): BillingHolder = instance ?: BillingHolder().also { instance = it }
    }
}
