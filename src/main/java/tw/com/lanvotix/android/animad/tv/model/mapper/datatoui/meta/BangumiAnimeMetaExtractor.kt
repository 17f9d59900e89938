/*
 * Builds a BangumiAnimeMeta from a NewAnimeDataModel in a stateless singleton MetaExtractor. It
 * carries the schedule fields week, upTime, upTimeHours and volume alongside the common anime
 * fields, and converts only the highlight tag.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.meta

import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.NewAnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime.toUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.BangumiAnimeMeta

/**
 *  [NewAnimeDataModel] ->  [BangumiAnimeMeta]
 */
object BangumiAnimeMetaExtractor : MetaExtractor<NewAnimeDataModel, BangumiAnimeMeta> {

    /**
     * Arguments are passed by position, so reordering week, upTime and upTimeHours could swap
     * same-typed values without a compile error.
     */
    override fun extract(data: NewAnimeDataModel): BangumiAnimeMeta = BangumiAnimeMeta(
        data.animeSn,
        data.videoSn,
        data.week,
        data.upTime,
        data.upTimeHours,
        data.volume,
        data.favorite,
        data.popular,
        data.highlightTag.toUiModel()
    )
}
