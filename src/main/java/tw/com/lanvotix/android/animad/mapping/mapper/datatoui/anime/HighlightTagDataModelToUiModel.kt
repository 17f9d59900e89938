package tw.com.lanvotix.android.animad.mapping.mapper.datatoui.anime

import tw.com.lanvotix.android.animad.domain.model.anime.HighlightTagDataModel
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.DataModelMapper
import tw.com.lanvotix.android.animad.model.ui.anime.HighlightTag

object HighlightTagDataModelToUiModel : DataModelMapper<HighlightTagDataModel, HighlightTag> {
    override fun map(data: HighlightTagDataModel): HighlightTag {
        // vipOnly is true for any non-empty vipTime. newAdded is taken from newArrival, while
        // newUpdated is taken from isNew.
        return HighlightTag(
            bilingual = data.bilingual,
            series = isSeries(data.flag),
            edition = data.edition,
            vipOnly = data.vipTime.isNotEmpty(),
            newAdded = data.newArrival,
            newUpdated = data.isNew
        )
    }
}
