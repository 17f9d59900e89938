/*
 * Builds a ScoredAnimeUiModel from a ScoredAnimeDataModel by copying the title, using cover as the
 * image URL and deriving meta with extractMeta, matching the shape of the new-anime mapper.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.datatoui

import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.ScoredAnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.extractMeta
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.ScoredAnimeUiModel

object ScoredAnimeDataToUiModel : DataMapper<ScoredAnimeDataModel, ScoredAnimeUiModel> {

    override fun map(data: ScoredAnimeDataModel): ScoredAnimeUiModel {
        return ScoredAnimeUiModel(
            title = data.title,
            imageUrl = data.cover,
            meta = data.extractMeta()
        )
    }
}
