/*
 * Unregisters the given history listener from the default EventBus when the Compose disposable
 * effect returning this result is disposed.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.runtime.DisposableEffectResult
import org.greenrobot.eventbus.EventBus

class EventBusUnregisterEffect(
    private val eventBusListener: PlaybackHistoryListener,
) : DisposableEffectResult {
    override fun dispose() {
        val eventBus = EventBus.getDefault()
        eventBus.unregister(eventBusListener)
    }
}
