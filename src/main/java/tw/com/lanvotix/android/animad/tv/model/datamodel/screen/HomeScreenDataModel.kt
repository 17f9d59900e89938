/*
 * Holds, as one immutable value, everything a home screen draws: an announcement, new-anime lists
 * by date and by popularity, a schedule kept as a list of lists, continue-watching entries,
 * channels, hot and newly added anime, categories, two article lists, ads and three Long time
 * values.
 */
package tw.com.lanvotix.android.animad.tv.model.datamodel.screen

import tw.com.lanvotix.android.animad.tv.model.datamodel.ad.AdDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.AniChannelDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.AnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.CategoryAnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.ContinueWatchDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.NewAnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.NewAnimeScheduleDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.app.AnnounceDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.article.ArticleDataModel

/**
 * Every property has a default, so a no-argument instance is an empty screen with all times at 0;
 * since all are val, change fields through copy().
 */
data class HomeScreenDataModel(
    val announce: AnnounceDataModel = AnnounceDataModel(),
    val newAnimeDate: List<NewAnimeDataModel> = listOf(),
    val newAnimePopular: List<NewAnimeDataModel> = listOf(),
    val newAnimeSchedule: List<List<NewAnimeScheduleDataModel>> = listOf(),
    val continueWatch: List<ContinueWatchDataModel> = listOf(),
    val aniChannel: List<AniChannelDataModel> = listOf(),
    val hotAnime: List<AnimeDataModel> = listOf(),
    val newAdded: List<AnimeDataModel> = listOf(),
    val category: List<CategoryAnimeDataModel> = listOf(),
    val gnnList: List<ArticleDataModel> = listOf(),
    val forumList: List<ArticleDataModel> = listOf(),
    val ad: List<AdDataModel> = listOf(),
    val lastAniUpTime: Long = 0,
    val lastNotificationTime: Long = 0,
    val lastMailTime: Long = 0
)
