/*
 * Builds a ContinueWatchAnimeUiModel from continue-watch data, copying title and imageUrl as they
 * are. meta comes from the ContinueWatchDataModel overload of extractMeta, which hands the model
 * to ContinueWatchMetaExtractor.
 */
package tw.com.lanvotix.android.animad.mapping.mapper.datatoui.anime

import tw.com.lanvotix.android.animad.domain.model.anime.ContinueWatchDataModel
import tw.com.lanvotix.android.animad.mapping.function.meta.extractMeta
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.DataModelMapper
import tw.com.lanvotix.android.animad.model.ui.anime.ContinueWatchAnimeUiModel

object ContinueWatchDataToUiModel :
    DataModelMapper<ContinueWatchDataModel, ContinueWatchAnimeUiModel> {
    override fun map(data: ContinueWatchDataModel): ContinueWatchAnimeUiModel {
        return ContinueWatchAnimeUiModel(
            title = data.title,
            imageUrl = data.imageUrl,
            meta = data.extractMeta()
        )
    }
}
