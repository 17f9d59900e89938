/*
 * Builds a BangumiScheduleMeta from a NewAnimeScheduleDataModel in a stateless singleton
 * MetaExtractor, copying four fields unchanged.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.meta

import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.NewAnimeScheduleDataModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.BangumiScheduleMeta

/**
 *  [NewAnimeScheduleDataModel] -> [BangumiScheduleMeta]
 */
object BangumiScheduleMetaExtractor : MetaExtractor<NewAnimeScheduleDataModel, BangumiScheduleMeta> {
    /**
     * No highlight tag or animeSn is carried here, and the four arguments must stay in constructor
     * order because they are positional.
     */
    override fun extract(data: NewAnimeScheduleDataModel): BangumiScheduleMeta =
        BangumiScheduleMeta(
            data.videoSn,
            data.dayOfWeek,
            data.scheduleTime,
            data.volumeString
        )
}
