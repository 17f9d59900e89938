/*
 * Builds a HistoryAnimeMeta from a history entry, copying its serial numbers, episode, watch time
 * and duration as they are, and flattening the nested breakpoint object into the breakpoint and
 * breakpointTimeStamp fields.
 */
package tw.com.lanvotix.android.animad.mapping.mapper.datatoui.meta

import tw.com.lanvotix.android.animad.domain.model.anime.HistoryAnimeDataModel
import tw.com.lanvotix.android.animad.model.ui.anime.HistoryAnimeMeta

object HistoryAnimeMetaExtractor : MetaExtractor<HistoryAnimeDataModel, HistoryAnimeMeta> {
    override fun extract(data: HistoryAnimeDataModel): HistoryAnimeMeta {
        // watchDate and breakpointTimeStamp are separate values, taken from the entry and from its
        // breakpoint.
        return HistoryAnimeMeta(
            animeSn = data.animeSn,
            videoSn = data.videoSn,
            nextVideoSn = data.nextVideoSn,
            episode = data.episode,
            watchDate = data.watchTime,
            duration = data.duration,
            breakpoint = data.breakpoint.breakpoint,
            breakpointTimeStamp = data.breakpoint.watchTime
        )
    }
}
