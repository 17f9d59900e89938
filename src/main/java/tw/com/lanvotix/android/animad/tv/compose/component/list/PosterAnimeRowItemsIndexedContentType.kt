package tw.com.lanvotix.android.animad.tv.compose.component.list

import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime

// Every item in the row shares one content type.
internal class PosterAnimeRowItemsIndexedContentType(
    private val items: List<Anime.PosterAnime>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        items[index]
        // One constant type for every position lets any card's composition be reused for another
        // in this row.
        return "posterAnime"
    }
}
