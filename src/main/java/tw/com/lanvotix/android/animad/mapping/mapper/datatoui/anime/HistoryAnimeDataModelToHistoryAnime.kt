/*
 * Wraps a history anime data model as Anime.HistoryAnime. The data is first converted by the
 * toUiModel extension from the anime function package, and that result is the wrapper's only
 * argument.
 */
package tw.com.lanvotix.android.animad.mapping.mapper.datatoui.anime

import tw.com.lanvotix.android.animad.domain.model.anime.HistoryAnimeDataModel
import tw.com.lanvotix.android.animad.mapping.function.anime.toUiModel
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.DataModelMapper
import tw.com.lanvotix.android.animad.model.ui.anime.Anime

object HistoryAnimeDataModelToHistoryAnime : DataModelMapper<HistoryAnimeDataModel, Anime.HistoryAnime> {

    override fun map(data: HistoryAnimeDataModel): Anime.HistoryAnime {
        return Anime.HistoryAnime(data.toUiModel())
    }
}
