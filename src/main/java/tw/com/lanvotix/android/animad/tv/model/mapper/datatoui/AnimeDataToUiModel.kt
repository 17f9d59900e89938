/*
 * Builds the base anime card from an anime data model. Title and info pass through unchanged, the
 * cover becomes the image URL, and extractMeta supplies the metadata.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.datatoui

import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.AnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.extractMeta
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.AnimeUiModel

object AnimeDataToUiModel : DataMapper<AnimeDataModel, AnimeUiModel> {
    override fun map(data: AnimeDataModel): AnimeUiModel {
        return AnimeUiModel(
            title = data.title,
            info = data.info,
            imageUrl = data.cover,
            meta = data.extractMeta()
        )
    }
}
