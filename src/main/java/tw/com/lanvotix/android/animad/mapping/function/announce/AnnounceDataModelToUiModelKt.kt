/*
 * Builds an Announce from an AnnounceDataModel by passing the whole value to
 * AnnounceDataModelToAnnounce.map and returning its result.
 */
@file:JvmName("AnnounceDataModelToUiModelKt")

package tw.com.lanvotix.android.animad.mapping.function.announce

import tw.com.lanvotix.android.animad.domain.model.app.AnnounceDataModel
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.announce.AnnounceDataModelToAnnounce
import tw.com.lanvotix.android.animad.model.ui.other.Announce

fun AnnounceDataModel.toAnnounce(): Announce {
    return AnnounceDataModelToAnnounce.map(this)
}
