/*
 * Turns hardware key events for a fixed set of key codes into press and release interactions and a
 * click, all tied to one press interaction. A first key-down emits the press, and a key-up emits
 * the matching release and calls onClick unless isKeyPressing is set. When isKeyPressing is set,
 * key-up only clears the flag. Emissions run in coroutines launched on scope, while onClick runs
 * directly.
 */
package unnamed

import android.view.KeyEvent
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class KeyPressHandler(
    @JvmField val scope: CoroutineScope,
    @JvmField val onClick: (() -> Unit)?,
    @JvmField val interactionSource: MutableInteractionSource,
    @JvmField val pressInteraction: PressInteraction.Press,
    @JvmField val isKeyPressing: MutableState<Boolean>,
) : (androidx.compose.ui.input.key.KeyEvent) -> Boolean {

    override fun invoke(keyEvent: androidx.compose.ui.input.key.KeyEvent): Boolean {
        val event: KeyEvent = keyEvent.nativeKeyEvent
        // Only the handled keys are consumed; all others pass through.
        if (KeyPressKeys.keyCodes.contains(event.keyCode)) {
            val action = event.action
            if (action != KeyEvent.ACTION_DOWN) {
                if (action == KeyEvent.ACTION_UP) {
                    if (!isKeyPressing.value) {
                        scope.launch {
                            interactionSource.emit(PressInteraction.Release(pressInteraction))
                        }
                        onClick?.invoke()
                    } else {
                        isKeyPressing.value = false
                    }
                }
            } else if (event.repeatCount == 0) {
                // Only the first down event (repeatCount 0) emits; held-key repeats still return
                // true, so they are consumed without a second press.
                scope.launch {
                    interactionSource.emit(pressInteraction)
                }
            }
            return true
        }
        return false
    }
}
