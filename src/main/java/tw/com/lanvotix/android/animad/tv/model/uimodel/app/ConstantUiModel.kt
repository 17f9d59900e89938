/*
 * Groups app-wide constant data: anime filter tags, video types, search ranking tags and ad type
 * priorities. Every field has a default, so a bare ConstantUiModel() is a valid value.
 */
package tw.com.lanvotix.android.animad.tv.model.uimodel.app

import tw.com.lanvotix.android.animad.data.AdType
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.FilterTagsModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.TagModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.playback.VideoTypeUiModel

data class ConstantUiModel(
    val animeTags: FilterTagsModel = FilterTagsModel(),
    val videoTypes: List<VideoTypeUiModel> = listOf(),
    val searchRankings: List<TagModel> = listOf(),
    val adPriorities: List<AdType> = listOf()
)
