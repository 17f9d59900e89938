/*
 * Turns a key function of index and item into a key lookup by index over items.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

class BangumiListKeyFunction(
    private val key: (index: Int, item: Any) -> Any,
    private val items: List<Any>,
) : (index: Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
