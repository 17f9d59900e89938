package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.runtime.DisposableEffectResult
import org.greenrobot.eventbus.EventBus

class UiStateObserverDisposable(
    private val listener: UiStateObserverListener,
) : DisposableEffectResult {
    /**
     * Unregisters when the effect leaves composition, so the listener stops receiving events.
     */
    override fun dispose() {
        EventBus.getDefault().unregister(listener)
    }
}
