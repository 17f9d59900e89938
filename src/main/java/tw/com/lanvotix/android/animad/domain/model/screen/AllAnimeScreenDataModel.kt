/*
 * Pairs scored anime with totalPage; defaults are an empty list and zero.
 */
package tw.com.lanvotix.android.animad.domain.model.screen

import tw.com.lanvotix.android.animad.domain.model.anime.ScoredAnimeDataModel

data class AllAnimeScreenDataModel(
    val animes: List<ScoredAnimeDataModel> = listOf(),
    val totalPage: Int = 0
)
