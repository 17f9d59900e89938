/*
 * Pairs a numeric error code with a message; RequestState.Error carries it.
 */
package tw.com.lanvotix.android.animad.state.model

data class ErrorObject(

    val code: Int,

    val message: String
)
