package tw.com.lanvotix.android.animad.mapping.mapper.datatoui.anime

import tw.com.lanvotix.android.animad.domain.model.anime.AniChannelDataModel
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.DataModelMapper
import tw.com.lanvotix.android.animad.model.ui.other.AniChannel

object AniChannelDataToUiModel : DataModelMapper<AniChannelDataModel, AniChannel> {
    /**
     * The data model's img field becomes logoUrl, title becomes name and uploadTime updateDate.
     */
    override fun map(data: AniChannelDataModel) = AniChannel(
        name = data.title,
        logoUrl = data.img,
        updateDate = data.uploadTime
    )
}
