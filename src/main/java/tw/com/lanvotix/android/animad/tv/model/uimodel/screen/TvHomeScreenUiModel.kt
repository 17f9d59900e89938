/*
 * Immutable state for the TV home screen: an announcement string plus one list per anime section,
 * each holding its own Anime subtype.
 */
package tw.com.lanvotix.android.animad.tv.model.uimodel.screen

import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime

/**
 * Every property has an empty default, so a no-argument instance is a blank screen.
 */
data class TvHomeScreenUiModel(
    val announce: String = "",
    val bangumiDateAnime: List<Anime.BangumiAnime> = emptyList(),
    val bangumiScheduleAnime: List<List<Anime.BangumiScheduleAnime>> = emptyList(),
    val continueWatchAnime: List<Anime.ContinueWatchAnime> = emptyList(),
    val hotAnime: List<Anime.RecentHotAnime> = emptyList(),
    val newAddedAnime: List<Anime.NewAddedAnime> = emptyList(),
    val recommendAnimes: List<Anime.RecommendAnime> = emptyList(),
)
