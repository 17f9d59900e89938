/*
 * Screen state for the history list of Anime.HistoryAnime entries, empty by default.
 */
package tw.com.lanvotix.android.animad.tv.model.uimodel.screen

import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime

data class TvHistoryScreenUiModel(
    val histories: List<Anime.HistoryAnime> = listOf()
)
