/*
 * Bundles app-wide constant data: anime filter tags, video types, search ranking tags and the
 * ad-type priority order.
 */
package tw.com.lanvotix.android.animad.tv.model.datamodel.app

import tw.com.lanvotix.android.animad.data.AdType
import tw.com.lanvotix.android.animad.tv.model.datamodel.playback.VideoTypeDataModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.FilterTagsModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.TagModel

/**
 * Every field has an empty default, so a partial payload still yields a usable instance.
 */
data class ConstantDataModel(
    val animeTagsModel: FilterTagsModel = FilterTagsModel(),
    val videoTypeList: List<VideoTypeDataModel> = listOf(),
    val searchRankingList: List<TagModel> = listOf(),
    val adPriorityList: List<AdType> = listOf(),
)
