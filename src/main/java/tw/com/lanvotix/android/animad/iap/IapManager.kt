/*
 * Sits between the app and IapClient, forwarding billing events to an optional IapEventListener
 * and caching query results in public fields. It also derives a display price for
 * vip_monthly_subscription and confirms purchases with a server. Confirmation makes two requests
 * to one endpoint: a GET that yields a token kept in snapshotToken, then a POST with the product
 * id, purchase token, snapshot token and csrf token. verifyPurchase refetches a missing token once
 * and reposts a failed confirmation once, guarded by flags that handlePurchase resets per
 * purchase. Once orderConfirmed is set, later verifications report onOrderConfirmed without any
 * request.
 */
package tw.com.lanvotix.android.animad.iap

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.SkuDetails
import com.google.gson.JsonObject
import tw.com.lanvotix.android.account.BahamutAccount
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler
import tw.com.lanvotix.android.api.RequestParams

private const val TAG = "IapManager"

/**
 * An error message equal to this is treated as an order the server already has, and counts as
 * confirmed.
 */
private const val ERROR_MSG_ORDER_ALREADY_EXIST = "此訂單編號已存在"

/**
 * The listener may be swapped or cleared at any time; events arriving while it is null are
 * dropped.
 */
class IapManager(context: Context, private val bahamut: BahamutAccount, private var listener: IapEventListener? = null) {

    /**
     * Both are lazy, so no BillingClient is built until something reads iapClient, such as
     * setupServiceConnection or needsBackwardCompat.
     */
    private val iapBillingEventListener: IapClient.BillingEventListener by lazy { initBillingEventListener() }
    private val iapClient: IapClient by lazy { IapClient(context, iapBillingEventListener) }
    val needsBackwardCompat: Boolean by lazy { iapClient.needsBackwardCompat }

    private var disableVerify = false

    /**
     * Filled by fetchPurchaseSnapshotToken and sent with each confirmation POST; an empty value
     * makes verifyPurchase fetch it first.
     */
    private var snapshotToken = ""
    /**
     * Set when the server accepts the order or reports it as existing; nothing in this class
     * clears it, so it lasts for the manager's lifetime.
     */
    private var orderConfirmed = false
    /**
     * One-shot guards for the confirmation retry and the token refetch in verifyPurchase;
     * handlePurchase resets both.
     */
    private var hasRetryOrderConfirm = false
    private var hasTryTokenRefetch = false

    /**
     * Caches of the latest query of each kind; a failed query stores an empty list, and null means
     * no query of that kind has finished yet.
     */
    var purchases: List<Purchase>? = null
    var skusDetails: List<SkuDetails>? = null
    var productsDetails: List<ProductDetails>? = null
    /**
     * Formatted as number, space and currency code, such as 150.00 TWD; stays empty until a
     * details query finds the monthly subscription.
     */
    var productPrice = ""
        private set

    var historyRecords: List<PurchaseHistoryRecord>? = null

    /**
     * Keeps the span from the first digit to the last digit, then drops everything except digits
     * and dots. For NT$1,250.00 the indexes are 3 and 10, the span is 1,250.00, and the result is
     * 1250.00.
     */
    private fun getCurrency(text: String): String {
        val firstNumber = text.indexOfFirst { it.isDigit() }
        val lastNumber = text.indexOfLast { it.isDigit() }
        return text.substring(firstNumber, lastNumber + 1)
            .filter { it.isDigit() || it == '.' }
    }

    /**
     * Forwards each IapClient event to whatever listener is set when the event arrives.
     */
    private fun initBillingEventListener(): IapClient.BillingEventListener {
        return object : IapClient.BillingEventListener {
            override fun onBillingClientSetupFinished() {
                listener?.onBillingClientSetupFinished()
            }

            override fun onPurchasesUpdated(result: BillingResult, list: List<Purchase>) {
                listener?.onPurchasesUpdated(result, list)
            }

            override fun onBillingClientSetupFailed(result: BillingResult) {
                listener?.onBillingClientSetupFailed(result)
            }

            override fun onPurchaseAcknowledged(result: BillingResult) {
                listener?.onPurchaseAcknowledged(result)
            }
        }
    }

    /**
     * Reads the first offer of vip_monthly_subscription whose basePlanId is p1m and uses only its
     * first pricing phase; productPrice keeps its old value when either is missing.
     */
    private fun updateProductPrice(productDetails: List<ProductDetails>) {
        productDetails.find { it.productId == "vip_monthly_subscription" }
            ?.subscriptionOfferDetails
            ?.find { it.basePlanId == "p1m" }
            ?.let {
                val phase = it.pricingPhases.pricingPhaseList[0]
                productPrice = getCurrency(phase.formattedPrice) + " " + phase.priceCurrencyCode
            }
    }

    /**
     * Sku counterpart of updateProductPrice, using the sku's price string and currency code.
     */
    private fun updateSkuProductPrice(skuDetails: List<SkuDetails>) {
        skuDetails.find { it.sku == "vip_monthly_subscription" }
            ?.let { productPrice = getCurrency(it.price) + " " + it.priceCurrencyCode }
    }

    fun acknowledgePurchase(purchase: Purchase) {
        iapClient.acknowledgePurchase(purchase)
    }

    /**
     * Stores the token in snapshotToken before calling back, so a later verifyPurchase can use it
     * even when no callback is passed.
     */
    fun fetchPurchaseSnapshotToken(callback: FetchPurchaseSnapshotTokenCallback? = null) {
        val params = RequestParams()
        params.put("bahamutCsrfToken", bahamut.csrfToken)
        bahamut.get(GOOGLE_IAP_CONFIRM_URL, params, object : BahamutResponseHandler(true) {
            override fun onSuccess(json: JsonObject?) {
                // A missing or JSON-null field becomes the empty string.
                snapshotToken = json?.get("snapshotToken")
                    ?.takeIf { it.isJsonNull.not() }
                    ?.asString
                    .orEmpty()
                if (snapshotToken.isEmpty()) {
                    // An empty token is reported as an error with code 0, not as success.
                    callback?.onError(0, "token fetched but empty")
                } else {
                    callback?.onSuccess(snapshotToken)
                }
            }

            override fun onError(code: Int, message: String?) {
                callback?.onError(code, message.orEmpty())
            }

            override fun onFailure(ex: Exception?) {
                // A null exception is replaced, so the callback always receives a non-null one.
                callback?.onFailure(ex ?: Exception(""))
            }
        })
    }

    fun getProductDetails(productId: String): ProductDetails? {
        return productsDetails?.find { it.productId == productId }
    }

    fun getSkuDetails(skuId: String): SkuDetails? {
        return skusDetails?.find { it.sku == skuId }
    }

    /**
     * Only PURCHASED purchases are verified, and others go to onPurchaseStateError. Resetting both
     * guards here gives each handled purchase one token refetch and one confirmation retry.
     */
    fun handlePurchase(purchase: Purchase, callback: VerifyPurchaseCallback? = null) {
        if (Purchase.PurchaseState.PURCHASED == purchase.purchaseState) {
            hasTryTokenRefetch = false
            hasRetryOrderConfirm = false
            verifyPurchase(purchase, callback)
        } else callback?.onPurchaseStateError(0, "non-purchased state : " + purchase.purchaseState)
    }

    fun initPurchaseFlow(activity: Activity, productDetails: ProductDetails, offerIndex: Int = 0) {
        iapClient.initPurchaseFlow(activity, productDetails, offerIndex)
    }

    fun initSkuPurchaseFlow(activity: Activity, skuDetails: SkuDetails) {
        iapClient.initSkuPurchaseFlow(activity, skuDetails)
    }

    /**
     * True while the code is still -1 before any setup result, and for every code other than
     * BILLING_UNAVAILABLE.
     */
    fun isBillingAvailable(): Boolean {
        return BillingClient.BillingResponseCode.BILLING_UNAVAILABLE != iapClient.billingClientResponseCode
    }

    fun isServiceReady(): Boolean {
        return iapClient.isServiceConnected
    }

    /**
     * True for a TWD price, and whenever no price has been parsed. That covers before any
     * successful details query and when vip_monthly_subscription is absent from the results.
     */
    fun isTaiwanCurrency(): Boolean = productPrice.isBlank() || productPrice.endsWith("TWD")

    /**
     * On a non-OK result the records become an empty list. onResult runs before historyRecords is
     * assigned, so the callback still sees the previous cache.
     */
    fun queryPurchaseHistoryAsync(productType: String, onResult: ((BillingResult, List<PurchaseHistoryRecord>) -> Unit)? = null) {
        iapClient.queryPurchaseHistoryAsync(productType) { result, list ->
            val records = if (result.responseCode == BillingClient.BillingResponseCode.OK) list else emptyList()
            onResult?.invoke(result, records)
            historyRecords = records
        }
    }

    /**
     * Same order as queryPurchaseHistoryAsync: the callback runs first, then purchases is
     * replaced.
     */
    fun queryPurchasedInventoryAsync(productType: String, onResult: ((BillingResult, List<Purchase>) -> Unit)? = null) {
        iapClient.queryPurchasesAsync(productType) { result, list ->
            val purchaseList = if (result.responseCode == BillingClient.BillingResponseCode.OK) list else emptyList()
            onResult?.invoke(result, purchaseList)
            purchases = purchaseList
        }
    }

    /**
     * Only an OK result updates productPrice and keeps the list; otherwise both the callback and
     * productsDetails get an empty list.
     */
    fun queryShopInventoryAsync(productId: String, productType: String, onResult: ((BillingResult, List<ProductDetails>) -> Unit)? = null) {
        iapClient.queryProductDetailsAsync(productId, productType) { result, list ->
            val details = list.takeIf { result.responseCode == BillingClient.BillingResponseCode.OK }
                ?.let { updateProductPrice(list); list } ?: emptyList()
            onResult?.invoke(result, details)
            productsDetails = details
        }
    }

    fun querySkuPurchaseHistoryAsync(skuType: String, onResult: ((BillingResult, List<PurchaseHistoryRecord>) -> Unit)? = null) {
        iapClient.querySkuPurchaseHistoryAsync(skuType) { result, list ->
            val records = if (result.responseCode == BillingClient.BillingResponseCode.OK) list else emptyList()
            onResult?.invoke(result, records)
            historyRecords = records
        }
    }

    fun querySkuPurchasedInventoryAsync(skuType: String, onResult: ((BillingResult, List<Purchase>) -> Unit)? = null) {
        iapClient.querySkuPurchasesAsync(skuType) { result, list ->
            val purchaseList = if (result.responseCode == BillingClient.BillingResponseCode.OK) list else emptyList()
            onResult?.invoke(result, purchaseList)
            purchases = purchaseList
        }
    }

    /**
     * Sku counterpart of queryShopInventoryAsync, updating productPrice from sku details.
     */
    fun querySkuShopInventoryAsync(skuType: String, skuList: List<String>, onResult: ((BillingResult, List<SkuDetails>) -> Unit)? = null) {
        iapClient.querySkusDetailsAsync(skuType, skuList) { result, list ->
            val details = list.takeIf { result.responseCode == BillingClient.BillingResponseCode.OK }
                ?.let { updateSkuProductPrice(list); list } ?: emptyList()
            onResult?.invoke(result, details)
            skusDetails = details
        }
    }

    /**
     * Always fetches a fresh token before verifying, and resets neither the retry guards nor
     * orderConfirmed.
     */
    fun reconfirmPurchase(purchase: Purchase, callback: VerifyPurchaseCallback?) {
        fetchPurchaseSnapshotToken(object : FetchPurchaseSnapshotTokenCallback {
            override fun onSuccess(snapshotToken: String) {
                verifyPurchase(purchase, callback)
            }

            override fun onError(code: Int, message: String) {
                callback?.onError(code, message)
            }

            override fun onFailure(e: Exception) {
                callback?.onFailure(e)
            }
        })
    }

    /**
     * Clearing the listener stops later billing events from being forwarded; setEventListener can
     * attach one again.
     */
    fun release() {
        iapClient.release()
        listener = null
    }

    fun setEventListener(listener: IapEventListener?) {
        this.listener = listener
    }

    fun setupServiceConnection() {
        iapClient.setupBillingConnection()
    }

    /**
     * 下單確認，snapshotToken 取得失敗會重試一次
     */
    fun verifyPurchase(purchase: Purchase, callback: VerifyPurchaseCallback? = null) {
        // Branch order matters: an already confirmed order short-circuits before the token check,
        // and the token is fetched before any POST.
        when {
            orderConfirmed -> callback?.onOrderConfirmed()
            disableVerify -> return
            snapshotToken.isEmpty() -> {
                // After a successful fetch the recursive call always sees a non-empty token,
                // because onSuccess only comes with one, so it goes on to the POST branch. When
                // the guard is already set, an empty token ends in the empty token error.
                if (hasTryTokenRefetch.not()) {
                    hasTryTokenRefetch = true
                    fetchPurchaseSnapshotToken(object : FetchPurchaseSnapshotTokenCallback {
                        override fun onSuccess(snapshotToken: String) {
                            verifyPurchase(purchase, callback)
                        }

                        override fun onError(code: Int, message: String) {
                            callback?.onError(code, message)
                        }

                        override fun onFailure(e: Exception) {
                            callback?.onFailure(e)
                        }
                    })
                } else callback?.onError(0, "empty token")
            }
            else -> {
                // Only vip_monthly_subscription is confirmed, and a purchase of any other product
                // gets the sku not found error. needsBackwardCompat decides whether the purchase's
                // skus list or products list is searched.
                val productId = when (needsBackwardCompat) {
                    true -> purchase.skus.find { it == "vip_monthly_subscription" }
                    else -> purchase.products.find { it == "vip_monthly_subscription" }
                }
                when (productId) {
                    null -> callback?.onError(0, "sku not found")
                    else -> {
                        val params = RequestParams()
                        params.put("productId", productId)
                        params.put("purchaseToken", purchase.purchaseToken)
                        params.put("snapshotToken", snapshotToken)
                        params.put("bahamutCsrfToken", bahamut.csrfToken)
                        bahamut.post(GOOGLE_IAP_CONFIRM_URL, params, object : BahamutResponseHandler(true) {
                            override fun onSuccess(json: JsonObject?) {
                                // Marks the order confirmed, so later calls for any purchase
                                // return onOrderConfirmed without a request.
                                orderConfirmed = true
                                callback?.onSuccess()
                            }

                            override fun onError(code: Int, message: String?) {
                                when (message.orEmpty() == ERROR_MSG_ORDER_ALREADY_EXIST) {
                                    true -> {
                                        orderConfirmed = true
                                        callback?.onOrderConfirmed()
                                    }
                                    else -> {
                                        // 重試 order confirm
                                        if (hasRetryOrderConfirm.not()) {
                                            hasRetryOrderConfirm = true
                                            // The repeat goes through verifyPurchase again and
                                            // reposts with the current snapshotToken; a second
                                            // server error reaches the callback.
                                            verifyPurchase(purchase, callback)
                                        } else callback?.onError(code, message.orEmpty())
                                    }
                                }
                            }

                            // Transport failures are not retried, unlike server errors.
                            override fun onFailure(ex: Exception?) {
                                callback?.onFailure(ex ?: Exception(""))
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * onSuccess always receives a non-empty token; an empty one arrives as onError with code 0.
     */
    interface FetchPurchaseSnapshotTokenCallback {

        fun onSuccess(snapshotToken: String)

        fun onError(code: Int, message: String)

        fun onFailure(e: Exception)
    }

    /**
     * onSuccess means the server accepted this confirmation, and onOrderConfirmed means the order
     * was already confirmed, either locally or by the server's already-exists message.
     * onPurchaseStateError means the purchase was not in the PURCHASED state.
     */
    interface VerifyPurchaseCallback {

        fun onSuccess()

        fun onOrderConfirmed()

        fun onError(code: Int, message: String)

        fun onFailure(e: Exception)

        fun onPurchaseStateError(code: Int, message: String)
    }

    companion object {
        // Endpoint for both fetching the snapshot token and confirming the order
        private const val GOOGLE_IAP_CONFIRM_URL = "https://api.service.example/mobile_app/anime/v1/google_iap_confirm.php"
    }
}
