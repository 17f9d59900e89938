/*
 * Turns the my-collection screen data into its TV screen model. The wrapped model goes through the
 * FavoriteAnimeModelToUiModel extension and becomes the animes list.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.datatoui

import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.MyCollectionScreenDataModel
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.FavoriteAnimeModelToUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.TvMyCollectionScreenUiModel

object MyCollectionScreenDataModelToTvUiModel :
    DataMapper<MyCollectionScreenDataModel, TvMyCollectionScreenUiModel> {
    override fun map(data: MyCollectionScreenDataModel): TvMyCollectionScreenUiModel {
        return TvMyCollectionScreenUiModel(
            animes = data.model.FavoriteAnimeModelToUiModel()
        )
    }
}
