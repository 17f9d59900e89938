/*
 * Converts the all-anime screen's data model into its UI model by passing its anime list through
 * toScoredAnimes and wrapping the result.
 */
package tw.com.lanvotix.android.animad.mapping.mapper.datatoui.screen

import tw.com.lanvotix.android.animad.domain.model.screen.AllAnimeScreenDataModel
import tw.com.lanvotix.android.animad.mapping.function.anime.toScoredAnimes
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.DataModelMapper
import tw.com.lanvotix.android.animad.model.ui.screen.AllAnimeScreenUiModel

/**
 * A stateless singleton, so one instance serves every caller.
 */
object AllAnimeScreenDataModelToUiModel :
    DataModelMapper<AllAnimeScreenDataModel, AllAnimeScreenUiModel> {

    override fun map(data: AllAnimeScreenDataModel): AllAnimeScreenUiModel {

        return AllAnimeScreenUiModel(data.animes.toScoredAnimes())
    }
}
