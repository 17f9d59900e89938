/*
 * Wraps a history-anime data model as the history variant of the Anime UI type, with the shared
 * toUiModel extension building the card content.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.datatoui

import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.HistoryAnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.toUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime

object HistoryAnimeDataModelToHistoryAnime :
    DataMapper<HistoryAnimeDataModel, Anime.HistoryAnime> {
    override fun map(data: HistoryAnimeDataModel): Anime.HistoryAnime {
        return Anime.HistoryAnime(
            model = data.toUiModel()
        )

    }

}
