/*
 * Builds a HistoryAnimeEpisodeMeta from a HistoryAnimeEpisodeDataModel in a stateless singleton
 * MetaExtractor, keeping only videoSn and watchTime.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.meta

import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.HistoryAnimeEpisodeDataModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.HistoryAnimeEpisodeMeta

object HistoryAnimeEpisodeMetaExtractor : MetaExtractor<HistoryAnimeEpisodeDataModel, HistoryAnimeEpisodeMeta> {
    /**
     * This is narrower than the HistoryAnimeMeta extraction: it has no animeSn, episode or
     * breakpoint.
     */
    override fun extract(data: HistoryAnimeEpisodeDataModel): HistoryAnimeEpisodeMeta =
        HistoryAnimeEpisodeMeta(
            data.videoSn,
            data.watchTime
        )
}
