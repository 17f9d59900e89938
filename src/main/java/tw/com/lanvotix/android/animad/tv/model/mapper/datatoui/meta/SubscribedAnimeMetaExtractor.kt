/*
 * Builds a SubscribedAnimeMeta from a FavoriteAnimeDataModel in a stateless singleton
 * MetaExtractor, copying the common anime fields plus score and converting the highlight tag
 * through toUiModel.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.meta

import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.FavoriteAnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.toUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.SubscribedAnimeMeta

/**
 *  [FavoriteAnimeDataModel] -> [SubscribedAnimeMeta]
 */
object SubscribedAnimeMetaExtractor : MetaExtractor<FavoriteAnimeDataModel, SubscribedAnimeMeta> {
    /**
     * The data model's favorite field is copied as is, and the arguments must follow the
     * constructor's positional order.
     */
    override fun extract(data: FavoriteAnimeDataModel): SubscribedAnimeMeta = SubscribedAnimeMeta(
        data.animeSn,
        data.videoSn,
        data.favorite,
        data.popular,
        data.score,
        data.highlightTag.toUiModel()
    )
}
