/*
 * Turns a key function of index and category into one that takes only the index, by looking the
 * category up in items.
 */
package tw.com.lanvotix.android.animad.tv.compose.component.dialog

import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.EpisodeCategoryUiModel

private class CategoryTabsItemKey(
    private val key: (Int, EpisodeCategoryUiModel) -> Any,
    private val items: List<EpisodeCategoryUiModel>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
