/*
 * Wraps a ScoredAnimeDataModel in the Anime.ScoredAnime variant, with the wrapped model produced
 * by the toUiModel extension for scored anime data.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.datatoui

import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.ScoredAnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.toUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime

object ScoredAnimeDataModelToScoredAnime : DataMapper<ScoredAnimeDataModel, Anime.ScoredAnime> {

    override fun map(data: ScoredAnimeDataModel): Anime.ScoredAnime {
        return Anime.ScoredAnime(model = data.toUiModel())
    }
}
