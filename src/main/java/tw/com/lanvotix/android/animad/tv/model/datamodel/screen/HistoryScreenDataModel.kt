/*
 * Wraps a HistoryAnimeDataModel list, defaulting to empty so construction needs no arguments.
 */
package tw.com.lanvotix.android.animad.tv.model.datamodel.screen

import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.HistoryAnimeDataModel

data class HistoryScreenDataModel(
    val model: List<HistoryAnimeDataModel> = emptyList()
)
