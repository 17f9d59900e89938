/*
 * Returns the single content type "category_tab" for each valid tab index, and the lookup into
 * items still throws when the index is out of range.
 */
package tw.com.lanvotix.android.animad.tv.compose.component.dialog

import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.EpisodeCategoryUiModel

private class CategoryTabsContentType(
    private val items: List<EpisodeCategoryUiModel>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        items[index].let { "category_tab" }
}
