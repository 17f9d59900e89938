package tw.com.lanvotix.android.animad.mapping.mapper.datatoui.anime

import tw.com.lanvotix.android.animad.domain.model.anime.AniChannelDataModel
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.DataModelMapper
import tw.com.lanvotix.android.animad.model.ui.other.AniChannel

object AniChannelDataToUiModel : DataModelMapper<AniChannelDataModel, AniChannel> {
    /**
     * The data model's img field becomes imageUrl. title and uploadTime pass through unchanged.
     */
    override fun map(data: AniChannelDataModel) = AniChannel(
        title = data.title,
        imageUrl = data.img,
        uploadTime = data.uploadTime
    )
}
