/*
 * Builds a BangumiScheduleMeta from a schedule data model, carrying videoSn and three schedule
 * fields but no acgSn or animeSn.
 */
package tw.com.lanvotix.android.animad.mapping.mapper.datatoui.meta

import tw.com.lanvotix.android.animad.domain.model.anime.NewAnimeScheduleDataModel
import tw.com.lanvotix.android.animad.model.ui.anime.BangumiScheduleMeta

object BangumiScheduleMetaExtractor : MetaExtractor<NewAnimeScheduleDataModel, BangumiScheduleMeta> {
    override fun extract(data: NewAnimeScheduleDataModel): BangumiScheduleMeta {
        // dayOfWeek, scheduleTime and volumeString are renamed updateDay, updateTime and episode.
        return BangumiScheduleMeta(
            videoSn = data.videoSn,
            updateDay = data.dayOfWeek,
            updateTime = data.scheduleTime,
            episode = data.volumeString
        )
    }
}
