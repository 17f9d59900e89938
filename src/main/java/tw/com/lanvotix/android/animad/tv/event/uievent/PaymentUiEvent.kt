/*
 * Lists every payment-screen action the UI can raise as one closed set. Some carry data: a
 * callback that receives the resulting ConfirmState, the Activity that launches billing, or a
 * billing Purchase to reconfirm. Others are visibility toggles for the IAP announcement, login
 * page and notice dialog.
 */
package tw.com.lanvotix.android.animad.tv.event.uievent

import android.app.Activity
import com.android.billingclient.api.Purchase
import tw.com.lanvotix.android.animad.tv.state.uistate.ConfirmState

/**
 * Being sealed lets a `when` over these events be exhaustive.
 */
sealed class PaymentUiEvent : UiEvent() {
    // 檢查是否尚未允許年齡認證
    data object CheckAgeAuthGranted : PaymentUiEvent()

    // 檢查上次購買的商品是否確認
    data class CheckPurchaseConfirmed(val onResult: (state: ConfirmState) -> Unit) : PaymentUiEvent()

    // 取得購買憑證
    data object FetchPurchaseToken : PaymentUiEvent()

    // 執行購買商品
    data class LaunchPurchaseFlow(val activity: Activity) : PaymentUiEvent()

    // 重新確認購買過的商品
    data class ReconfirmPurchase(val purchase: Purchase) : PaymentUiEvent()

    // 是否今後都不再顯示 IAP 通知廣告
    data class SaveNotShowIapAnnounceAgain(val lastModifiedTime: String) : PaymentUiEvent() {
        /**
         * Gives the same text the generated toString would, e.g.
         * SaveNotShowIapAnnounceAgain(lastModifiedTime=abc).
         */
        override fun toString(): String {
            return "SaveNotShowIapAnnounceAgain(lastModifiedTime=$lastModifiedTime)"
        }
    }

    // 是否顯示 IAP 通知廣告
    data class ShowIapAnnounce(val visible: Boolean) : PaymentUiEvent()

    // 是否顯示登入頁面
    data class ShowLoginPage(val visible: Boolean) : PaymentUiEvent()

    // 是否顯示訊息對話盒
    data class ShowNoticeDialog(val dialogEvent: PaymentDialogUiEvent) : PaymentUiEvent()
}
