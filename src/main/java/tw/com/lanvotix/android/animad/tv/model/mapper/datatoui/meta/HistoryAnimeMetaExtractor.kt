/*
 * Builds a HistoryAnimeMeta from a HistoryAnimeDataModel in a stateless singleton MetaExtractor,
 * copying seven fields unchanged with no conversion step.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.meta

import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.HistoryAnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.HistoryAnimeMeta

object HistoryAnimeMetaExtractor : MetaExtractor<HistoryAnimeDataModel, HistoryAnimeMeta> {
    /**
     * Arguments are positional, so videoSn and nextVideoSn, as well as videoLength and breakpoint,
     * must not be swapped.
     */
    override fun extract(data: HistoryAnimeDataModel): HistoryAnimeMeta =
        HistoryAnimeMeta(
            data.animeSn,
            data.videoSn,
            data.nextVideoSn,
            data.episode,
            data.watchTime,
            data.videoLength,
            data.breakpoint
        )
}
