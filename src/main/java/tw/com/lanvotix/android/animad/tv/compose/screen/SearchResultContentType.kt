package tw.com.lanvotix.android.animad.tv.compose.screen

import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime

/**
 * Returning null for every row puts all rows under one content type.
 */
internal class SearchResultContentType(
    private val items: List<List<Anime>>
) : (Int) -> Any? {
    // Reads the row but reports no content type.
    override fun invoke(index: Int): Any? = items[index].let { null }
}
