/*
 * Builds a watch-history card. The title passes through, the cover becomes the image URL, and
 * extractMeta supplies the metadata. Each entry of the history list becomes an episode UI model
 * through toUiModel, in the same order.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.datatoui

import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.HistoryAnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.extractMeta
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.toUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.HistoryAnimeUiModel

object HistoryAnimeDataToUiModel : DataMapper<HistoryAnimeDataModel, HistoryAnimeUiModel> {
    override fun map(data: HistoryAnimeDataModel): HistoryAnimeUiModel {
        return HistoryAnimeUiModel(
            title = data.title,
            imageUrl = data.cover,
            meta = data.extractMeta(),
            episodes = data.history.map(transform = { it.toUiModel() }),
        )
    }
}
