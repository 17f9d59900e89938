/*
 * Tracks the purchase outcome; only Error carries data, a PurchaseError naming which failure
 * occurred.
 */
package tw.com.lanvotix.android.animad.tv.state.uistate

/**
 * 購買流程狀態
 */
sealed class PurchaseState {
  data object Idle : PurchaseState()
  data object Success : PurchaseState()
  data object AlreadyPurchased : PurchaseState()
  data class Error(val error: PurchaseError) : PurchaseState()
}
