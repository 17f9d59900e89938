/*
 * Effect cleanup that unregisters the given listener from the default EventBus when it is
 * disposed.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.runtime.DisposableEffectResult

import org.greenrobot.eventbus.EventBus

class UiStateObserverDisposable(
    private val listener: UiStateObserverListener,
) : DisposableEffectResult {

    override fun dispose() {
        EventBus.getDefault().unregister(listener)
    }
}
