/*
 * Turns a category anime data model into a RecommendAnimeUiModel that keeps the category title.
 */
package tw.com.lanvotix.android.animad.mapping.mapper.datatoui.anime

import tw.com.lanvotix.android.animad.domain.model.anime.AnimeDataModel
import tw.com.lanvotix.android.animad.domain.model.anime.CategoryAnimeDataModel
import tw.com.lanvotix.android.animad.mapping.function.anime.toUiModel
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.DataModelMapper
import tw.com.lanvotix.android.animad.model.ui.anime.RecommendAnimeUiModel

object CategoryAnimeDataToUiModel :
    DataModelMapper<CategoryAnimeDataModel, RecommendAnimeUiModel> {

    override fun map(data: CategoryAnimeDataModel): RecommendAnimeUiModel {
        return RecommendAnimeUiModel(
            title = data.title,
            animes = data.list.map(AnimeDataModel::toUiModel)
        )
    }
}
