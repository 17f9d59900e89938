/*
 * Immutable state for the payment screen: visibility flags for an announcement, a login page and
 * several notices, plus the purchase-token, purchase, confirm and billing states.
 */
package tw.com.lanvotix.android.animad.tv.state.uistate

import tw.com.lanvotix.android.animad.tv.state.modelstate.VisibleState

/**
 * Defaults describe a fresh screen: only the announcement is shown, every notice is hidden, and
 * billing starts NotPrepared.
 */
data class PaymentUiState(
    val iapAnnounceState: VisibleState = VisibleState.Show,
    val loginPageState: VisibleState = VisibleState.Hide,
    val billingUnavailableNotice: VisibleState = VisibleState.Hide,
    val playStoreLoginNotice: VisibleState = VisibleState.Hide,
    val playStoreErrorNotice: VisibleState = VisibleState.Hide,
    val vipAlreadyPurchasedNotice: VisibleState = VisibleState.Hide,
    val accountLinkNotice: VisibleState = VisibleState.Hide,
    val ageAuthNotice: VisibleState = VisibleState.Hide,
    val purchaseTokenState: PurchaseTokenState = PurchaseTokenState.Idle,
    val purchaseState: PurchaseState = PurchaseState.Idle,
    val confirmState: ConfirmState = ConfirmState.NoPurchase,
    val billingState: BillingState = BillingState.NotPrepared,
)
