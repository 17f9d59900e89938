/*
 * Turns billing client callbacks into updates on the payment view model. A setup failure marks
 * billing as unavailable. A successful setup queries the shop price and, when the repository's
 * re-verify flag is set, checks whether a paid purchase still needs confirming. Purchase updates
 * reporting OK or ITEM_ALREADY_OWNED set that flag and pass each purchase to the repository
 * together with the view model's verify callback, which later clears or keeps the flag. The class
 * keeps no state of its own and writes everything through the view model's _uiState, repository
 * and uiEventHandler.
 */
package tw.com.lanvotix.android.animad.tv.viewmodel

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

import kotlinx.coroutines.flow.update

import tw.com.lanvotix.android.animad.iap.IapEventListener
import tw.com.lanvotix.android.animad.tv.event.uievent.PaymentDialogUiEvent
import tw.com.lanvotix.android.animad.tv.event.uievent.PaymentUiEvent
import tw.com.lanvotix.android.animad.tv.state.uistate.BillingState
import tw.com.lanvotix.android.animad.tv.state.uistate.ConfirmState
import tw.com.lanvotix.android.animad.tv.state.uistate.PurchaseError
import tw.com.lanvotix.android.animad.tv.state.uistate.PurchaseState

class TvPaymentIapEventListener(
    private val viewModel: TvPaymentViewModelImpl
) : IapEventListener {

    /**
     * Logs the failure code and message, then sets billingState to Unavailable; nothing here
     * retries the setup.
     */
    override fun onBillingClientSetupFailed(billingResult: BillingResult) {
        viewModel.debugLogError(
            "onBillingClientSetupFailed",
            billingResult.responseCode,
            billingResult.debugMessage
        )

        viewModel._uiState.update {
            it.copy(billingState = BillingState.Unavailable)
        }
    }

    override fun onBillingClientSetupFinished() {
        // 立即查詢庫存
        viewModel.repository.queryShopInventory { skuPrice, shouldResetPrice ->
            applyBillingReadyState(skuPrice, shouldResetPrice)
        }

        /**
         * 暫存IAP付款後重新驗證的旗標
         * 若為true, 則再次驗證是否已付款
         */
        if (viewModel.repository.shouldCheckIapConfirm()) {
            // The result arrives in a callback, and reconfirmRequiredPurchase acts only on
            // Required, so any other ConfirmState leaves the UI unchanged.
            viewModel.checkPurchaseConfirmed { state ->
                reconfirmRequiredPurchase(state)
            }
        }
    }

    override fun onPurchaseAcknowledged(billingResult: BillingResult) {
        // do nothing
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>) {

        // Any response code other than OK, ITEM_ALREADY_OWNED or ERROR matches no branch and
        // changes nothing.
        when (billingResult.responseCode) {
            // ITEM_ALREADY_OWNED is handled like OK, so an owned purchase is sent to server
            // verification again.
            BillingClient.BillingResponseCode.OK,
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                /**
                 * 暫存IAP付款後重新驗證的旗標: 在 iap 明確表示付款成功時
                 * 將旗標設定為需要重新驗證
                 */
                viewModel.repository.saveShouldCheckIapConfirm(true)

                // The flag is saved before verification starts, so it stays true until the verify
                // callback's onSuccess or onOrderConfirmed clears it; each purchase is verified
                // separately and reports to the same callback.
                purchases.forEach { purchase ->
                    viewModel.repository.handlePurchase(
                        purchase,
                        viewModel.iapVerifyPurchaseCallback
                    )
                }
            }

            BillingClient.BillingResponseCode.ERROR -> {
                // 顯示一般購買錯誤
                viewModel.debugLogError(
                    "onPurchasesUpdatedError",
                    billingResult.responseCode,
                    billingResult.debugMessage
                )

                // Routed through uiEventHandler, so it ends in updatePurchaseState with
                // purchaseState set to Error(BillingError).
                viewModel.uiEventHandler.onEvent(
                    PaymentUiEvent.ShowNoticeDialog(
                        PaymentDialogUiEvent.UpdatePurchaseState(
                            PurchaseState.Error(
                                PurchaseError.BillingError
                            )
                        )
                    )
                )
            }
        }
    }

    /**
     * Called from the inventory query callback. When shouldResetPrice is true, the queried
     * skuPrice is dropped and Ready carries an empty price; with false, Ready holds skuPrice
     * unchanged.
     */
    private fun applyBillingReadyState(skuPrice: String, shouldResetPrice: Boolean) {
        val price = if (shouldResetPrice) "" else skuPrice

        viewModel._uiState.update {
            it.copy(
                billingState = BillingState.Ready(price)
            )
        }
    }

    /**
     * 處理重新驗證購買
     * 僅用於需要重新驗證已付款記錄的場景
     */
    private fun reconfirmRequiredPurchase(state: ConfirmState) {
        // The event becomes confirmState = Required(purchase) in the view model, which keeps the
        // Purchase in the UI state.
        if (state is ConfirmState.Required) {
            // 顯示需要驗證的狀態和選項
            viewModel.uiEventHandler.onEvent(
                PaymentUiEvent.ShowNoticeDialog(
                    PaymentDialogUiEvent.PurchaseReconfirmRequired(
                        state.purchase
                    )
                )
            )
        }
    }
}
