/*
 * Converts history screen data into its UI model, using mapToHistoryScreenModel to group watched
 * animes by month, newest first.
 */
package tw.com.lanvotix.android.animad.mapping.mapper.datatoui.screen

import tw.com.lanvotix.android.animad.domain.model.screen.HistoryScreenDataModel
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.DataModelMapper
import tw.com.lanvotix.android.animad.model.ui.screen.HistoryScreenUiModel

object HistoryScreenDataModelToUiModel : DataModelMapper<HistoryScreenDataModel, HistoryScreenUiModel> {

    override fun map(data: HistoryScreenDataModel): HistoryScreenUiModel {

        // Entries whose watchTime cannot be parsed as yyyy-MM are skipped and do not appear.
        val historyScreenModel = mapToHistoryScreenModel(data.animes)

        return HistoryScreenUiModel(historyScreenModel)
    }
}
