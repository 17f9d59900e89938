/*
 * Wraps an anime data model as Anime.RecentHotAnime, after converting it with the same toUiModel
 * extension the new-added mapper uses. The two results hold the same content and differ only in
 * type.
 */
package tw.com.lanvotix.android.animad.mapping.mapper.datatoui.anime

import tw.com.lanvotix.android.animad.domain.model.anime.AnimeDataModel
import tw.com.lanvotix.android.animad.mapping.function.anime.toUiModel
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.DataModelMapper
import tw.com.lanvotix.android.animad.model.ui.anime.Anime

object AnimeDataModelToRecentHotAnime : DataModelMapper<AnimeDataModel, Anime.RecentHotAnime> {
    override fun map(data: AnimeDataModel): Anime.RecentHotAnime {
        return Anime.RecentHotAnime(data.toUiModel())
    }
}
