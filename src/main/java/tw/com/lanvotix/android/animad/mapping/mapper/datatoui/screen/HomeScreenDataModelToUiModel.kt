/*
 * Builds the home screen UI model by converting each home data section with its own extension
 * mapper and passing the results by name into HomeScreenUiModel. The schedule section is a list of
 * schedule groups, and each group is mapped on its own. Season info is copied unchanged.
 * Notifications are the one section taken from the whole data model rather than from a single
 * field.
 */
package tw.com.lanvotix.android.animad.mapping.mapper.datatoui.screen

import tw.com.lanvotix.android.animad.domain.model.screen.HomeScreenDataModel
import tw.com.lanvotix.android.animad.mapping.function.ad.toAds
import tw.com.lanvotix.android.animad.mapping.function.anime.toNewAddedAnimes
import tw.com.lanvotix.android.animad.mapping.function.anime.toRecentHotAnimes
import tw.com.lanvotix.android.animad.mapping.function.anime.toBangumiAnimes
import tw.com.lanvotix.android.animad.mapping.function.anime.toBangumiScheduleAnimes
import tw.com.lanvotix.android.animad.mapping.function.anime.toRecommendAnimes
import tw.com.lanvotix.android.animad.mapping.function.announce.toAnnounce
import tw.com.lanvotix.android.animad.mapping.function.article.toArticles
import tw.com.lanvotix.android.animad.mapping.function.notification.extractNotificationData
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.DataModelMapper
import tw.com.lanvotix.android.animad.model.ui.screen.HomeScreenUiModel

object HomeScreenDataModelToUiModel : DataModelMapper<HomeScreenDataModel, HomeScreenUiModel> {

    /**
     * Several local names differ from the parameters they fill: categoryList goes to
     * recommendAnimes, articleList (from gnnList) goes to relatedNews, and generalList (from
     * forumList) goes to relatedTopics. Match them by the named arguments below, not by position.
     */
    override fun map(data: HomeScreenDataModel): HomeScreenUiModel {

        //Ad
        val ads = data.ad.toAds()

        //Announce
        val announce = data.announce.toAnnounce()

        //Today New
        val todayNewList = data.newAnimeDate.toBangumiAnimes()

        //Popular
        val popularList = data.newAnimePopular.toBangumiAnimes()

        //Schedule
        val scheduleList = data.newAnimeSchedule.map { bangumiScheduleDataModel ->
            bangumiScheduleDataModel.toBangumiScheduleAnimes()
        }

        //Recent hot
        val watchingList = data.hotAnime.toRecentHotAnimes()

        //New added
        val newAddedList = data.newAdded.toNewAddedAnimes()

        //Recommend
        val categoryList = data.category.toRecommendAnimes()

        //Articles
        val articleList = data.gnnList.toArticles()

        //General
        val generalList = data.forumList.toArticles()

        // seasonInfo is the only field passed through as is, with no UI conversion.
        val seasonInfo = data.seasonInfo

        // extractNotificationData is called on the whole data model, not on a single field like
        // the other sections.
        val notificationData = data.extractNotificationData()

        // The recent-hot list goes into hotAnimes.
        return HomeScreenUiModel(
            ads = ads,
            announce = announce,
            bangumiDateAnimes = todayNewList,
            bangumiPopularAnimes = popularList,
            bangumiScheduleAnimes = scheduleList,
            hotAnimes = watchingList,
            newAddedAnimes = newAddedList,
            recommendAnimes = categoryList,
            relatedNews = articleList,
            relatedTopics = generalList,
            seasonInfo = seasonInfo,
            notifications = notificationData
        )
    }
}
