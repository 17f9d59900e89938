/*
 * Records this card's index in the shared last-focused state whenever the card or a descendant
 * gains focus. Losing focus leaves the stored index unchanged.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.focus.FocusState

internal class TvMyCollectionFocusChangedListener(
    private val lastFocusedIndex: MutableIntState,
    private val index: Int,
) : (FocusState) -> Unit {

    override fun invoke(focusState: FocusState) {
        if (focusState.hasFocus) {
            lastFocusedIndex.intValue = index
        }
    }
}
