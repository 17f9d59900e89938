/*
 * Builds an AnimeMeta from an AnimeDataModel in a stateless singleton MetaExtractor; every field
 * passes through unchanged except the highlight tag, which goes through the toUiModel extension.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.meta

import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.AnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.toUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.AnimeMeta

/**
 *  [AnimeDataModel] -> [AnimeMeta]
 */
object AnimeMetaExtractor : MetaExtractor<AnimeDataModel, AnimeMeta> {
    /**
     * Arguments are passed by position, so they must follow the AnimeMeta constructor's parameter
     * order.
     */
    override fun extract(data: AnimeDataModel): AnimeMeta = AnimeMeta(
        data.animeSn,
        data.videoSn,
        data.favorite,
        data.popular,
        data.highlightTag.toUiModel()
    )
}
