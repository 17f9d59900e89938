/*
 * Declares the payment operations the TV screens use: product price and currency, a shop inventory
 * query that reports the price through a callback, stored flags for the IAP announcement and the
 * purchase-confirmation check, and calls to verify, reconfirm or launch a purchase and to fetch a
 * purchase token.
 */
package tw.com.lanvotix.android.animad.tv.repository

import android.app.Activity

import com.android.billingclient.api.Purchase

import tw.com.lanvotix.android.animad.iap.IapEventListener
import tw.com.lanvotix.android.animad.iap.IapManager
import tw.com.lanvotix.android.animad.tv.state.uistate.ConfirmState

interface TvPaymentRepository {
    fun getProductPrice(): String
    fun isTaiwanCurrency(): Boolean

    /**
     * The callback may be null, and then the query runs with nothing reported back.
     */
    fun queryShopInventory(onPriceAvailable: ((price: String, isTaiwan: Boolean) -> Unit)?)

    fun checkShouldShowIapAnnounce(): Boolean

    fun saveShouldShowIapAnnounce(shouldShow: Boolean, lastModifiedTime: String)

    fun shouldCheckIapConfirm(): Boolean

    fun setIapEventListener(listener: IapEventListener?)

    // Reports the first unacknowledged purchase, or that there is none
    fun checkPurchaseConfirmed(onResult: (ConfirmState) -> Unit)

    fun reconfirmPurchase(purchase: Purchase, callback: IapManager.VerifyPurchaseCallback)

    fun handlePurchase(purchase: Purchase, callback: IapManager.VerifyPurchaseCallback)

    fun saveShouldCheckIapConfirm(shouldCheck: Boolean)

    /**
     * The callback receives a state only when a purchase already exists; otherwise a new purchase
     * flow starts.
     */
    fun launchPurchaseFlow(activity: Activity, onExistingPurchase: ((ConfirmState) -> Unit)?)

    fun fetchPurchaseToken(callback: IapManager.FetchPurchaseSnapshotTokenCallback)
}
