/*
 * Wraps the scored anime list a TV search screen shows, empty by default.
 */
package tw.com.lanvotix.android.animad.tv.model.uimodel.screen

import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime

data class TvSearchScreenUiModel(
  val result: List<Anime.ScoredAnime> = emptyList()
)
