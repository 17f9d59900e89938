/*
 * Maps a schedule data model to a BangumiScheduleUiModel, with its title and a meta built by the
 * imported extractMeta extension.
 */
package tw.com.lanvotix.android.animad.mapping.mapper.datatoui.anime

import tw.com.lanvotix.android.animad.domain.model.anime.NewAnimeScheduleDataModel
import tw.com.lanvotix.android.animad.mapping.function.meta.extractMeta
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.DataModelMapper
import tw.com.lanvotix.android.animad.model.ui.anime.BangumiScheduleUiModel

object NewAnimeScheduleDataToUiModel : DataModelMapper<NewAnimeScheduleDataModel, BangumiScheduleUiModel> {
    override fun map(data: NewAnimeScheduleDataModel): BangumiScheduleUiModel {
        // No image URL is passed here, only title and meta.
        return BangumiScheduleUiModel(
            title = data.title,
            meta = data.extractMeta()
        )
    }
}
