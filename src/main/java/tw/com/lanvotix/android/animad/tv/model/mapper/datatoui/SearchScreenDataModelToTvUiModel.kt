/*
 * Produces the TV search screen UI model by converting the screen data's model with the
 * ScoredAnimeModelToUiModel extension and storing what it returns as the screen's result.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.datatoui

import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.SearchScreenDataModel
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.ScoredAnimeModelToUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.TvSearchScreenUiModel

object SearchScreenDataModelToTvUiModel : DataMapper<SearchScreenDataModel, TvSearchScreenUiModel> {

    override fun map(data: SearchScreenDataModel): TvSearchScreenUiModel {
        return TvSearchScreenUiModel(result = data.model.ScoredAnimeModelToUiModel())
    }
}
