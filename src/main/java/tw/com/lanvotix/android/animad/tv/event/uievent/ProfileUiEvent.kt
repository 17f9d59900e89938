/*
 * Three payload-free profile screen events, each a singleton data object subtype of UiEvent.
 */
package tw.com.lanvotix.android.animad.tv.event.uievent

sealed class ProfileUiEvent : UiEvent() {

    data object RefreshScreen : ProfileUiEvent()

    data object MarkDataExpired : ProfileUiEvent()

    data object ToIdleScreen : ProfileUiEvent()
}
