/*
 * Screen state for the all-anime list of Anime.ScoredAnime entries, empty by default.
 */
package tw.com.lanvotix.android.animad.tv.model.uimodel.screen

import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime

data class TvAllAnimeScreenUiModel(
    val animes: List<Anime.ScoredAnime> = listOf()
)
