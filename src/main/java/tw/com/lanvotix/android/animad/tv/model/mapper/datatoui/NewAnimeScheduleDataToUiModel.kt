/*
 * Builds a BangumiScheduleUiModel from a NewAnimeScheduleDataModel with only a title and the meta
 * produced by extractMeta; unlike the new-anime mapper, no image URL is carried over.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.datatoui

import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.NewAnimeScheduleDataModel
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.extractMeta
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.BangumiScheduleUiModel

object NewAnimeScheduleDataToUiModel : DataMapper<NewAnimeScheduleDataModel, BangumiScheduleUiModel> {

    override fun map(data: NewAnimeScheduleDataModel): BangumiScheduleUiModel {
        return BangumiScheduleUiModel(
            title = data.title,
            meta = data.extractMeta()
        )
    }
}
