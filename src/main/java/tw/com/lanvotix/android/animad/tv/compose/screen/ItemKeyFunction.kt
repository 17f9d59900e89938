/*
 * Builds each lazy-list item key by passing the position and its poster item to the supplied key
 * function.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime

class ItemKeyFunction constructor(
    private val key: (Any?, Any?) -> Any,
    private val items: List<Anime.PosterAnime>,
) : Function1<Int, Any> {

    override fun invoke(index: Int): Any = key(index, items[index])
}
