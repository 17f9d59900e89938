/*
 * Renders one lazy grid cell of the history screen as either a date heading or a history card.
 * Cards report focus into a shared index, and the card at targetGroupedIndex carries the focus
 * restorer. A card click opens the playback detail page, while the remove button only stores the
 * anime as a pending delete target.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import tw.com.lanvotix.android.animad.tv.compose.card.HistoryCard
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime

class HistoryItemContent(
    private val items: List<Any?>,
    private val targetGroupedIndex: Int,
    private val focusRestorer: FocusRequester,
    private val lastFocusedGroupedIndex: MutableIntState,
    private val uiEventHandler: UiEventHandler,
    private val deleteTarget: MutableState<Anime.HistoryAnime?>,
) {
    @Composable
    operator fun LazyGridItemScope.invoke(index: Int) {
        // Every list entry must be a HistoryListItem; any other value, including null, makes this
        // cast throw.
        val historyListItem = items[index] as HistoryListItem
        when (historyListItem) {
            is HistoryListItem.DateTitle -> {
                DateTitleItem(title = historyListItem.title)
            }

            is HistoryListItem.AnimeItem -> {
                val anime = historyListItem.anime
                val modifier = Modifier
                    .then(
                        if (index == targetGroupedIndex) {
                            // Only this card carries the restorer, so requesting focus on it lands
                            // here; indices count date headings too.
                            Modifier.focusRequester(focusRestorer)
                        } else Modifier
                    )
                    .onFocusChanged {
                        if (it.hasFocus) {
                            // Stores the grouped index of the focused card so the caller can read
                            // the last position.
                            this@HistoryItemContent.lastFocusedGroupedIndex.intValue = index
                        }
                    }

                HistoryCard(
                    modifier = modifier,
                    anime = anime,
                    onClick = { launchPlaybackDetailPage(uiEventHandler, it) },
                    onRemoveButtonClick = {
                        this@HistoryItemContent.deleteTarget.value = it
                    },
                )
            }
        }
    }
}
