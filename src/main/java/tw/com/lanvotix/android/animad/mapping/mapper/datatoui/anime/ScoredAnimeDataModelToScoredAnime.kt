/*
 * Wraps the UI model that the imported toUiModel extension builds from a ScoredAnimeDataModel in
 * Anime.ScoredAnime.
 */
package tw.com.lanvotix.android.animad.mapping.mapper.datatoui.anime

import tw.com.lanvotix.android.animad.domain.model.anime.ScoredAnimeDataModel
import tw.com.lanvotix.android.animad.mapping.function.anime.toUiModel
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.DataModelMapper
import tw.com.lanvotix.android.animad.model.ui.anime.Anime

object ScoredAnimeDataModelToScoredAnime : DataModelMapper<ScoredAnimeDataModel, Anime.ScoredAnime> {
    override fun map(data: ScoredAnimeDataModel): Anime.ScoredAnime {
        // The conversion itself happens in toUiModel, and this mapper only adds the Anime wrapper.
        return Anime.ScoredAnime(data.toUiModel())
    }
}
