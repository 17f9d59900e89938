/*
 * Converts one watched episode into its UI model, keeping only the title plus the metadata that
 * extractMeta derives. It carries no image URL or info text.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.datatoui

import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.HistoryAnimeEpisodeDataModel
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.extractMeta
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.HistoryAnimeEpisodeUiModel

object HistoryAnimeEpisodeDataToUiModel : DataMapper<HistoryAnimeEpisodeDataModel, HistoryAnimeEpisodeUiModel> {
    override fun map(data: HistoryAnimeEpisodeDataModel): HistoryAnimeEpisodeUiModel {
        return HistoryAnimeEpisodeUiModel(
            title = data.title,
            meta = data.extractMeta()
        )
    }

}
