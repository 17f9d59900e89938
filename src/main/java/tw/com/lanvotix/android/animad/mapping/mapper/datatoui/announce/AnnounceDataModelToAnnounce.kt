/*
 * Builds an Announce UI model from an AnnounceDataModel by copying its content, which is the only
 * field passed.
 */
package tw.com.lanvotix.android.animad.mapping.mapper.datatoui.announce

import tw.com.lanvotix.android.animad.domain.model.app.AnnounceDataModel
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.DataModelMapper
import tw.com.lanvotix.android.animad.model.ui.other.Announce

object AnnounceDataModelToAnnounce : DataModelMapper<AnnounceDataModel, Announce> {
    override fun map(data: AnnounceDataModel) = Announce(
        content = data.content
    )
}
