/*
 * Builds the UI Ad from an ad data model, copying sn, adUrl and clickUrl, while posRatio is always
 * set to an empty string and never read from the data.
 */
package tw.com.lanvotix.android.animad.mapping.mapper.datatoui.ad

import tw.com.lanvotix.android.animad.domain.model.ad.AdDataModel
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.DataModelMapper
import tw.com.lanvotix.android.animad.model.ui.other.Ad

object AdDataToUiModel : DataModelMapper<AdDataModel, Ad> {

    override fun map(data: AdDataModel): Ad {
        return Ad(
            sn = data.sn,
            posRatio = "",
            adUrl = data.adUrl,
            clickUrl = data.clickUrl
        )
    }
}
