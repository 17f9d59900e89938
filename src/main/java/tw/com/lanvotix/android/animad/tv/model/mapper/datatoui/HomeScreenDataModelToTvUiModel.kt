package tw.com.lanvotix.android.animad.tv.model.mapper.datatoui

import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.HomeScreenDataModel
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.BangumiAnimeModelToUiModel
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.BangumiScheduleAnimeModelToUiModel
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.AnimeDataModelListToNewAddedAnimeList
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.AnimeDataModelListToRecentHotAnimeList
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.ContinueWatchDataModelListToContinueWatchAnimeList
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.RecommendAnimeModelToUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.TvHomeScreenUiModel

/**
 * Each home row is converted on its own, so an empty source list yields an empty row and not an
 * error. The announcement keeps only its content text, and the schedule keeps its order.
 */
object HomeScreenDataModelToTvUiModel : DataMapper<HomeScreenDataModel, TvHomeScreenUiModel> {
    override fun map(data: HomeScreenDataModel): TvHomeScreenUiModel {
        return TvHomeScreenUiModel(
            announceText = data.announce.content,
            newAnimeDate = BangumiAnimeModelToUiModel(model = data.newAnimeDate),
            newAnimeSchedule = data.newAnimeSchedule.map { BangumiScheduleAnimeModelToUiModel(it) },
            continueWatch = ContinueWatchDataModelListToContinueWatchAnimeList(
                modelList = data.continueWatch
            ),
            hotAnime = AnimeDataModelListToRecentHotAnimeList(modelList = data.hotAnime),
            newAdded = AnimeDataModelListToNewAddedAnimeList(modelList = data.newAdded),
            recommend = RecommendAnimeModelToUiModel(model = data.category)
        )
    }
}
