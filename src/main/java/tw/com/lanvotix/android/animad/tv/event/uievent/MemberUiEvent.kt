/*
 * Closed set of member events; all three cases are data objects with no payload.
 */
package tw.com.lanvotix.android.animad.tv.event.uievent

sealed class MemberUiEvent : UiEvent() {

    data object ToIdleScreen: MemberUiEvent()

    data object RefreshScreen: MemberUiEvent()

    data object MarkDataExpired: MemberUiEvent()
}
