/*
 * Sealed visibility flag with two values, Show and Hide.
 */
package tw.com.lanvotix.android.animad.tv.state.modelstate

sealed class VisibleState {
    data object Show : VisibleState()

    data object Hide : VisibleState()
}
