/*
 * Models history rows as either date headings or watched anime. Each row has a key with its own
 * prefix, so the two kinds never share a key.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime

sealed interface HistoryListItem {
    val key: String

    data class DateTitle(val title: String) : HistoryListItem {
        override val key: String = "date_$title"
    }

    data class AnimeItem(val anime: Anime.HistoryAnime) : HistoryListItem {
        override val key = "anime_${anime.model.meta.videoSn}"
    }
}
