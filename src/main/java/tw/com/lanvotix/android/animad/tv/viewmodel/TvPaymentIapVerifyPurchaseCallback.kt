/*
 * Handles the server's verdict on an in-app purchase and keeps the repository's re-verify flag in
 * step with it. Error, failure and purchase-state error outcomes set the flag to true, so the next
 * finished billing setup re-checks the purchase. Confirmation and success clear the flag, mark the
 * cached member data as expired and start a refetch in viewModelScope. Then they publish the
 * purchase state through the view model's event handler.
 */
package tw.com.lanvotix.android.animad.tv.viewmodel

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import tw.com.lanvotix.android.animad.analytics.Analytics
import tw.com.lanvotix.android.animad.iap.IapManager
import tw.com.lanvotix.android.animad.tv.event.uievent.PaymentDialogUiEvent
import tw.com.lanvotix.android.animad.tv.event.uievent.PaymentUiEvent
import tw.com.lanvotix.android.animad.tv.state.uistate.PurchaseError
import tw.com.lanvotix.android.animad.tv.state.uistate.PurchaseState

class TvPaymentIapVerifyPurchaseCallback(
    private val viewModel: TvPaymentViewModelImpl
) : IapManager.VerifyPurchaseCallback {

    /**
     * The server answered but rejected verification: the error is logged, the flag is kept for a
     * later check, and ConfirmError is shown.
     */
    override fun onError(errorCode: Int, errorMessage: String) {
        viewModel.debugLogError("VerifyPurchaseError", errorCode, errorMessage)

        /**
         * 付款後伺服器驗證失敗, 刷新旗標準備手動重新驗證
         */
        viewModel.repository.saveShouldCheckIapConfirm(true)

        viewModel.uiEventHandler.onEvent(
            PaymentUiEvent.ShowNoticeDialog(
                PaymentDialogUiEvent.UpdatePurchaseState(
                    PurchaseState.Error(PurchaseError.ConfirmError)
                )
            )
        )
    }

    override fun onFailure(e: Exception) {
        // An exception has no numeric code, so 0 is logged together with the message, or with
        // empty text when the message is null.
        viewModel.debugLogError("VerifyPurchaseFailure", 0, e.message.orEmpty())

        /**
         * 付款後伺服器驗證exception之類的錯誤, 刷新旗標準備手動重新驗證
         */
        viewModel.repository.saveShouldCheckIapConfirm(true)

        viewModel.uiEventHandler.onEvent(
            PaymentUiEvent.ShowNoticeDialog(
                PaymentDialogUiEvent.UpdatePurchaseState(
                    PurchaseState.Error(PurchaseError.ConfirmFailed)
                )
            )
        )
    }

    /**
     * Reached when the server reports the order as already confirmed; unlike onSuccess, it
     * publishes AlreadyPurchased and logs no analytics event.
     */
    override fun onOrderConfirmed() {
        /**
         * 訂單已完成驗證，
         * 更新狀態為已付款完成，暫存旗標值改為已完成驗證
         */
        viewModel.repository.saveShouldCheckIapConfirm(false)

        /**
         * 因為向server驗證為會員已購買
         * 在此將已快取的vip資訊設定為已過期
         * 供UI更新vip狀態
         */
        viewModel.memberRepository.markDataExpired()

        /**
         * 再次取得vip資訊
         */
        viewModel.viewModelScope.launch {
            // The refetch runs asynchronously; the dialog event below is sent without waiting for
            // it to finish.
            viewModel.memberRepository.fetchVipInfo(true)
        }

        viewModel.uiEventHandler.onEvent(
            PaymentUiEvent.ShowNoticeDialog(
                PaymentDialogUiEvent.UpdatePurchaseState(PurchaseState.AlreadyPurchased)
            )
        )
    }

    /**
     * Only logs and keeps the flag; no dialog or purchaseState change follows, so the UI stays as
     * it was.
     */
    override fun onPurchaseStateError(errorCode: Int, errorMessage: String) {
        viewModel.debugLogError("VerifyPurchaseStateError", errorCode, errorMessage)

        /**
         * 付款狀態錯誤, 刷新旗標準備手動重新驗證
         */
        viewModel.repository.saveShouldCheckIapConfirm(true)
    }

    /**
     * This is the only outcome that logs the completion analytics event.
     */
    override fun onSuccess() {
        /**
         * 完成付款驗證, 更新旗標狀態並更新付款狀態
         */
        viewModel.repository.saveShouldCheckIapConfirm(false)

        /**
         * 因為向server驗證為會員已購買
         * 在此將已快取的vip資訊設定為已過期
         * 供UI更新vip狀態
         */
        viewModel.memberRepository.markDataExpired()

        /**
         * 再次取得vip資訊
         */
        viewModel.viewModelScope.launch {
            viewModel.memberRepository.fetchVipInfo(true)
        }

        Analytics.logEvent("\u5b8c\u6210\u8cfc\u8cb7", "IAP")

        viewModel.uiEventHandler.onEvent(
            PaymentUiEvent.ShowNoticeDialog(
                PaymentDialogUiEvent.UpdatePurchaseState(PurchaseState.Success)
            )
        )
    }
}
