/*
 * Adapts a key function taking index and item to the index-only key lambda a lazy grid calls.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

class ItemKeyProvider(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        val item = items[index]
        return key(index, item)
    }
}
