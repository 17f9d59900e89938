package tw.com.lanvotix.android.animad.mapping.mapper.datatoui.meta

import tw.com.lanvotix.android.animad.domain.model.anime.AnimeDataModel
import tw.com.lanvotix.android.animad.mapping.function.anime.toUiModel
import tw.com.lanvotix.android.animad.model.ui.anime.AnimeMeta

/**
 * Builds the meta for a generic anime card from an AnimeDataModel.
 */
object AnimeMetaExtractor : MetaExtractor<AnimeDataModel, AnimeMeta> {
    override fun extract(data: AnimeDataModel): AnimeMeta {
        // favorite becomes subscribed and popular becomes viewCount, and the highlight tag is
        // converted rather than copied.
        return AnimeMeta(
            acgSn = data.acgSn,
            animeSn = data.animeSn,
            videoSn = data.videoSn,
            subscribed = data.favorite,
            viewCount = data.popular,
            highlightTag = data.highlightTag.toUiModel()
        )
    }
}
