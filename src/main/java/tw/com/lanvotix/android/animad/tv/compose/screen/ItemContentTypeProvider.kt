/*
 * Maps a grid index to a Compose content type, so date headings and history cards are each reused
 * only as their own kind.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

class ItemContentTypeProvider(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val historyListItem = items[index] as HistoryListItem
        return when (historyListItem) {
            is HistoryListItem.DateTitle -> "dateTitle"
            is HistoryListItem.AnimeItem -> "historyCard"
        }
    }
}
