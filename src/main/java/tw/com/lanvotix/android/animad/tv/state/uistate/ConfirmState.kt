/*
 * Three cases for a billing Purchase: no purchase, or a Purchase held in either the Required or
 * the Confirmed case.
 */
package tw.com.lanvotix.android.animad.tv.state.uistate

import com.android.billingclient.api.Purchase

sealed class ConfirmState {
    data object NoPurchase : ConfirmState()

    data class Required (
        val purchase: Purchase,
    ) : ConfirmState()

    data class Confirmed (
        val purchase: Purchase,
    ) : ConfirmState()
}
