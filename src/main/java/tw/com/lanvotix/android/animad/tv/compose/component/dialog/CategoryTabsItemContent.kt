/*
 * Renders one category tab for a list index by looking the category up in items and passing
 * onCategorySelected through unchanged.
 */
package tw.com.lanvotix.android.animad.tv.compose.component.dialog

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.EpisodeCategoryUiModel

private class CategoryTabsItemContent(
    private val items: List<EpisodeCategoryUiModel>,
    private val selectedIndex: Int,
    private val onCategorySelected: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val category = items[index]
        // A tab is selected only when its index equals selectedIndex, so a selectedIndex outside
        // the list, such as -1, leaves no tab selected.
        CategoryTabItem(
            category = category,
            index = index,
            isSelected = index == selectedIndex,
            onCategorySelected = onCategorySelected,
        )
    }
}
