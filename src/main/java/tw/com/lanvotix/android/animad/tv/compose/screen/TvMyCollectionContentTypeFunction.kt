/*
 * Returns one shared content type for all indices. The cast fails unless items[index] is a
 * SubscribedAnime or null.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime

internal class TvMyCollectionContentTypeFunction(
    private val items: List<Any?>,
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        items[index] as Anime.SubscribedAnime?
        return "contentType"
    }
}
