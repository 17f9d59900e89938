/*
 * Requests a My Collection refresh when a login-state observation after the first reports
 * LoggedIn.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.event.uievent.MyCollectionUiEvent
import tw.com.lanvotix.android.animad.tv.state.modelstate.LoginState

internal fun observeLoginState(
    loginState: LoginState,
    isFirstLoginStateObservation: MutableState<Boolean>,
    currentUiEventHandler: State<UiEventHandler>,
) {
    // The first call only clears the flag, so an initial LoggedIn state triggers no refresh, and
    // other states never do.
    if (isFirstLoginStateObservation.value) {
        isFirstLoginStateObservation.value = false
    } else {
        if (loginState == LoginState.LoggedIn) {
            currentUiEventHandler.value.onEvent(MyCollectionUiEvent.RefreshScreen)
        }
    }
}
