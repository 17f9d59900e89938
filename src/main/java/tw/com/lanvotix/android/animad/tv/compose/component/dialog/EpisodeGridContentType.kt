/*
 * Adapts a per-episode content-type function into an index-based one by reading the episode at
 * that index from items.
 */
package tw.com.lanvotix.android.animad.tv.compose.component.dialog

import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.EpisodeUiModel

private class EpisodeGridContentType(
    private val contentType: (EpisodeUiModel) -> Any?,
    private val items: List<EpisodeUiModel>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
