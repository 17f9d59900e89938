/*
 * Turns the history screen data into its TV screen model. The wrapped model goes through the
 * HistoryAnimeModelToUiModel extension and becomes the histories list.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.datatoui

import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.HistoryScreenDataModel
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.HistoryAnimeModelToUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.TvHistoryScreenUiModel

object HistoryScreenDataModelToTvUiModel :
    DataMapper<HistoryScreenDataModel, TvHistoryScreenUiModel> {
    override fun map(data: HistoryScreenDataModel): TvHistoryScreenUiModel {
        return TvHistoryScreenUiModel(
            histories = data.model.HistoryAnimeModelToUiModel()
        )
    }
}
