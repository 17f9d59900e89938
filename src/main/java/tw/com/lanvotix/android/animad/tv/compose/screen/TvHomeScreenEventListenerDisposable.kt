/*
 * Unregisters the wrapped listener from the default EventBus when its DisposableEffect is
 * disposed, which ends event delivery to it.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.runtime.DisposableEffectResult
import org.greenrobot.eventbus.EventBus

internal class TvHomeScreenEventListenerDisposable(
    private val listener: TvHomeScreenEventListener,
) : DisposableEffectResult {

    override fun dispose() {
        EventBus.getDefault().unregister(listener)
    }
}
