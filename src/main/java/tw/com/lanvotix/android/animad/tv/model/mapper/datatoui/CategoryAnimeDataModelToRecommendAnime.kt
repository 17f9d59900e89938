/*
 * Wraps a category data model as the recommend variant of the Anime UI type, with the shared
 * toUiModel extension producing the content inside it.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.datatoui

import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.CategoryAnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.toUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime

object CategoryAnimeDataModelToRecommendAnime :
    DataMapper<CategoryAnimeDataModel, Anime.RecommendAnime> {
    override fun map(data: CategoryAnimeDataModel): Anime.RecommendAnime {
        return Anime.RecommendAnime(
            model = data.toUiModel()
        )
    }
}
