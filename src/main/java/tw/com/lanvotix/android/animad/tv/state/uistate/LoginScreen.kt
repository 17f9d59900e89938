/*
 * Which login screen is showing: none (Hide), Login or Logout.
 */
package tw.com.lanvotix.android.animad.tv.state.uistate

sealed class LoginScreen {
    data object Hide : LoginScreen()
    data object Login : LoginScreen()
    data object Logout : LoginScreen()
}
