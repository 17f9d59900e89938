/*
 * Gives each supported data model an extractMeta extension that forwards to its singleton
 * MetaExtractor object. All overloads share one name, so the compiler picks the extractor from the
 * receiver's declared type. Each overload declares its meta return type explicitly, so callers get
 * the specific meta class. Adding a data model needs both an extractor object and a matching
 * overload here.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime

import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.AnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.ContinueWatchDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.FavoriteAnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.HistoryAnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.HistoryAnimeEpisodeDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.NewAnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.NewAnimeScheduleDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.ScoredAnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.meta.AnimeMetaExtractor
import tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.meta.BangumiAnimeMetaExtractor
import tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.meta.BangumiScheduleMetaExtractor
import tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.meta.ContinueWatchMetaExtractor
import tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.meta.HistoryAnimeEpisodeMetaExtractor
import tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.meta.HistoryAnimeMetaExtractor
import tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.meta.ScoredAnimeMetaExtractor
import tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.meta.SubscribedAnimeMetaExtractor
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.AnimeMeta
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.BangumiAnimeMeta
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.BangumiScheduleMeta
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.ContinueWatchAnimeMeta
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.HistoryAnimeEpisodeMeta
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.HistoryAnimeMeta
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.ScoredAnimeMeta
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.SubscribedAnimeMeta

// Inline functions
inline fun AnimeDataModel.extractMeta(): AnimeMeta = AnimeMetaExtractor.extract(this)

/**
 * The schedule data model below has its own overload and yields BangumiScheduleMeta, not
 * BangumiAnimeMeta.
 */
inline fun NewAnimeDataModel.extractMeta(): BangumiAnimeMeta =
    BangumiAnimeMetaExtractor.extract(this)

inline fun NewAnimeScheduleDataModel.extractMeta(): BangumiScheduleMeta =
    BangumiScheduleMetaExtractor.extract(this)

/**
 * Only videoSn, nextSn, duration and breakpoint reach the result.
 */
inline fun ContinueWatchDataModel.extractMeta(): ContinueWatchAnimeMeta =
    ContinueWatchMetaExtractor.extract(this)

/**
 * The result adds dateInfo, totalEpisode and score to the common anime fields.
 */
inline fun ScoredAnimeDataModel.extractMeta(): ScoredAnimeMeta =
    ScoredAnimeMetaExtractor.extract(this)

/**
 * The whole-title history model yields HistoryAnimeMeta with seven fields, while the episode model
 * below yields only videoSn and watchTime.
 */
inline fun HistoryAnimeDataModel.extractMeta(): HistoryAnimeMeta =
    HistoryAnimeMetaExtractor.extract(this)

inline fun HistoryAnimeEpisodeDataModel.extractMeta(): HistoryAnimeEpisodeMeta =
    HistoryAnimeEpisodeMetaExtractor.extract(this)

/**
 * A FavoriteAnimeDataModel produces a SubscribedAnimeMeta, matching the SubscribedAnime list
 * mapping.
 */
inline fun FavoriteAnimeDataModel.extractMeta(): SubscribedAnimeMeta =
    SubscribedAnimeMetaExtractor.extract(this)
