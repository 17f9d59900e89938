/*
 * Billing availability: not prepared, unavailable, or ready; only Ready carries data, a local
 * price string.
 */
package tw.com.lanvotix.android.animad.tv.state.uistate

sealed class BillingState {
    data object NotPrepared : BillingState()

    data object Unavailable : BillingState()

    data class Ready(
        val localPrice: String
    ) : BillingState()
}
