/*
 * Builds a BangumiAnimeUiModel from a NewAnimeDataModel by copying the title, using the cover as
 * the image URL and deriving meta through the extractMeta extension on the data model.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.datatoui

import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.NewAnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.extractMeta
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.BangumiAnimeUiModel

object NewAnimeDataToUiModel : DataMapper<NewAnimeDataModel, BangumiAnimeUiModel> {

    override fun map(data: NewAnimeDataModel): BangumiAnimeUiModel {
        return BangumiAnimeUiModel(
            title = data.title,
            imageUrl = data.cover,
            meta = data.extractMeta()
        )
    }
}
