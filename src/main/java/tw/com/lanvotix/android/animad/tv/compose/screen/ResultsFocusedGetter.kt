/*
 * Exposes a MutableState<Boolean> as a () -> Boolean that reads its value per call.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.runtime.MutableState

internal class ResultsFocusedGetter(
    private val resultsFocusedState: MutableState<Boolean>
) : () -> Boolean {
    override fun invoke(): Boolean = resultsFocusedState.value
}
