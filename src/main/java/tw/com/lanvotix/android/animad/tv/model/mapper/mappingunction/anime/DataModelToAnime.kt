/*
 * Converts lists of data models into anime UI models. Each list extension forwards the receiver to
 * one mapper object from the datatoui package through that package's imported map function, and
 * its return type is inferred from that call. Function names do not always match the target type:
 * Bangumi, Favorite and Recommend here map from NewAnimeDataModel, FavoriteAnimeDataModel and
 * CategoryAnimeDataModel.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime

import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.AnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.CategoryAnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.ContinueWatchDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.FavoriteAnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.HistoryAnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.NewAnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.NewAnimeScheduleDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.ScoredAnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.AnimeDataModelToNewAddedAnime
import tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.AnimeDataModelToRecentHotAnime
import tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.CategoryAnimeDataModelToRecommendAnime
import tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.ContinueWatchDataModelToContinueWatchAnime
import tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.FavoriteAnimeDataModelToSubscribedAnime
import tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.HistoryAnimeDataModelToHistoryAnime
import tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.NewAnimeDataModelToBangumiAnime
import tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.NewAnimeScheduleDataModelToBangumiScheduleAnime
import tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.ScoredAnimeDataModelToScoredAnime
import tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.map

/**
 * This function and the next both take List<AnimeDataModel>, so the caller decides whether the
 * same data becomes NewAdded or RecentHot anime.
 */
fun List<AnimeDataModel>.AnimeDataModelListToNewAddedAnimeList() =
    AnimeDataModelToNewAddedAnime.map(this)

fun List<AnimeDataModel>.AnimeDataModelListToRecentHotAnimeList() =
    AnimeDataModelToRecentHotAnime.map(this)

/**
 * The source is NewAnimeDataModel, mapped through NewAnimeDataModelToBangumiAnime.
 */
fun List<NewAnimeDataModel>.BangumiAnimeModelToUiModel() =
    NewAnimeDataModelToBangumiAnime.map(this)

/**
 * This takes the separate schedule data model, not the NewAnimeDataModel list above.
 */
fun List<NewAnimeScheduleDataModel>.BangumiScheduleAnimeModelToUiModel() =
    NewAnimeScheduleDataModelToBangumiScheduleAnime.map(this)

fun List<ContinueWatchDataModel>.ContinueWatchDataModelListToContinueWatchAnimeList() =
    ContinueWatchDataModelToContinueWatchAnime.map(this)

/**
 * Favorite data models become SubscribedAnime through FavoriteAnimeDataModelToSubscribedAnime.
 */
fun List<FavoriteAnimeDataModel>.FavoriteAnimeModelToUiModel() =
    FavoriteAnimeDataModelToSubscribedAnime.map(this)

fun List<HistoryAnimeDataModel>.HistoryAnimeModelToUiModel() =
    HistoryAnimeDataModelToHistoryAnime.map(this)

/**
 * Category data models become RecommendAnime through CategoryAnimeDataModelToRecommendAnime.
 */
fun List<CategoryAnimeDataModel>.RecommendAnimeModelToUiModel() =
    CategoryAnimeDataModelToRecommendAnime.map(this)

fun List<ScoredAnimeDataModel>.ScoredAnimeModelToUiModel() =
    ScoredAnimeDataModelToScoredAnime.map(this)
