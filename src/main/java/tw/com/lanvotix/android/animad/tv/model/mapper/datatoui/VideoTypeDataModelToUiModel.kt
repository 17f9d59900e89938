/*
 * Converts a VideoTypeDataModel into a VideoTypeUiModel by renaming fields: name becomes
 * typeLabel, sn becomes type, and sort becomes priority, with values unchanged.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.datatoui

import tw.com.lanvotix.android.animad.tv.model.datamodel.playback.VideoTypeDataModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.playback.VideoTypeUiModel

object VideoTypeDataModelToUiModel : DataMapper<VideoTypeDataModel, VideoTypeUiModel> {

    override fun map(data: VideoTypeDataModel): VideoTypeUiModel {
        return VideoTypeUiModel(
            typeLabel = data.name,
            type = data.sn,
            priority = data.sort
        )
    }
}
