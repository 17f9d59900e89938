/*
 * Turns the all-anime screen data into its TV screen model by handing the wrapped model to the
 * ScoredAnimeModelToUiModel extension. The object holds no state, so one shared instance serves
 * every call.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.datatoui

import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.AllAnimeScreenDataModel
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.ScoredAnimeModelToUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.TvAllAnimeScreenUiModel

object AllAnimeScreenDataModelToTvUiModel :
    DataMapper<AllAnimeScreenDataModel, TvAllAnimeScreenUiModel> {
    override fun map(data: AllAnimeScreenDataModel): TvAllAnimeScreenUiModel {
        return TvAllAnimeScreenUiModel(
            animes = data.model.ScoredAnimeModelToUiModel()
        )
    }

}
