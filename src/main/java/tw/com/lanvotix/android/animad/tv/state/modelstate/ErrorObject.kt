/*
 * Data value pairing a numeric error code with its message text.
 */
package tw.com.lanvotix.android.animad.tv.state.modelstate

data class ErrorObject(
    val code: Int,
    val message: String
)
