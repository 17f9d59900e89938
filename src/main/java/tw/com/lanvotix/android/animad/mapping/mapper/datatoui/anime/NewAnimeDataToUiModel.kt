/*
 * Turns a NewAnimeDataModel into a BangumiAnimeUiModel by copying the title and cover and building
 * the meta with the imported extractMeta extension.
 */
package tw.com.lanvotix.android.animad.mapping.mapper.datatoui.anime

import tw.com.lanvotix.android.animad.domain.model.anime.NewAnimeDataModel
import tw.com.lanvotix.android.animad.mapping.function.meta.extractMeta
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.DataModelMapper
import tw.com.lanvotix.android.animad.model.ui.anime.BangumiAnimeUiModel

object NewAnimeDataToUiModel : DataModelMapper<NewAnimeDataModel, BangumiAnimeUiModel> {
    override fun map(data: NewAnimeDataModel): BangumiAnimeUiModel {
        // cover is passed under the name imageUrl, and only meta is computed rather than copied.
        return BangumiAnimeUiModel(
            title = data.title,
            imageUrl = data.cover,
            meta = data.extractMeta()
        )
    }
}
