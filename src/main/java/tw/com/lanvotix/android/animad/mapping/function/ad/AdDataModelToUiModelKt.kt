/*
 * Converts a list of AdDataModel into Ad UI models one by one, keeping the list's order and size.
 */
@file:JvmName("AdDataModelToUiModelKt")

package tw.com.lanvotix.android.animad.mapping.function.ad

import tw.com.lanvotix.android.animad.domain.model.ad.AdDataModel
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.ad.AdDataToUiModel
import tw.com.lanvotix.android.animad.model.ui.other.Ad

fun List<AdDataModel>.toAds(): List<Ad> {
    return map {
        AdDataToUiModel.map(it)
    }
}
