/*
 * Wraps a continue-watching data model as the continue-watch variant of the Anime UI type, with
 * the shared toUiModel extension building the card content.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.datatoui

import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.ContinueWatchDataModel
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.toUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime

object ContinueWatchDataModelToContinueWatchAnime :
    DataMapper<ContinueWatchDataModel, Anime.ContinueWatchAnime> {
    override fun map(data: ContinueWatchDataModel): Anime.ContinueWatchAnime {
        return Anime.ContinueWatchAnime(
            model = data.toUiModel()
        )
    }
}
