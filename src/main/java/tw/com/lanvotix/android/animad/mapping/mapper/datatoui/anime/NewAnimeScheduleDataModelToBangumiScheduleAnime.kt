/*
 * Takes the UI model that the imported toUiModel extension builds from a schedule data model and
 * wraps it in Anime.BangumiScheduleAnime, so schedule entries can be handled in the Anime form.
 */
package tw.com.lanvotix.android.animad.mapping.mapper.datatoui.anime

import tw.com.lanvotix.android.animad.domain.model.anime.NewAnimeScheduleDataModel
import tw.com.lanvotix.android.animad.mapping.function.anime.toUiModel
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.DataModelMapper
import tw.com.lanvotix.android.animad.model.ui.anime.Anime

object NewAnimeScheduleDataModelToBangumiScheduleAnime : DataModelMapper<NewAnimeScheduleDataModel, Anime.BangumiScheduleAnime> {
    override fun map(data: NewAnimeScheduleDataModel): Anime.BangumiScheduleAnime {
        return Anime.BangumiScheduleAnime(data.toUiModel())
    }
}
