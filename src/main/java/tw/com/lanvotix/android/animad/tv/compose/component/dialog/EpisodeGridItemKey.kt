/*
 * Turns a per-episode key function into an index-based one by looking the episode up in items.
 */
package tw.com.lanvotix.android.animad.tv.compose.component.dialog

import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.EpisodeUiModel

private class EpisodeGridItemKey(
    private val key: (EpisodeUiModel) -> Any,
    private val items: List<EpisodeUiModel>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
