/*
 * Wraps one list of scored anime as screen data; it defaults to empty.
 */
package tw.com.lanvotix.android.animad.domain.model.screen

import tw.com.lanvotix.android.animad.domain.model.anime.ScoredAnimeDataModel

data class MyAnimeScreenDataModel(
    val animes: List<ScoredAnimeDataModel> = emptyList(),
)
