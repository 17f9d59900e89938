/*
 * Builds a ContinueWatchAnimeMeta from a ContinueWatchDataModel in a stateless singleton
 * MetaExtractor, copying videoSn, nextSn, duration and breakpoint unchanged.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.meta

import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.ContinueWatchDataModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.ContinueWatchAnimeMeta

object ContinueWatchMetaExtractor : MetaExtractor<ContinueWatchDataModel, ContinueWatchAnimeMeta> {
    /**
     * Arguments are positional, so duration and breakpoint must keep the constructor's order.
     */
    override fun extract(data: ContinueWatchDataModel): ContinueWatchAnimeMeta =
        ContinueWatchAnimeMeta(
            data.videoSn,
            data.nextSn,
            data.duration,
            data.breakpoint
        )
}
