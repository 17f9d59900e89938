/*
 * Collects the meta of a new-anime data model into a BangumiAnimeMeta by copying the serial
 * numbers, the schedule fields, the episode and the counts, and it converts only the highlight
 * tag, through the imported toUiModel extension.
 */
package tw.com.lanvotix.android.animad.mapping.mapper.datatoui.meta

import tw.com.lanvotix.android.animad.domain.model.anime.NewAnimeDataModel
import tw.com.lanvotix.android.animad.mapping.function.anime.toUiModel
import tw.com.lanvotix.android.animad.model.ui.anime.BangumiAnimeMeta

object BangumiAnimeMetaExtractor : MetaExtractor<NewAnimeDataModel, BangumiAnimeMeta> {
    /**
     * week feeds updateDay and volume feeds episode, while favorite and popular become subscribed
     * and viewCount, the same renaming the scored extractor uses.
     */
    override fun extract(data: NewAnimeDataModel): BangumiAnimeMeta {
        // The pairing crosses names: updateDate receives upTime and updateTime receives upTimeHours. Keep
        // it intact when renaming either side.
        return BangumiAnimeMeta(
            acgSn = data.acgSn,
            animeSn = data.animeSn,
            videoSn = data.videoSn,
            updateDay = data.week,
            updateDate = data.upTime,
            updateTime = data.upTimeHours,
            episode = data.volume,
            subscribed = data.favorite,
            viewCount = data.popular,
            highlightTag = data.highlightTag.toUiModel()
        )
    }
}
