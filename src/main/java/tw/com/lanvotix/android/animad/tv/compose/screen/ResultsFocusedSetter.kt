/*
 * Exposes a MutableState<Boolean> as a (Boolean) -> Unit that writes each given flag into it.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.runtime.MutableState

internal class ResultsFocusedSetter(
    private val resultsFocusedState: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(focused: Boolean) {
        resultsFocusedState.value = focused
    }
}
