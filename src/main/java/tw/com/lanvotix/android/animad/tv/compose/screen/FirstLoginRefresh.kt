/*
 * Decides whether a login-state observation should refresh the history screen, using a caller-held
 * flag so the value seen on first collection causes no refresh.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.event.uievent.HistoryUiEvent
import tw.com.lanvotix.android.animad.tv.state.modelstate.LoginState

// The first observed login state is skipped; later changes to logged-in refresh the screen.
suspend fun firstLoginRefresh(
    isFirstLoginStateObservation: MutableState<Boolean>,
    loginState: State<LoginState>,
    currentUiEventHandler: State<UiEventHandler>,
) {
    if (isFirstLoginStateObservation.value) {
        // Clearing the flag here is what lets every later observation reach the login check; if it
        // stayed true, nothing would ever refresh.
        isFirstLoginStateObservation.value = false
    } else {
        if (loginState.value == LoginState.LoggedIn) {
            currentUiEventHandler.value.onEvent(HistoryUiEvent.RefreshScreen)
        }
    }
}
