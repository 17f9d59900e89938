/*
 * Wraps a Play Billing Library BillingClient so each request runs over a connected service and
 * billing events reach one BillingEventListener. Every public request goes through
 * executeServiceRequest. It runs the request at once when isServiceConnected is set, or else hands
 * it to startServiceConnection as the action to run after a successful setup. Connection outcomes
 * update isServiceConnected, billingClientResponseCode and the shared retryBackoff. Purchase
 * updates from the client are forwarded to the listener, with a null list turned into an empty
 * one. Product-details and older sku-details variants both exist, and needsBackwardCompat tells
 * callers which set to use.
 */
package tw.com.lanvotix.android.animad.iap

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.FeatureType
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingClient.SkuType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener

/**
 * Callers construct it, call setupBillingConnection, and call release when done; every connection
 * and purchase outcome reaches the listener passed in here.
 */
class IapClient (context: Context, private val listener: BillingEventListener) {
    interface BillingEventListener {
        /**
         * Invoked when [BillingClient.startConnection]'s callback did not return [BillingClient.BillingResponseCode.OK].
         */
        fun onBillingClientSetupFailed(billingResult: BillingResult)

        /**
         * Invoked when [BillingClient.startConnection]'s callback returns ok.
         */
        fun onBillingClientSetupFinished()

        /**
         * Handles a response to [BillingClient.acknowledgePurchase].
         * @see BillingClient.acknowledgePurchase
         */
        fun onPurchaseAcknowledged(billingResult: BillingResult)

        /**
         * Invoked by the Google Play Billing Library to notify of an update in purchases.
         * @see PurchasesUpdatedListener.onPurchasesUpdated
         */
        fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>)
    }

    private val billingClient: BillingClient
    /**
     * Main-looper handler used only to schedule delayed reconnect attempts.
     */
    private val handler by lazy {
        Handler(Looper.getMainLooper())
    }
    /**
     * Computed once on first read and then cached; it is true when the client does not answer OK
     * for PRODUCT_DETAILS, and callers then use the sku-based methods.
     */
    val needsBackwardCompat by lazy {
        !isFeatureSupported(FeatureType.PRODUCT_DETAILS)
    }
    private val purchaseUpdateListener: PurchasesUpdatedListener
    /**
     * Delay in seconds before the next reconnect; doubled after each scheduled retry fires and
     * reset to 1 on a successful setup.
     */
    private var retryBackoff = 1

    /**
     * Last setup response code, or -1 until the first onBillingSetupFinished arrives.
     */
    var billingClientResponseCode: Int = -1
        private set

    /**
     * Only success is wired here because setup failures already reach the listener through the
     * failure branch of startServiceConnection.
     */
    fun setupBillingConnection() {
        startServiceConnection { listener.onBillingClientSetupFinished() }
    }

    /**
     * Ends the connection only if the client reports ready; isServiceConnected is not cleared
     * here.
     */
    fun release() {
        if (billingClient.isReady) {
            billingClient.endConnection()
        }
    }

    /**
     * The purchase result arrives later through onPurchasesUpdated, not from this call.
     */
    fun initSkuPurchaseFlow(activity: Activity, skuDetails: SkuDetails) {
        executeServiceRequest {
            val flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
            billingClient.launchBillingFlow(activity, flowParams)
        }
    }

    fun initPurchaseFlow(activity: Activity, productDetails: ProductDetails, offerIndex: Int) {
        executeServiceRequest {
            // Uses the offer at offerIndex from the product's subscription offers, so offerIndex
            // must be within that list. If the product has no subscription offer list, the lambda
            // returns and no flow is launched.
            val productDetailsParamsList = listOf(ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .setOfferToken(productDetails.subscriptionOfferDetails?.get(offerIndex)?.offerToken ?: return@executeServiceRequest)
                .build())
            val billingParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build()
            billingClient.launchBillingFlow(activity, billingParams)
        }
    }

    /**
     * Queries details for a single product id of the given type and passes the library's result
     * straight to onResult.
     */
    fun queryProductDetailsAsync(
        productId: String,
        @ProductType productType: String,
        onResult: (BillingResult, List<ProductDetails>) -> Unit) {
        executeServiceRequest {
            val productList = listOf(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(productType)
                    .build())
            val params = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build()
            billingClient.queryProductDetailsAsync(params, ProductDetailsResponseListener { billingResult, productDetails ->
                onResult(billingResult, productDetails)
            })
        }
    }

    fun querySkusDetailsAsync(@SkuType skuType: String, skusList: List<String>, onResult: (BillingResult, List<SkuDetails>) -> Unit) {
        executeServiceRequest {
            val skuDetailsParams = SkuDetailsParams.newBuilder()
                .setType(skuType)
                .setSkusList(skusList)
                .build()
            billingClient.querySkuDetailsAsync(skuDetailsParams, object : SkuDetailsResponseListener {
                override fun onSkuDetailsResponse(billingResult: BillingResult,
                                         skuDetailsList: MutableList<SkuDetails>?) {
                    // A null list from the library becomes an empty list, so onResult never sees
                    // null.
                    onResult(billingResult, skuDetailsList ?: emptyList())
                }
            })
        }
    }

    /**
     * Sku-type overload of queryPurchasesAsync, used on the backward-compatible path.
     */
    fun querySkuPurchasesAsync(@SkuType skuType: String, onResult: (BillingResult, List<Purchase>) -> Unit) {
        executeServiceRequest {
            billingClient.queryPurchasesAsync(skuType) { result, purchases ->
                onResult(result, purchases)
            }
        }
    }

    fun queryPurchasesAsync(@ProductType productType: String, onResult: (BillingResult, List<Purchase>) -> Unit) {
        executeServiceRequest {
            val params = QueryPurchasesParams.newBuilder()
                .setProductType(productType)
                .build()
            billingClient.queryPurchasesAsync(params) { result, purchases ->
                onResult(result, purchases)
            }
        }
    }

    fun querySkuPurchaseHistoryAsync(@SkuType skuType: String, onResult: (BillingResult, List<PurchaseHistoryRecord>) -> Unit) {
        executeServiceRequest {
            // Null history records become an empty list before onResult runs.
            billingClient.queryPurchaseHistoryAsync(skuType) { result, records ->
                onResult(result, records ?: emptyList())
            }
        }
    }

    fun queryPurchaseHistoryAsync(@ProductType productType: String, onResult: (BillingResult, List<PurchaseHistoryRecord>) -> Unit) {
        executeServiceRequest {
            val params = QueryPurchaseHistoryParams.newBuilder().setProductType(productType).build()
            billingClient.queryPurchaseHistoryAsync(params) { result, records ->
                onResult(result, records ?: emptyList())
            }
        }
    }

    /**
     * The outcome goes to listener.onPurchaseAcknowledged rather than to a per-call callback.
     */
    fun acknowledgePurchase(purchase: Purchase) {
        executeServiceRequest {
            val params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            billingClient.acknowledgePurchase(params) { billingResult ->
                listener.onPurchaseAcknowledged(billingResult)
            }
        }
    }

    /**
     * Set only by an OK setup result, and cleared on disconnect or setup failure;
     * executeServiceRequest reads it to decide whether to connect first.
     */
    var isServiceConnected = false
        private set

    /**
     * When connected, request.run() returns Unit, which is non-null, so the elvis branch is
     * skipped. When not connected, the when yields null, ?.run() is skipped, and
     * startServiceConnection receives the request to run after setup succeeds.
     */
    private fun executeServiceRequest(request: Runnable) = when (isServiceConnected) {
        true -> request
        else -> null
    }?.run() ?: startServiceConnection(request)

    /**
     * Compares the client's feature response to OK; any other code counts as unsupported.
     */
    private fun isFeatureSupported(@FeatureType feature: String) = with(billingClient) {
        isFeatureSupported(feature).responseCode == BillingResponseCode.OK
    }

    /**
     * Each call registers a fresh listener that captures executeOnSuccess, so a reconnect
     * triggered by that listener runs the same action again once setup succeeds.
     */
    fun startServiceConnection(executeOnSuccess: Runnable) {
        billingClient.startConnection(object : BillingClientStateListener {
            private fun retry() {
                handler.postDelayed({
                    startServiceConnection(executeOnSuccess)
                    // Doubled only after the new attempt starts, so the delay just used was the
                    // old value.
                    retryBackoff *= 2
                }, retryBackoff * 1000L)
            }

            /**
             * Called to notify that the connection to the billing service was lost
             */
            override fun onBillingServiceDisconnected() {
                isServiceConnected = false
                // Trace from a backoff of 1: successive disconnects schedule retries after 1, 2, 4
                // and 8 seconds. The backoff then reaches 16, which exceeds MAX_RETRY_BACKOFF, so
                // the next disconnect schedules nothing until a successful setup resets it.
                if (retryBackoff <= MAX_RETRY_BACKOFF) retry()
            }

            // A failed setup is reported to the listener and not retried here; only disconnects
            // schedule retries.
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val responseCode = billingResult.responseCode
                when (responseCode) {
                    BillingResponseCode.OK -> {
                        isServiceConnected = true
                        retryBackoff = 1
                        // Runs after isServiceConnected is set, so any request it makes through
                        // executeServiceRequest runs directly.
                        executeOnSuccess.run()
                    }
                    else -> {
                        isServiceConnected = false
                        listener.onBillingClientSetupFailed(billingResult)
                    }
                }
                // Recorded for both outcomes, after the pending action or the failure listener has
                // run.
                billingClientResponseCode = responseCode
            }
        })
    }

    /**
     * Runs after the property initializers above; handler and needsBackwardCompat are lazy, so
     * billingClient is assigned before either can read it.
     */
    init {
        purchaseUpdateListener = PurchasesUpdatedListener { billingResult, purchases ->
            listener.onPurchasesUpdated(billingResult, purchases ?: emptyList())
        }
        // Pending purchases are enabled, so updates may carry purchases that are not yet
        // PURCHASED; IapManager.handlePurchase verifies only PURCHASED ones.
        billingClient = BillingClient.newBuilder(context).setListener(purchaseUpdateListener).enablePendingPurchases().build()
    }
}

private const val TAG = "IapClient"

/**
 * Upper bound for retryBackoff in seconds; a disconnect schedules a retry only while the backoff
 * is at most this value.
 */
private const val MAX_RETRY_BACKOFF = 8
