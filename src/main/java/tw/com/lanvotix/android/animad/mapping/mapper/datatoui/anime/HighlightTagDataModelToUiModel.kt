package tw.com.lanvotix.android.animad.mapping.mapper.datatoui.anime

import tw.com.lanvotix.android.animad.domain.model.anime.HighlightTagDataModel
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.DataModelMapper
import tw.com.lanvotix.android.animad.model.ui.anime.HighlightTag

object HighlightTagDataModelToUiModel : DataModelMapper<HighlightTagDataModel, HighlightTag> {
    override fun map(data: HighlightTagDataModel): HighlightTag {
        // isVip is true for any non-empty vipTime. isNew is taken from newArrival, while isUpdate
        // is taken from isNew.
        return HighlightTag(
            isBilingual = data.bilingual,
            isSeries = isSeries(data.flag),
            isUncut = data.edition,
            isVip = data.vipTime.isNotEmpty(),
            isNew = data.newArrival,
            isUpdate = data.isNew
        )
    }
}
