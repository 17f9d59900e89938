/*
 * Builds a ScoredAnimeMeta from a ScoredAnimeDataModel in a stateless singleton MetaExtractor. It
 * adds dateInfo, totalEpisode and score to the common anime fields, and converts the highlight tag
 * through toUiModel.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.meta

import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.ScoredAnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.toUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.ScoredAnimeMeta

/**
 *  [ScoredAnimeDataModel] -> [ScoredAnimeMeta]
 */
object ScoredAnimeMetaExtractor : MetaExtractor<ScoredAnimeDataModel, ScoredAnimeMeta> {
    /**
     * All eight arguments are positional and must match the ScoredAnimeMeta constructor's order.
     */
    override fun extract(data: ScoredAnimeDataModel): ScoredAnimeMeta = ScoredAnimeMeta(
        data.animeSn,
        data.videoSn,
        data.dateInfo,
        data.favorite,
        data.totalEpisode,
        data.popular,
        data.score,
        data.highlightTag.toUiModel()
    )
}
