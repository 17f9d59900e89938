/*
 * Wraps a NewAnimeScheduleDataModel in Anime.BangumiScheduleAnime, using the toUiModel extension
 * for schedule data to produce the wrapped model, and keeps no state between calls.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.datatoui

import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.NewAnimeScheduleDataModel
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.toUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime

object NewAnimeScheduleDataModelToBangumiScheduleAnime :
    DataMapper<NewAnimeScheduleDataModel, Anime.BangumiScheduleAnime> {

    override fun map(data: NewAnimeScheduleDataModel): Anime.BangumiScheduleAnime {
        return Anime.BangumiScheduleAnime(model = data.toUiModel())
    }
}
