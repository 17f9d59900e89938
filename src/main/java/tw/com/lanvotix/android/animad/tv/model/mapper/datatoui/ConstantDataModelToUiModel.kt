/*
 * Converts the app constants data into its UI model. Anime tags, search rankings and ad priorities
 * pass through as they are. Only the video type list is converted, through the playback toUiModel
 * extension.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.datatoui

import tw.com.lanvotix.android.animad.tv.model.datamodel.app.ConstantDataModel
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.playback.toUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.app.ConstantUiModel

object ConstantDataModelToUiModel : DataMapper<ConstantDataModel, ConstantUiModel> {
    override fun map(data: ConstantDataModel): ConstantUiModel {
        return ConstantUiModel(
            animeTags = data.animeTagsModel,
            videoTypes = data.videoTypeList.toUiModel(),
            searchRankings = data.searchRankingList,
            adPriorities = data.adPriorityList,
        )
    }
}
