/*
 * Serves one monthly subscription product through an IapManager and keeps its flags in
 * SharedPreferences. Each billing operation picks one of two paths by needsBackwardCompat:
 * SKU-based queries when it is true, product-detail queries otherwise. Each async result goes to a
 * matching private result method that receives the repository as a parameter. A purchase check
 * reports the first unacknowledged subscription as needing confirmation; when there is none it
 * reports NoPurchase and stores false, so shouldCheckIapConfirm returns false from then on.
 * Construction sets up the billing service connection unless the service is ready and billing is
 * available.
 */
package tw.com.lanvotix.android.animad.tv.repository

import android.app.Activity
import android.content.SharedPreferences

import androidx.core.content.edit

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

import tw.com.lanvotix.android.animad.iap.IapEventListener
import tw.com.lanvotix.android.animad.iap.IapManager
import tw.com.lanvotix.android.animad.tv.state.uistate.ConfirmState
import tw.com.lanvotix.android.animad.util.RemoteConfigManager

/**
 * Every query and every purchase launch uses the single product id "vip_monthly_subscription".
 */
class TvPaymentRepositoryImpl(
    private val prefs: SharedPreferences,
    private val remoteConfig: RemoteConfigManager,
    private val iapManager: IapManager
) : TvPaymentRepository {

    private fun checkIapConfirm(callback: (ConfirmState) -> Unit) {
        // Only subscription purchases are queried; one-time purchases never reach the confirmation
        // check.
        iapManager.queryPurchasedInventoryAsync(
            BillingClient.SkuType.SUBS
        ) { result, purchases ->
            checkIapConfirmResult(callback, this, result, purchases)
        }
    }

    private fun checkIapConfirmCompat(callback: (ConfirmState) -> Unit) {
        iapManager.querySkuPurchasedInventoryAsync(
            BillingClient.SkuType.SUBS
        ) { result, purchases ->
            checkIapConfirmCompatResult(callback, this, result, purchases)
        }
    }

    override fun queryShopInventory(onPriceAvailable: ((price: String, isTaiwan: Boolean) -> Unit)?) {
        if (iapManager.needsBackwardCompat) {
            queryShopInventoryCompat(onPriceAvailable)
        } else {
            iapManager.queryShopInventoryAsync(
                "vip_monthly_subscription",
                BillingClient.SkuType.SUBS
            ) { result, products ->
                queryShopInventoryResult(
                    onPriceAvailable,
                    this@TvPaymentRepositoryImpl,
                    result,
                    products
                )
            }
        }
    }

    private fun queryShopInventoryCompat(onPriceAvailable: ((price: String, isTaiwan: Boolean) -> Unit)?) {
        iapManager.querySkuShopInventoryAsync(
            BillingClient.SkuType.SUBS,
            mutableListOf("vip_monthly_subscription")
        ) { result, products ->
            queryShopInventoryCompatResult(
                onPriceAvailable,
                this@TvPaymentRepositoryImpl,
                result,
                products
            )
        }
    }

    private fun checkIapConfirmResult(
        callback: (ConfirmState) -> Unit,
        repo: TvPaymentRepositoryImpl,
        result: BillingResult,
        purchases: List<Purchase>
    ) {
        // Only the purchase list decides the outcome, and the BillingResult is not read. For
        // example, with [acknowledged A, unacknowledged B] the result is Required(B).
        val not = purchases.firstOrNull { !it.isAcknowledged }
        if (not != null) {
            callback(ConfirmState.Required(not))
        } else {
            callback(ConfirmState.NoPurchase)
            // Stored only after the callback runs. Acknowledged purchases also end up here, so a
            // list with only acknowledged purchases is reported as NoPurchase.
            repo.saveShouldCheckIapConfirm(false)
        }
    }

    private fun checkIapConfirmCompatResult(
        callback: (ConfirmState) -> Unit,
        repo: TvPaymentRepositoryImpl,
        result: BillingResult,
        purchases: List<Purchase>
    ) {
        // Same decision as checkIapConfirmResult, applied to the list from the SKU-based query.
        val not = purchases.firstOrNull { !it.isAcknowledged }
        if (not != null) {
            callback(ConfirmState.Required(not))
        } else {
            callback(ConfirmState.NoPurchase)
            repo.saveShouldCheckIapConfirm(false)
        }
    }

    private fun queryShopInventoryResult(
        onPriceAvailable: ((price: String, isTaiwan: Boolean) -> Unit)?,
        repo: TvPaymentRepositoryImpl,
        result: BillingResult,
        products: List<*>
    ) {
        // Price and currency come from the manager's own properties, not from the products list
        // passed in. A null callback means nothing is reported.
        onPriceAvailable?.invoke(repo.iapManager.productPrice, repo.iapManager.isTaiwanCurrency())
    }

    private fun queryShopInventoryCompatResult(
        onPriceAvailable: ((price: String, isTaiwan: Boolean) -> Unit)?,
        repo: TvPaymentRepositoryImpl,
        result: BillingResult,
        products: List<*>
    ) {
        onPriceAvailable?.invoke(repo.iapManager.productPrice, repo.iapManager.isTaiwanCurrency())
    }

    override fun checkShouldShowIapAnnounce(): Boolean {
        // With no announcement in remote config, the announcement is never shown, whatever the
        // stored flags say.
        if (remoteConfig.iapAnnounceJson.isJsonNull) {
            return false
        }
        // Defaults to true, so the announcement shows until saveShouldShowIapAnnounce stores
        // false.
        val newFlag = prefs.getBoolean("show_iap_announce", true)
        if (newFlag) return true
        val lastModified = prefs.getString("iap_announce_last_modified_time", "") ?: ""
        val countdownExpire = remoteConfig.iapAnnounceJson
            .takeIf { it.has("last_modified_time") }
            ?.get("last_modified_time")?.asString ?: ""
        // Lexicographic string comparison. A stored "" against any non-empty remote value gives
        // true. A missing remote key gives "", and nothing sorts before "", so the result is
        // false.
        return lastModified < countdownExpire
    }

    override fun saveShouldShowIapAnnounce(shouldShow: Boolean, lastModifiedTime: String) {
        // Both keys are written in one edit batch, which is applied asynchronously.
        prefs.edit {
            putBoolean("show_iap_announce", shouldShow)
            putString("iap_announce_last_modified_time", lastModifiedTime)
        }
    }

    override fun shouldCheckIapConfirm(): Boolean {
        // Defaults to true, so the check keeps running until a check finds no unacknowledged
        // purchase and stores false.
        return prefs.getBoolean("iap_should_check_confirm", true)
    }

    override fun setIapEventListener(listener: IapEventListener?) {
        iapManager.setEventListener(listener)
    }

    override fun checkPurchaseConfirmed(onResult: (ConfirmState) -> Unit) {
        // Checking purchases does not start a purchase flow; launchPurchaseFlow also does this
        // check and starts a flow only when the purchase list is empty.
        if (iapManager.needsBackwardCompat) {
            checkIapConfirmCompat(onResult)
        } else {
            checkIapConfirm(onResult)
        }
    }

    override fun reconfirmPurchase(
        purchase: Purchase,
        callback: IapManager.VerifyPurchaseCallback
    ) {
        // Passes straight through to IapManager, and the result arrives through the callback.
        iapManager.reconfirmPurchase(purchase, callback)
    }

    override fun handlePurchase(purchase: Purchase, callback: IapManager.VerifyPurchaseCallback) {
        iapManager.verifyPurchase(purchase, callback)
    }

    override fun fetchPurchaseToken(callback: IapManager.FetchPurchaseSnapshotTokenCallback) {
        iapManager.fetchPurchaseSnapshotToken(callback)
    }

    override fun getProductPrice(): String {
        return iapManager.productPrice
    }

    override fun isTaiwanCurrency(): Boolean {
        return iapManager.isTaiwanCurrency()
    }

    override fun launchPurchaseFlow(
        activity: Activity,
        onExistingPurchase: ((ConfirmState) -> Unit)?
    ) {
        // The same needsBackwardCompat switch as the queries, so the purchase lookup and the flow
        // that starts use matching SKU or product APIs.
        if (iapManager.needsBackwardCompat) {
            initPurchaseFlowCompat(activity, onExistingPurchase)
        } else {
            initPurchaseFlow(activity, onExistingPurchase)
        }
    }

    override fun saveShouldCheckIapConfirm(shouldCheck: Boolean) {
        prefs.edit { putBoolean("iap_should_check_confirm", shouldCheck) }
    }

    // Reports an existing purchase, or starts a new purchase when there is none
    private fun initPurchaseFlowCompatResult(
        callback: ((ConfirmState) -> Unit)?,
        repo: TvPaymentRepositoryImpl,
        activity: Activity,
        result: BillingResult,
        purchases: List<Purchase>
    ) {
        // Any existing purchase blocks a new flow. Confirmed carries the first purchase, which is
        // acknowledged because this branch runs only when no purchase is unacknowledged.
        if (purchases.isNotEmpty()) {
            val any = purchases.firstOrNull { !it.isAcknowledged }
            if (any != null) {
                callback?.invoke(ConfirmState.Required(any))
            } else {
                callback?.invoke(ConfirmState.Confirmed(purchases.first()))
            }
        } else {
            // If the SKU details are not loaded, getSkuDetails returns null, no flow starts and
            // the callback is not called.
            repo.iapManager.getSkuDetails("vip_monthly_subscription")?.let {
                repo.iapManager.initSkuPurchaseFlow(activity, it)
            }
        }
    }

    private fun initPurchaseFlowResult(
        callback: ((ConfirmState) -> Unit)?,
        repo: TvPaymentRepositoryImpl,
        activity: Activity,
        result: BillingResult,
        purchases: List<Purchase>
    ) {
        // Same branching as the SKU-based result: Required for an unacknowledged purchase,
        // Confirmed for an acknowledged one, and a new flow only when the list is empty.
        if (purchases.isNotEmpty()) {
            val any = purchases.firstOrNull { !it.isAcknowledged }
            if (any != null) {
                callback?.invoke(ConfirmState.Required(any))
            } else {
                callback?.invoke(ConfirmState.Confirmed(purchases.first()))
            }
        } else {
            // A null product-details result means no flow starts and nothing is reported, so the
            // caller sees no response.
            repo.iapManager.getProductDetails("vip_monthly_subscription")?.let {
                repo.iapManager.initPurchaseFlow(activity, it)
            }
        }
    }

    private fun initPurchaseFlowCompat(
        activity: Activity,
        onExistingPurchase: ((ConfirmState) -> Unit)?
    ) {
        iapManager.querySkuPurchasedInventoryAsync(
            BillingClient.SkuType.SUBS
        ) { result, purchases ->
            initPurchaseFlowCompatResult(onExistingPurchase, this, activity, result, purchases)
        }
    }

    private fun initPurchaseFlow(activity: Activity, onExistingPurchase: ((ConfirmState) -> Unit)?) {
        iapManager.queryPurchasedInventoryAsync(
            BillingClient.SkuType.SUBS
        ) { result, purchases ->
            initPurchaseFlowResult(onExistingPurchase, this, activity, result, purchases)
        }
    }

    init {
        var serviceReady = false
        // Both conditions must hold; if either fails, the billing service connection is set up at
        // construction time.
        if (iapManager.isServiceReady() && iapManager.isBillingAvailable()) {
            serviceReady = true
        }
        if (!serviceReady) {
            iapManager.setupServiceConnection()
        }
    }
}
