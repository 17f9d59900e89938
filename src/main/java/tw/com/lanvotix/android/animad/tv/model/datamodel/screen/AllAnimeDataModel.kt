/*
 * Pairs a ScoredAnimeDataModel list with totalPage; defaults are an empty list and zero.
 */
package tw.com.lanvotix.android.animad.tv.model.datamodel.screen

import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.ScoredAnimeDataModel

data class AllAnimeDataModel(
    val model: List<ScoredAnimeDataModel> = emptyList(),
    val totalPage: Int = 0
)
