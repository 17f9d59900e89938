/*
 * Wraps the screen's history anime entries; defaults to an empty list.
 */
package tw.com.lanvotix.android.animad.domain.model.screen

import tw.com.lanvotix.android.animad.domain.model.anime.HistoryAnimeDataModel

data class HistoryScreenDataModel(val animes: List<HistoryAnimeDataModel> = listOf())
