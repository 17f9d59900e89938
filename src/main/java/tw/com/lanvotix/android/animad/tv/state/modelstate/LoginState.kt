/*
 * Sealed login flag with two values, LoggedOut and LoggedIn.
 */
package tw.com.lanvotix.android.animad.tv.state.modelstate

sealed class LoginState {
    data object LoggedOut : LoginState()

    data object LoggedIn : LoginState()
}
