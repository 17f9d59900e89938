/*
 * Models a request's outcome as a successful value, loading, or an error holding an ErrorObject.
 */
package tw.com.lanvotix.android.animad.state.model

sealed class RequestState<out T> {

    data class Success<out T>(val value: T) : RequestState<T>()

    data object Loading : RequestState<Nothing>()

    data class Error(val error: ErrorObject) : RequestState<Nothing>()
}
