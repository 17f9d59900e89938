/*
 * A UiEventHandler that accepts every event and ignores it, returning Unit each time.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.event.uievent.UiEvent

class PreviewUiEventHandler : UiEventHandler {
    override fun onEvent(event: UiEvent) = Unit
}
