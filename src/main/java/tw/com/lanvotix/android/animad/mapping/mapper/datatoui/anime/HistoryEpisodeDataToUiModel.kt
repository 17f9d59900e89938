/*
 * Copies one watched episode into a HistoryEpisodeUiModel. videoSn and title pass through as they
 * are, while the data model's watchTime is renamed to watchDate.
 */
package tw.com.lanvotix.android.animad.mapping.mapper.datatoui.anime

import tw.com.lanvotix.android.animad.domain.model.anime.HistoryEpisodeDataModel
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.DataModelMapper
import tw.com.lanvotix.android.animad.model.ui.anime.HistoryEpisodeUiModel

object HistoryEpisodeDataToUiModel :
    DataModelMapper<HistoryEpisodeDataModel, HistoryEpisodeUiModel> {

    override fun map(data: HistoryEpisodeDataModel): HistoryEpisodeUiModel {
        return HistoryEpisodeUiModel(
            videoSn = data.videoSn,
            title = data.title,
            watchDate = data.watchTime
        )
    }
}
