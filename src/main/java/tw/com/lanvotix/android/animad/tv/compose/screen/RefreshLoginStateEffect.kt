/*
 * Sends a SearchUiEvent.RefreshLoginState, built from the held LoginUiState, to the UiEventHandler
 * the State holds at call time.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.runtime.State

import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.event.uievent.SearchUiEvent
import tw.com.lanvotix.android.animad.tv.state.modelstate.LoginState
import tw.com.lanvotix.android.animad.tv.state.uistate.LoginUiState

internal class RefreshLoginStateEffect(
    private val loginUiState: LoginUiState,
    private val currentUiEventHandler: State<UiEventHandler>
) {
    suspend operator fun invoke() {
        // The handler is read through State.value on each call, so a replaced handler still gets
        // the event; isLoggedIn is true only for LoginState.LoggedIn.
        currentUiEventHandler.value.onEvent(
            event = SearchUiEvent.RefreshLoginState(
                isLoggedIn = loginUiState.loginState == LoginState.LoggedIn,
                userId = loginUiState.userId
            )
        )
    }
}
