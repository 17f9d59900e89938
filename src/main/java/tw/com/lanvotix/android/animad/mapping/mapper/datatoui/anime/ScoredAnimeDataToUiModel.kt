/*
 * Maps a scored anime data model to a ScoredAnimeUiModel by copying the title and cover and
 * deriving the meta through the imported extractMeta extension.
 */
package tw.com.lanvotix.android.animad.mapping.mapper.datatoui.anime

import tw.com.lanvotix.android.animad.domain.model.anime.ScoredAnimeDataModel
import tw.com.lanvotix.android.animad.mapping.function.meta.extractMeta
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.DataModelMapper
import tw.com.lanvotix.android.animad.model.ui.anime.ScoredAnimeUiModel

object ScoredAnimeDataToUiModel : DataModelMapper<ScoredAnimeDataModel, ScoredAnimeUiModel> {
    override fun map(data: ScoredAnimeDataModel): ScoredAnimeUiModel {
        // cover is passed as imageUrl, and title keeps its name.
        return ScoredAnimeUiModel(
            title = data.title,
            imageUrl = data.cover,
            meta = data.extractMeta()
        )
    }
}
