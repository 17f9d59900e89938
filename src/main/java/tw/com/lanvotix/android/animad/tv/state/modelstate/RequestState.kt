/*
 * Request outcome as Success with a value, Error or Loading; the last two extend
 * RequestState<Nothing>, so covariant out T lets them stand for any RequestState<T>.
 */
package tw.com.lanvotix.android.animad.tv.state.modelstate

sealed class RequestState<out T> {
    data class Success<out T>(
        val value: T
    ) : RequestState<T>()

    data class Error(
        val error: ErrorObject
    ) : RequestState<Nothing>()

    data object Loading : RequestState<Nothing>()
}
