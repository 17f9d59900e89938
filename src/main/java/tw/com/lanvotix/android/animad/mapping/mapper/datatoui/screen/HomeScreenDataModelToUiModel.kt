package tw.com.lanvotix.android.animad.mapping.mapper.datatoui.screen

import tw.com.lanvotix.android.animad.domain.model.screen.HomeScreenDataModel
import tw.com.lanvotix.android.animad.mapping.function.ad.toAds
import tw.com.lanvotix.android.animad.mapping.function.anime.AnimeDataModelListToNewAddedAnimeList
import tw.com.lanvotix.android.animad.mapping.function.anime.AnimeDataModelListToRecentHotAnimeList
import tw.com.lanvotix.android.animad.mapping.function.anime.BangumiAnimeModelToUiModel
import tw.com.lanvotix.android.animad.mapping.function.anime.BangumiScheduleAnimeModelToUiModel
import tw.com.lanvotix.android.animad.mapping.function.anime.RecommendAnimeModelToUiModel
import tw.com.lanvotix.android.animad.mapping.function.announce.toAnnounce
import tw.com.lanvotix.android.animad.mapping.function.article.toArticles
import tw.com.lanvotix.android.animad.mapping.function.notification.extractNotificationData
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.DataModelMapper
import tw.com.lanvotix.android.animad.model.ui.screen.HomeScreenUiModel

object HomeScreenDataModelToUiModel : DataModelMapper<HomeScreenDataModel, HomeScreenUiModel> {

    /**
     * Each section maps on its own. Only the schedule is mapped per element, because each schedule
     * entry becomes one UI item.
     */
    override fun map(data: HomeScreenDataModel): HomeScreenUiModel {

        //Ad
        val ads = data.ad.toAds()

        //Announce
        val announce = data.announce.toAnnounce()

        //Today New
        val todayNewList = data.newAnimeDate.BangumiAnimeModelToUiModel()

        //Popular
        val popularList = data.newAnimePopular.BangumiAnimeModelToUiModel()

        //Schedule
        val scheduleList = data.newAnimeSchedule.map { bangumiScheduleDataModel ->
            bangumiScheduleDataModel.BangumiScheduleAnimeModelToUiModel()
        }

        //Recent hot
        val watchingList = data.hotAnime.AnimeDataModelListToRecentHotAnimeList()

        //New added
        val newAddedList = data.newAdded.AnimeDataModelListToNewAddedAnimeList()

        //Recommend
        val categoryList = data.category.RecommendAnimeModelToUiModel()

        //Articles
        val articleList = data.gnnList.toArticles()

        //General
        val generalList = data.forumList.toArticles()

        // Season info is passed through unchanged; no UI mapping applies to it.
        val seasonInfo = data.seasonInfo

        // Reads from the whole data model rather than a single field.
        val notificationData = data.extractNotificationData()

        // The recent-hot list goes into watchingList2.
        return HomeScreenUiModel(
            ads = ads,
            announce = announce,
            todayNewList = todayNewList,
            popularList = popularList,
            scheduleList = scheduleList,
            watchingList2 = watchingList,
            newAddedList = newAddedList,
            categoryList = categoryList,
            articleList = articleList,
            generalList = generalList,
            seasonInfo = seasonInfo,
            notificationData = notificationData
        )
    }
}
