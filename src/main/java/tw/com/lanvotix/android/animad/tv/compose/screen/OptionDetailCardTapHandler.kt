/*
 * Detects taps in a pointer input scope and invokes the click callback held in State.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

private class OptionDetailCardTapHandler(
    private val currentOnClick: State<() -> Unit>,
) : PointerInputEventHandler {
    override suspend operator fun PointerInputScope.invoke() {
        // The State is read on each tap, so the latest callback runs without restarting detection.
        detectTapGestures(onTap = {
            currentOnClick.value.invoke()
        })
    }
}
