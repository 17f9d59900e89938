/*
 * Turns a key function of index and row into an (Int) -> Any that looks the row up by index.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime

internal class SearchResultKey(
    private val key: (Int, List<Anime>) -> Any,
    private val items: List<List<Anime>>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
