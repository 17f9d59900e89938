/*
 * Builds a subscribed-anime card from a favorite data model. Title and info pass through, the
 * cover becomes the image URL, and extractMeta supplies the metadata, matching the base anime card
 * field for field.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.datatoui

import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.FavoriteAnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.extractMeta
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.SubscribedAnimeUiModel

object FavoriteAnimeDataToUiModel :
    DataMapper<FavoriteAnimeDataModel, SubscribedAnimeUiModel> {
    override fun map(data: FavoriteAnimeDataModel): SubscribedAnimeUiModel {
        return SubscribedAnimeUiModel(
            title = data.title,
            info = data.info,
            imageUrl = data.cover,
            meta = data.extractMeta()
        )
    }
}
