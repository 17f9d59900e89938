/*
 * Builds a recommendation row from a category. The category title is kept, and each anime in its
 * list is converted by toUiModel in the same order. An empty list gives an empty row.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.datatoui

import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.CategoryAnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.toUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.RecommendAnimeUiModel

object CategoryAnimeDataToUiModel :
    DataMapper<CategoryAnimeDataModel, RecommendAnimeUiModel> {
    override fun map(data: CategoryAnimeDataModel): RecommendAnimeUiModel {
        return RecommendAnimeUiModel(
            title = data.title,
            animes = data.list.map(transform = { it.toUiModel() })
        )
    }
}
