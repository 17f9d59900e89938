package tw.com.lanvotix.android.animad.tv.compose.screen

import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime

/**
 * Every index maps to a null content type, so all items count as one type for reuse.
 */
class ItemContentTypeFunction constructor(
    private val items: List<Anime.PosterAnime>,
) : Function1<Int, Any?> {

    // No content type is set; the item lookup still checks the index.
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
