/*
 * Keeps login UI state in step with a BahamutAccount. The initial state is read from isLogged at
 * construction. showLoginPage picks the Logout or Login dialog from the stored loginState. A
 * logout confirm starts logout and hides the dialog, but loginState and userId change only when
 * OnLoginStateChanged rereads the account.
 */
package tw.com.lanvotix.android.animad.tv.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tw.com.lanvotix.android.account.BahamutAccount
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.event.uievent.LoginUiEvent
import tw.com.lanvotix.android.animad.tv.event.uievent.UiEvent
import tw.com.lanvotix.android.animad.tv.state.modelstate.LoginState
import tw.com.lanvotix.android.animad.tv.state.uistate.LoginScreen
import tw.com.lanvotix.android.animad.tv.state.uistate.LoginUiState

class TvLoginViewModelImpl(
    private val bahamut: BahamutAccount,
) : TvLoginViewModel() {
    private val _uiState = MutableStateFlow(LoginUiState(loginState = getLoginState()))

    override val uiState: StateFlow<LoginUiState> = _uiState.asStateFlow()
    override val uiEventHandler: UiEventHandler = object : UiEventHandler {
        override fun onEvent(event: UiEvent) {
            when (event) {
                is LoginUiEvent.ShowLogin -> showLoginPage()
                is LoginUiEvent.OnLoginConfirm -> Unit
                is LoginUiEvent.OnLogoutConfirm -> {
                    // doLogout only launches the coroutine, so the dialog hides before logout
                    // finishes.
                    doLogout()
                    hideLoginPage()
                }

                is LoginUiEvent.OnDialogDismiss -> hideLoginPage()
                is LoginUiEvent.OnLoginStateChanged -> {
                    // isLogged is read once, and userId is taken only when that read says
                    // LoggedIn; otherwise userId is set to null.
                    val loginState = getLoginState()
                    _uiState.update {
                        it.copy(
                            loginState = loginState,
                            userId = if (loginState == LoginState.LoggedIn) bahamut.userId else null,
                        )
                    }
                }
            }
        }
    }

    private fun doLogout() {
        viewModelScope.launch {
            bahamut.logout()
        }
    }

    private fun getLoginState(): LoginState {
        return if (bahamut.isLogged) LoginState.LoggedIn else LoginState.LoggedOut
    }

    private fun hideLoginPage() = _uiState.update { it.copy(screen = LoginScreen.Hide) }

    private fun showLoginPage() = _uiState.update {
        // For example, a stored LoggedIn state opens the Logout dialog instead of Login.
        val screen = when (it.loginState) {
            LoginState.LoggedIn -> LoginScreen.Logout
            LoginState.LoggedOut -> LoginScreen.Login
        }
        it.copy(screen = screen)
    }
}
