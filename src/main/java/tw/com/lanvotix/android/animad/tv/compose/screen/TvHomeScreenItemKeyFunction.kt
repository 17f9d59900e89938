/*
 * Turns an (index, item) key lambda into an index-only key by looking up items[index].
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

internal class TvHomeScreenItemKeyFunction(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {

    override fun invoke(index: Int): Any =
        key(index, items[index])
}
