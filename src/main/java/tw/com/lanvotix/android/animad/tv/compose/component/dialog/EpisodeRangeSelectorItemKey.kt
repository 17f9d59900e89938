/*
 * Turns a key function of index and range text into one that takes only the index, by reading the
 * text from items.
 */
package tw.com.lanvotix.android.animad.tv.compose.component.dialog

private class EpisodeRangeSelectorItemKey(
    private val key: (Int, String) -> Any,
    private val items: List<String>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
