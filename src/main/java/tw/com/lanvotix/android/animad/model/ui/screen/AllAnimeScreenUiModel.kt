/*
 * Immutable screen state: a list of scored anime, empty by default.
 */
package tw.com.lanvotix.android.animad.model.ui.screen

import tw.com.lanvotix.android.animad.model.ui.anime.Anime

data class AllAnimeScreenUiModel(
    val animes: List<Anime.ScoredAnime> = emptyList()
)
