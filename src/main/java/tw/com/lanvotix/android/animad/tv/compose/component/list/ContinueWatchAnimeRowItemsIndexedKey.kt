package tw.com.lanvotix.android.animad.tv.compose.component.list

import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime

// Maps a row position to the caller's item key.
internal class ContinueWatchAnimeRowItemsIndexedKey(
    private val key: (index: Int, item: Anime.ContinueWatchAnime) -> Any,
    private val items: List<Anime.ContinueWatchAnime>,
) : (Int) -> Any {
    /**
     * Throws for a position outside items; the key lambda gets both the index and the item.
     */
    override fun invoke(index: Int) = key(index, items[index])
}
