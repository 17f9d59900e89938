/*
 * Same shape as the all-anime state: a scored anime list, empty by default.
 */
package tw.com.lanvotix.android.animad.model.ui.screen

import tw.com.lanvotix.android.animad.model.ui.anime.Anime

data class MyAnimeScreenUiModel(
    val animes: List<Anime.ScoredAnime> = emptyList()
)
