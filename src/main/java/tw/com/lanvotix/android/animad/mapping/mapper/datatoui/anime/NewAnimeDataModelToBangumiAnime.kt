/*
 * Wraps a new anime data model as Anime.BangumiAnime. The data is first converted by the toUiModel
 * extension from the anime function package, and that result is the wrapper's only argument.
 */
package tw.com.lanvotix.android.animad.mapping.mapper.datatoui.anime

import tw.com.lanvotix.android.animad.domain.model.anime.NewAnimeDataModel
import tw.com.lanvotix.android.animad.mapping.function.anime.toUiModel
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.DataModelMapper
import tw.com.lanvotix.android.animad.model.ui.anime.Anime

object NewAnimeDataModelToBangumiAnime : DataModelMapper<NewAnimeDataModel, Anime.BangumiAnime> {
    override fun map(data: NewAnimeDataModel): Anime.BangumiAnime {
        return Anime.BangumiAnime(data.toUiModel())
    }
}
