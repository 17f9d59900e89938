/*
 * Sealed event type whose only case is a refresh with no payload.
 */
package tw.com.lanvotix.android.animad.event.uievent.other

import tw.com.lanvotix.android.animad.event.uievent.UiEvent

sealed class AnnounceUiEvent : UiEvent() {

    data object RefreshScreen : AnnounceUiEvent()
}
