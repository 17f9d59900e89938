/*
 * Wraps an anime data model as Anime.NewAddedAnime, after converting it with the toUiModel
 * extension from the anime function package. Only the wrapper type differs from the recent-hot
 * mapper.
 */
package tw.com.lanvotix.android.animad.mapping.mapper.datatoui.anime

import tw.com.lanvotix.android.animad.domain.model.anime.AnimeDataModel
import tw.com.lanvotix.android.animad.mapping.function.anime.toUiModel
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.DataModelMapper
import tw.com.lanvotix.android.animad.model.ui.anime.Anime

object AnimeDataModelToNewAddedAnime : DataModelMapper<AnimeDataModel, Anime.NewAddedAnime> {
    override fun map(data: AnimeDataModel): Anime.NewAddedAnime {
        return Anime.NewAddedAnime(data.toUiModel())
    }
}
