/*
 * Wraps a MutableIntState as an (Int) -> Unit callback that stores each given index in it.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.runtime.MutableIntState

internal class LastFocusedIndexSetter(
    private val lastFocusedIndexState: MutableIntState
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        lastFocusedIndexState.intValue = index
    }
}
