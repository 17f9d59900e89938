/*
 * A single-method callback for UiEvent values, which a lambda can implement because it is a fun
 * interface.
 */
package tw.com.lanvotix.android.animad.tv.event

import tw.com.lanvotix.android.animad.tv.event.uievent.UiEvent

fun interface UiEventHandler {
    fun onEvent(event: UiEvent)
}
