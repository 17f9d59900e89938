/*
 * Token failure kinds: Error carries a message string, while Failed carries nothing.
 */
package tw.com.lanvotix.android.animad.tv.state.uistate

/**
 * 取得購買 Token 失敗的錯誤基底
 */
sealed class PurchaseTokenError {
  data class Error(val message: String) : PurchaseTokenError()
  data object Failed : PurchaseTokenError()
}
