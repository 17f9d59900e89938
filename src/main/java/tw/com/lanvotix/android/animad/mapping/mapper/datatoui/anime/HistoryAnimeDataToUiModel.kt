/*
 * Builds a HistoryAnimeUiModel from a watched title, with cover becoming imageUrl.
 */
package tw.com.lanvotix.android.animad.mapping.mapper.datatoui.anime

import tw.com.lanvotix.android.animad.domain.model.anime.HistoryAnimeDataModel
import tw.com.lanvotix.android.animad.domain.model.anime.HistoryEpisodeDataModel
import tw.com.lanvotix.android.animad.mapping.function.anime.toUiModel
import tw.com.lanvotix.android.animad.mapping.function.meta.extractMeta
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.DataModelMapper
import tw.com.lanvotix.android.animad.model.ui.anime.HistoryAnimeUiModel

object HistoryAnimeDataToUiModel : DataModelMapper<HistoryAnimeDataModel, HistoryAnimeUiModel> {
    override fun map(data: HistoryAnimeDataModel): HistoryAnimeUiModel {
        return HistoryAnimeUiModel(
            title = data.title,
            imageUrl = data.cover,
            episodes = data.history.map(HistoryEpisodeDataModel::toUiModel),
            meta = data.extractMeta()
        )
    }
}
