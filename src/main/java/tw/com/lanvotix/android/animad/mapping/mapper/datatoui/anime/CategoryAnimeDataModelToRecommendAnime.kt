/*
 * Wraps a category anime data model as Anime.RecommendAnime. The category is first converted by
 * the toUiModel extension from the anime function package, and that result is the wrapper's only
 * argument.
 */
package tw.com.lanvotix.android.animad.mapping.mapper.datatoui.anime

import tw.com.lanvotix.android.animad.domain.model.anime.CategoryAnimeDataModel
import tw.com.lanvotix.android.animad.mapping.function.anime.toUiModel
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.DataModelMapper
import tw.com.lanvotix.android.animad.model.ui.anime.Anime

object CategoryAnimeDataModelToRecommendAnime :
    DataModelMapper<CategoryAnimeDataModel, Anime.RecommendAnime> {

    override fun map(data: CategoryAnimeDataModel): Anime.RecommendAnime {
        return Anime.RecommendAnime(data.toUiModel())
    }
}
