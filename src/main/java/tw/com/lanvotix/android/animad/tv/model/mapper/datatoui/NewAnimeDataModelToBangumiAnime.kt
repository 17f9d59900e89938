/*
 * Wraps a NewAnimeDataModel in the Anime.BangumiAnime variant by converting it with the toUiModel
 * extension and passing the result as that variant's model.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.datatoui

import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.NewAnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.toUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime

object NewAnimeDataModelToBangumiAnime : DataMapper<NewAnimeDataModel, Anime.BangumiAnime> {

    override fun map(data: NewAnimeDataModel): Anime.BangumiAnime {
        return Anime.BangumiAnime(model = data.toUiModel())
    }
}
