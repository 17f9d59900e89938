/*
 * Wraps one anime data model as the recent-hot variant of the Anime UI type, with the shared
 * toUiModel extension building the card content.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.datatoui

import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.AnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.toUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime

object AnimeDataModelToRecentHotAnime : DataMapper<AnimeDataModel, Anime.RecentHotAnime> {
    override fun map(data: AnimeDataModel): Anime.RecentHotAnime {
        return Anime.RecentHotAnime(
            model = data.toUiModel()
        )
    }
}
