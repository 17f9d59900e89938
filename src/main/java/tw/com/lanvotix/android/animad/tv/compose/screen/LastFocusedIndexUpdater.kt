/*
 * Focus callback for one item position that writes its index into shared state when the item gains
 * focus; losing focus leaves the stored value unchanged.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class LastFocusedIndexUpdater(
    private val lastFocusedIndex: MutableState<Int>,
    private val index: Int,
) : Function1<FocusState, Unit> {

    override fun invoke(focusState: FocusState): Unit = with(focusState) {
        if (isFocused) lastFocusedIndex.value = index
    }
}
