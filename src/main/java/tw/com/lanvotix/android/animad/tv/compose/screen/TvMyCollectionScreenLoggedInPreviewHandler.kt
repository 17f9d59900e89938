/*
 * UiEventHandler that discards every event, so events sent to it have no effect.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.event.uievent.UiEvent

private class TvMyCollectionScreenLoggedInPreviewHandler : UiEventHandler {
    override fun onEvent(event: UiEvent) = Unit
}
