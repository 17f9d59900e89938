/*
 * Assembles the TV home screen model from one home-screen data model by sending each section to
 * its own converter. The announcement content passes through as text. The date-keyed new anime go
 * through BangumiAnimeModelToUiModel, and each schedule entry is converted on its own. The
 * continue-watching, hot, new-added and category sections use the list converters.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.datatoui

import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.HomeScreenDataModel
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.BangumiAnimeModelToUiModel
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.BangumiScheduleAnimeModelToUiModel
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.AnimeDataModelListToNewAddedAnimeList
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.AnimeDataModelListToRecentHotAnimeList
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.ContinueWatchDataModelListToContinueWatchAnimeList
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.RecommendAnimeModelToUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.TvHomeScreenUiModel

object HomeScreenDataModelToTvUiModel : DataMapper<HomeScreenDataModel, TvHomeScreenUiModel> {
    override fun map(data: HomeScreenDataModel): TvHomeScreenUiModel {
        // newAnimeSchedule is the only section mapped element by element here, so its converter
        // takes a single schedule entry. The other sections are passed whole to their converters.
        return TvHomeScreenUiModel(
            announce = data.announce.content,
            bangumiDateAnime = data.newAnimeDate.BangumiAnimeModelToUiModel(),
            bangumiScheduleAnime = data.newAnimeSchedule.map { it.BangumiScheduleAnimeModelToUiModel() },
            continueWatchAnime = data.continueWatch.ContinueWatchDataModelListToContinueWatchAnimeList(),
            hotAnime = data.hotAnime.AnimeDataModelListToRecentHotAnimeList(),
            newAddedAnime = data.newAdded.AnimeDataModelListToNewAddedAnimeList(),
            recommendAnimes = data.category.RecommendAnimeModelToUiModel()
        )
    }
}
