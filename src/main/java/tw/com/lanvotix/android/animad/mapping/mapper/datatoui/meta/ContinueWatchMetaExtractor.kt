/*
 * Copies the continue-watching fields of a ContinueWatchDataModel into a ContinueWatchAnimeMeta,
 * keeping the current and next serial numbers, the episode text, the duration and the breakpoint,
 * and it converts none of the values.
 */
package tw.com.lanvotix.android.animad.mapping.mapper.datatoui.meta

import tw.com.lanvotix.android.animad.domain.model.anime.ContinueWatchDataModel
import tw.com.lanvotix.android.animad.model.ui.anime.ContinueWatchAnimeMeta

object ContinueWatchMetaExtractor : MetaExtractor<ContinueWatchDataModel, ContinueWatchAnimeMeta> {
    override fun extract(data: ContinueWatchDataModel): ContinueWatchAnimeMeta {
        // nextSn stays nextSn and episodeString becomes episode, while duration and
        // breakpoint are copied unchanged.
        return ContinueWatchAnimeMeta(
            videoSn = data.videoSn,
            nextSn = data.nextSn,
            episode = data.episodeString,
            duration = data.duration,
            breakpoint = data.breakpoint
        )
    }
}
