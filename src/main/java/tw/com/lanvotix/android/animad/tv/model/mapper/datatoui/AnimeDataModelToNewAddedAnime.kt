/*
 * Wraps one anime data model as the new-added variant of the Anime UI type, with the shared
 * toUiModel extension building the card content.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.datatoui

import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.AnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.toUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime

object AnimeDataModelToNewAddedAnime : DataMapper<AnimeDataModel, Anime.NewAddedAnime> {
    override fun map(data: AnimeDataModel): Anime.NewAddedAnime {
        return Anime.NewAddedAnime(
            model = data.toUiModel()
        )
    }
}
