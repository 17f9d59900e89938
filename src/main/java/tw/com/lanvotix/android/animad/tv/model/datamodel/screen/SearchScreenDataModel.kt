/*
 * Wraps the scored anime results for a search screen; the list is empty by default.
 */
package tw.com.lanvotix.android.animad.tv.model.datamodel.screen

import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.ScoredAnimeDataModel

data class SearchScreenDataModel(
    val model: List<ScoredAnimeDataModel> = emptyList()
)
