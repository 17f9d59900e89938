/*
 * Closed set of login events; every case is a data object with no payload.
 */
package tw.com.lanvotix.android.animad.tv.event.uievent

sealed class LoginUiEvent : UiEvent() {

    data object ShowLogin: LoginUiEvent()

    data object OnDialogDismiss: LoginUiEvent()

    data object OnLoginConfirm: LoginUiEvent()

    data object OnLoginStateChanged: LoginUiEvent()

    data object OnLogoutConfirm: LoginUiEvent()
}
