/*
 * Relays EventBus ParentModeDisabled events, delivered on the main thread, to the current handler
 * as RefreshParentModeCategory.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.runtime.State
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tw.com.lanvotix.android.animad.tv.event.ParentModeDisabled
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.event.uievent.SettingUiEvent

class SettingUiStateObserverListener(
    private val currentUiEventHandler: State<UiEventHandler>,
) {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onParentModeDisabled(event: ParentModeDisabled) {
        // The handler is read from State per event, so a replaced handler receives it.
        currentUiEventHandler.value.onEvent(SettingUiEvent.RefreshParentModeCategory)
    }
}
