package tw.com.lanvotix.android.animad.domain.model.screen

import tw.com.lanvotix.android.animad.domain.model.ad.AdDataModel
import tw.com.lanvotix.android.animad.domain.model.anime.AniChannelDataModel
import tw.com.lanvotix.android.animad.domain.model.anime.AnimeDataModel
import tw.com.lanvotix.android.animad.domain.model.anime.CategoryAnimeDataModel
import tw.com.lanvotix.android.animad.domain.model.anime.ContinueWatchDataModel
import tw.com.lanvotix.android.animad.domain.model.anime.NewAnimeDataModel
import tw.com.lanvotix.android.animad.domain.model.anime.NewAnimeScheduleDataModel
import tw.com.lanvotix.android.animad.domain.model.app.AnnounceDataModel
import tw.com.lanvotix.android.animad.domain.model.article.ArticleDataModel
import tw.com.lanvotix.android.animad.model.ui.other.SeasonInfoModel

/**
 * 首頁畫面之資料數據集
 */
data class HomeScreenDataModel(
    val ad: List<AdDataModel> = emptyList(),
    val announce: AnnounceDataModel = AnnounceDataModel(),

    val newAnimeDate: List<NewAnimeDataModel> = emptyList(),
    val newAnimePopular: List<NewAnimeDataModel> = emptyList(),
    val newAnimeSchedule: List<List<NewAnimeScheduleDataModel>> = emptyList(),
    val continueWatch: List<ContinueWatchDataModel> = emptyList(),
    val aniChannel: List<AniChannelDataModel> = emptyList(),
    val hotAnime: List<AnimeDataModel> = emptyList(),
    val newAdded: List<AnimeDataModel> = emptyList(),
    val category: List<CategoryAnimeDataModel> = emptyList(),

    val gnnList: List<ArticleDataModel> = emptyList(),
    val forumList: List<ArticleDataModel> = emptyList(),

    val seasonInfo: SeasonInfoModel = SeasonInfoModel(),
    val lastAniUpTime: Long = 0L, //上次截至看過的新番追劇更新時間
    val lastNotificationTime: Long = 0L, //上次截至看過的提醒更新時間
    val lastMailTime: Long = 0L, //上次截至看過的站內訊息更新時間
)
