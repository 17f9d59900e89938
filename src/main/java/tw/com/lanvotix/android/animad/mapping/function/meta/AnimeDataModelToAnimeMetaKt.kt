/*
 * Gives six anime data model types an extractMeta extension that passes the receiver to the
 * matching extractor object and returns that result unchanged. Kotlin picks the overload by the
 * receiver's static type, so a caller holding a more general type than these six gets no match.
 * The mappers in the anime package call these extensions to fill their meta field.
 */
package tw.com.lanvotix.android.animad.mapping.function.meta

import tw.com.lanvotix.android.animad.domain.model.anime.AnimeDataModel
import tw.com.lanvotix.android.animad.domain.model.anime.ContinueWatchDataModel
import tw.com.lanvotix.android.animad.domain.model.anime.HistoryAnimeDataModel
import tw.com.lanvotix.android.animad.domain.model.anime.NewAnimeDataModel
import tw.com.lanvotix.android.animad.domain.model.anime.NewAnimeScheduleDataModel
import tw.com.lanvotix.android.animad.domain.model.anime.ScoredAnimeDataModel
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.meta.AnimeMetaExtractor
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.meta.BangumiAnimeMetaExtractor
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.meta.BangumiScheduleMetaExtractor
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.meta.ContinueWatchMetaExtractor
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.meta.HistoryAnimeMetaExtractor
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.meta.ScoredAnimeMetaExtractor
import tw.com.lanvotix.android.animad.model.ui.anime.AnimeMeta
import tw.com.lanvotix.android.animad.model.ui.anime.BangumiAnimeMeta
import tw.com.lanvotix.android.animad.model.ui.anime.BangumiScheduleMeta
import tw.com.lanvotix.android.animad.model.ui.anime.ContinueWatchAnimeMeta
import tw.com.lanvotix.android.animad.model.ui.anime.HistoryAnimeMeta
import tw.com.lanvotix.android.animad.model.ui.anime.ScoredAnimeMeta

/**
 * Used by AnimeDataToUiModel and hands the model to AnimeMetaExtractor.
 */
fun AnimeDataModel.extractMeta(): AnimeMeta {
    return AnimeMetaExtractor.extract(this)
}

fun NewAnimeDataModel.extractMeta(): BangumiAnimeMeta {
    return BangumiAnimeMetaExtractor.extract(this)
}

fun NewAnimeScheduleDataModel.extractMeta(): BangumiScheduleMeta {
    return BangumiScheduleMetaExtractor.extract(this)
}

/**
 * Called by ContinueWatchDataToUiModel for its meta field.
 */
fun ContinueWatchDataModel.extractMeta(): ContinueWatchAnimeMeta {
    return ContinueWatchMetaExtractor.extract(this)
}

fun ScoredAnimeDataModel.extractMeta(): ScoredAnimeMeta {
    return ScoredAnimeMetaExtractor.extract(this)
}

/**
 * Called by HistoryAnimeDataToUiModel for its meta field.
 */
fun HistoryAnimeDataModel.extractMeta(): HistoryAnimeMeta {
    return HistoryAnimeMetaExtractor.extract(this)
}
