/*
 * Converts a whole list of video-type data models in one call, passing the list itself to the
 * mapper rather than mapping element by element.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.playback

import tw.com.lanvotix.android.animad.tv.model.datamodel.playback.VideoTypeDataModel
import tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.VideoTypeDataModelToUiModel
import tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.map
import tw.com.lanvotix.android.animad.tv.model.uimodel.playback.VideoTypeUiModel

fun List<VideoTypeDataModel>.toUiModel(): List<VideoTypeUiModel> = VideoTypeDataModelToUiModel.map(this)
