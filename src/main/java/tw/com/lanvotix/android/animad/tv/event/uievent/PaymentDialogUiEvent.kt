/*
 * Events for the payment dialog: purchase and token state updates, visibility flags for notices
 * and errors, and a reconfirm request carrying a Play Billing Purchase.
 */
package tw.com.lanvotix.android.animad.tv.event.uievent

import com.android.billingclient.api.Purchase
import tw.com.lanvotix.android.animad.tv.state.uistate.PurchaseState
import tw.com.lanvotix.android.animad.tv.state.uistate.PurchaseTokenState

/**
 * Sealed, so a when over these events can be exhaustive without an else branch.
 */
sealed class PaymentDialogUiEvent {
    data class UpdatePurchaseState(
        val state: PurchaseState
    ) : PaymentDialogUiEvent()

    data class UpdatePurchaseTokenState(
        val state: PurchaseTokenState
    ) : PaymentDialogUiEvent()

    /**
     * visible shows or hides the notice; the other Boolean events below work the same way.
     */
    data class VipAlreadyPurchased(
        val visible: Boolean
    ) : PaymentDialogUiEvent()

    data class AccountLinkNotice(
        val visible: Boolean
    ) : PaymentDialogUiEvent()

    data class AgeAuthNotice(
        val visible: Boolean
    ) : PaymentDialogUiEvent()

    data class PlayStoreLoginRequired(
        val visible: Boolean
    ) : PaymentDialogUiEvent()

    data class BillingUnavailable(
        val visible: Boolean
    ) : PaymentDialogUiEvent()

    data class PlayStoreError(
        val visible: Boolean
    ) : PaymentDialogUiEvent()

    /**
     * Carries the Purchase itself rather than a visibility flag.
     */
    data class PurchaseReconfirmRequired(
        val purchase: Purchase
    ) : PaymentDialogUiEvent()
}
