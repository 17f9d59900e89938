/*
 * Immutable state for the TV collection screen, listing subscribed anime, empty by default.
 */
package tw.com.lanvotix.android.animad.tv.model.uimodel.screen

import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime

data class TvMyCollectionScreenUiModel(
    val animes: List<Anime.SubscribedAnime> = emptyList(),
)
