/*
 * Converts the my-anime screen's data model into its UI model by passing its anime list through
 * toScoredAnimes and wrapping the result.
 */
package tw.com.lanvotix.android.animad.mapping.mapper.datatoui.screen

import tw.com.lanvotix.android.animad.domain.model.screen.MyAnimeScreenDataModel
import tw.com.lanvotix.android.animad.mapping.function.anime.toScoredAnimes
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.DataModelMapper
import tw.com.lanvotix.android.animad.model.ui.screen.MyAnimeScreenUiModel

/**
 * A stateless singleton, so one instance serves every caller.
 */
object MyAnimeScreenDataModelToUiModel :
    DataModelMapper<MyAnimeScreenDataModel, MyAnimeScreenUiModel> {

    override fun map(data: MyAnimeScreenDataModel): MyAnimeScreenUiModel {

        return MyAnimeScreenUiModel(data.animes.toScoredAnimes())
    }
}
