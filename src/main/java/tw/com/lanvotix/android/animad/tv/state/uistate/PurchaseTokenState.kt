/*
 * Result of fetching a purchase token: Success holds the token string, and Error wraps a
 * PurchaseTokenError.
 */
package tw.com.lanvotix.android.animad.tv.state.uistate

/**
 * 取得購買 Token 的狀態
 */
sealed class PurchaseTokenState {
  data object Idle : PurchaseTokenState()
  data class Success(val token: String) : PurchaseTokenState()
  data class Error(val error: PurchaseTokenError) : PurchaseTokenState()
}
