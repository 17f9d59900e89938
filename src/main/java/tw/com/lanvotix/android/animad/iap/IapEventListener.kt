/*
 * Receives billing events: setup finishing or failing, purchases updating and acknowledgements,
 * all but setup success with a BillingResult.
 */
package tw.com.lanvotix.android.animad.iap

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

interface IapEventListener {
    fun onBillingClientSetupFinished()

    fun onBillingClientSetupFailed(result: BillingResult)

    fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>)

    fun onPurchaseAcknowledged(result: BillingResult)
}
