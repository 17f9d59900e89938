/*
 * Renders one episode range button for an index, taking its label text from items.
 */
package tw.com.lanvotix.android.animad.tv.compose.component.dialog

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

private class EpisodeRangeSelectorItemContent(
    private val items: List<String>,
    private val selectedRangeIndex: Int,
    private val currentEpisodeRangeIndex: Int,
    private val onRangeSelected: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val rangeText = items[index]
        // The two flags are independent. With both indexes at 2, the third button is both selected
        // and marked as holding the current episode. The onClick handler is remembered per
        // callback and index.
        EpisodeRangeSelectorItem(
            rangeText = rangeText,
            isSelected = index == selectedRangeIndex,
            hasCurrentEpisode = index == currentEpisodeRangeIndex,
            onClick = remember(onRangeSelected, index) { EpisodeRangeSelectorClick(onRangeSelected, index) },
        )
    }
}
