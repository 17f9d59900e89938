/*
 * Wraps only a ScoredAnimeDataModel list, with no totalPage, defaulting to empty.
 */
package tw.com.lanvotix.android.animad.tv.model.datamodel.screen

import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.ScoredAnimeDataModel

data class AllAnimeScreenDataModel(
    val model: List<ScoredAnimeDataModel> = emptyList()
)
