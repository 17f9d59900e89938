/*
 * Login view state whose defaults mean a hidden screen, a logged-out user and no user id.
 */
package tw.com.lanvotix.android.animad.tv.state.uistate

import androidx.compose.runtime.Stable

import tw.com.lanvotix.android.animad.tv.state.modelstate.LoginState

@Stable
data class LoginUiState (
    val screen: LoginScreen = LoginScreen.Hide,
    val loginState: LoginState = LoginState.LoggedOut,
    val userId: String? = null,
) {
    /**
     * Same format as the generated one, so a new property will not print unless added here.
     */
    override fun toString() =
        "LoginUiState(screen=$screen, loginState=$loginState, userId=$userId)"
}
