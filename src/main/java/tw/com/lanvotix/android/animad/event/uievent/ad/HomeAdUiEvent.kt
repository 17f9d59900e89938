/*
 * Closed set of UI events with one member, a request to refresh.
 */
package tw.com.lanvotix.android.animad.event.uievent.ad

import tw.com.lanvotix.android.animad.event.uievent.UiEvent

sealed class HomeAdUiEvent: UiEvent() {
    data object RefreshScreen: HomeAdUiEvent()
}
