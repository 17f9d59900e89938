/*
 * Gathers every section of the home screen into one immutable state object. Each section defaults
 * to an empty list or a default-constructed model, so the state can exist before any data arrives.
 * Because this is a data class, one section can be replaced with copy() while the other sections
 * keep their values.
 */
package tw.com.lanvotix.android.animad.model.ui.screen

import tw.com.lanvotix.android.animad.model.ui.anime.Anime
import tw.com.lanvotix.android.animad.model.ui.article.Article
import tw.com.lanvotix.android.animad.model.ui.other.Ad
import tw.com.lanvotix.android.animad.model.ui.other.AniChannel
import tw.com.lanvotix.android.animad.model.ui.other.Announce
import tw.com.lanvotix.android.animad.model.ui.other.NotificationModel
import tw.com.lanvotix.android.animad.model.ui.other.SeasonInfoModel

/**
 * Schedule anime are held as a list of lists, so entries are grouped into inner lists; an empty
 * outer list means there is no schedule data at all.
 */
data class HomeScreenUiModel(
    val ads: List<Ad> = emptyList(),
    val announce: Announce = Announce(),
    val bangumiDateAnimes: List<Anime.BangumiAnime> = emptyList(),
    val bangumiPopularAnimes: List<Anime.BangumiAnime> = emptyList(),
    val bangumiScheduleAnimes: List<List<Anime.BangumiScheduleAnime>> = emptyList(),
    val continueWatchAnimes: List<Anime.ContinueWatchAnime> = emptyList(),
    val hotAnimes: List<Anime.RecentHotAnime> = emptyList(),
    val newAddedAnimes: List<Anime.NewAddedAnime> = emptyList(),
    val aniChannels: List<AniChannel> = emptyList(),
    val recommendAnimes: List<Anime.RecommendAnime> = emptyList(),
    val relatedNews: List<Article> = emptyList(),
    val relatedTopics: List<Article> = emptyList(),
    val seasonInfo: SeasonInfoModel = SeasonInfoModel(),
    val notifications: NotificationModel = NotificationModel()
)
