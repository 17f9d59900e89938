/*
 * Wraps a favorite-anime data model as the subscribed variant of the Anime UI type, with the
 * shared toUiModel extension building the card content.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.datatoui

import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.FavoriteAnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.toUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime

object FavoriteAnimeDataModelToSubscribedAnime :
    DataMapper<FavoriteAnimeDataModel, Anime.SubscribedAnime> {
    override fun map(data: FavoriteAnimeDataModel): Anime.SubscribedAnime {
        return Anime.SubscribedAnime(
            model = data.toUiModel()
        )
    }
}
