/*
 * Builds the highlight tags for an anime card. Most flags pass through unchanged. Series comes
 * from the lowest bit of flag via isSeries, so a flag of 5 (0b101) marks a series and 4 (0b100)
 * does not. vipOnly is true whenever vipTime is non-empty.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.datatoui

import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.HighlightTagDataModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.HighlightTag

object HighlightTagDataModelToUiModel : DataMapper<HighlightTagDataModel, HighlightTag> {
    override fun map(data: HighlightTagDataModel): HighlightTag {
        return HighlightTag(
            bilingual = data.bilingual,
            series = data.flag.isSeries,
            edition = data.edition,
            vipOnly = data.vipTime.isNotEmpty(),
            newAdded = data.newArrival,
            newUpdated = data.isNew
        )
    }
}
