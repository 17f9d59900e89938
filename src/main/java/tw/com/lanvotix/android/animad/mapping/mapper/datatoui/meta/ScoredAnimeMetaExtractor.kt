package tw.com.lanvotix.android.animad.mapping.mapper.datatoui.meta

import tw.com.lanvotix.android.animad.domain.model.anime.ScoredAnimeDataModel
import tw.com.lanvotix.android.animad.mapping.function.anime.toUiModel
import tw.com.lanvotix.android.animad.model.ui.anime.ScoredAnimeMeta

/**
 * Builds meta for a scored anime card.
 */
object ScoredAnimeMetaExtractor : MetaExtractor<ScoredAnimeDataModel, ScoredAnimeMeta> {
    override fun extract(data: ScoredAnimeDataModel): ScoredAnimeMeta {
        // The meta's episode holds totalEpisode, the total count. popular becomes totalViews and
        // favorite becomes isFavorite.
        return ScoredAnimeMeta(
            acgSn = data.acgSn,
            animeSn = data.animeSn,
            videoSn = data.videoSn,
            info = data.info,
            isFavorite = data.favorite,
            episode = data.totalEpisode,
            totalViews = data.popular,
            score = data.score,
            highlightTag = data.highlightTag.toUiModel()
        )
    }
}
