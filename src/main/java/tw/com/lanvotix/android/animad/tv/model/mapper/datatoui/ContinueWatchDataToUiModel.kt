/*
 * Builds a continue-watching card from its data model. Title and episode pass through, the cover
 * becomes the image URL, and extractMeta supplies the metadata. Unlike the base anime card, no
 * info text is carried over.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.datatoui

import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.ContinueWatchDataModel
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.extractMeta
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.ContinueWatchAnimeUiModel

object ContinueWatchDataToUiModel :
    DataMapper<ContinueWatchDataModel, ContinueWatchAnimeUiModel> {
    override fun map(data: ContinueWatchDataModel): ContinueWatchAnimeUiModel {
        return ContinueWatchAnimeUiModel(
            title = data.title,
            imageUrl = data.cover,
            episode = data.episode,
            meta = data.extractMeta()
        )
    }
}
