/*
 * Builds each lazy-list key by passing an index and its item to the key function.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

class OptionsListItemKey(
    private val key: (index: Int, item: Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override operator fun invoke(index: Int): Any =
         key.invoke(index, items[index])
}
