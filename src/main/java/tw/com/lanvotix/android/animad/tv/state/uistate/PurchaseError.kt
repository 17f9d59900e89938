/*
 * Sealed set of the three purchase failure kinds, which PurchaseState.Error carries.
 */
package tw.com.lanvotix.android.animad.tv.state.uistate

/**
 * 購買流程錯誤基底
 */
sealed class PurchaseError {
  data object BillingError : PurchaseError()
  data object ConfirmError : PurchaseError()
  data object ConfirmFailed : PurchaseError()
}
