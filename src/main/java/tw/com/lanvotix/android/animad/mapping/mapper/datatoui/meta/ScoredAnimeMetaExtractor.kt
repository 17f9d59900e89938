/*
 * Builds a ScoredAnimeMeta from a scored anime data model by copying the serial numbers, the date
 * info, the counts and the score, and it converts only the highlight tag, through the imported
 * toUiModel extension.
 */
package tw.com.lanvotix.android.animad.mapping.mapper.datatoui.meta

import tw.com.lanvotix.android.animad.domain.model.anime.ScoredAnimeDataModel
import tw.com.lanvotix.android.animad.mapping.function.anime.toUiModel
import tw.com.lanvotix.android.animad.model.ui.anime.ScoredAnimeMeta

object ScoredAnimeMetaExtractor : MetaExtractor<ScoredAnimeDataModel, ScoredAnimeMeta> {
    /**
     * info is stored as dateInfo, while score and the three serial numbers keep their names.
     */
    override fun extract(data: ScoredAnimeDataModel): ScoredAnimeMeta {
        // The meta's totalEpisode holds the total count. popular becomes viewCount and
        // favorite becomes subscribed.
        return ScoredAnimeMeta(
            acgSn = data.acgSn,
            animeSn = data.animeSn,
            videoSn = data.videoSn,
            dateInfo = data.info,
            subscribed = data.favorite,
            totalEpisode = data.totalEpisode,
            viewCount = data.popular,
            score = data.score,
            highlightTag = data.highlightTag.toUiModel()
        )
    }
}
