/*
 * Gives each anime data model a toUiModel extension that passes the receiver to the matching
 * mapper object in the datatoui package and returns that object's result as is. No state is kept
 * here, so any defaults, null handling or checks belong to those mapper objects. All ten functions
 * share one name and differ only by receiver. Extension functions are resolved statically, so the
 * declared type at the call site picks the converter, not the runtime type.
 */
package tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.anime

import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.AnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.CategoryAnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.ContinueWatchDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.FavoriteAnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.HighlightTagDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.HistoryAnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.HistoryAnimeEpisodeDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.NewAnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.NewAnimeScheduleDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.ScoredAnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.AnimeDataToUiModel
import tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.CategoryAnimeDataToUiModel
import tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.ContinueWatchDataToUiModel
import tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.FavoriteAnimeDataToUiModel
import tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.HighlightTagDataModelToUiModel
import tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.HistoryAnimeDataToUiModel
import tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.HistoryAnimeEpisodeDataToUiModel
import tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.NewAnimeDataToUiModel
import tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.NewAnimeScheduleDataToUiModel
import tw.com.lanvotix.android.animad.tv.model.mapper.datatoui.ScoredAnimeDataToUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.AnimeUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.BangumiAnimeUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.BangumiScheduleUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.ContinueWatchAnimeUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.HighlightTag
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.HistoryAnimeEpisodeUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.HistoryAnimeUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.RecommendAnimeUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.ScoredAnimeUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.SubscribedAnimeUiModel

/**
 * The AnimeUiModel produced here is what List<AnimeUiModel>.toPosterAnime in UiModelToAnime.kt
 * consumes, giving the chain data model to UI model to poster wrapper.
 */
fun AnimeDataModel.toUiModel(): AnimeUiModel = AnimeDataToUiModel.map(this)

/**
 * The target is BangumiAnimeUiModel, so the output name does not mirror the NewAnime receiver.
 */
fun NewAnimeDataModel.toUiModel(): BangumiAnimeUiModel = NewAnimeDataToUiModel.map(this)

/**
 * Schedule data also lands in a Bangumi-named model, BangumiScheduleUiModel.
 */
fun NewAnimeScheduleDataModel.toUiModel(): BangumiScheduleUiModel = NewAnimeScheduleDataToUiModel.map(this)

fun ContinueWatchDataModel.toUiModel(): ContinueWatchAnimeUiModel = ContinueWatchDataToUiModel.map(this)

/**
 * Category data becomes RecommendAnimeUiModel, not a Category-named model.
 */
fun CategoryAnimeDataModel.toUiModel(): RecommendAnimeUiModel = CategoryAnimeDataToUiModel.map(this)

/**
 * The ScoredAnimeUiModel result can go on to ScoredAnimeUiModel.toPosterAnimeUiModel in
 * UiModelToUiModel.kt.
 */
fun ScoredAnimeDataModel.toUiModel(): ScoredAnimeUiModel = ScoredAnimeDataToUiModel.map(this)

fun HistoryAnimeDataModel.toUiModel(): HistoryAnimeUiModel = HistoryAnimeDataToUiModel.map(this)

/**
 * Favorite data becomes SubscribedAnimeUiModel, which SubscribedAnimeUiModel.toPosterAnimeUiModel
 * can then turn into a poster model.
 */
fun FavoriteAnimeDataModel.toUiModel(): SubscribedAnimeUiModel = FavoriteAnimeDataToUiModel.map(this)

fun HistoryAnimeEpisodeDataModel.toUiModel(): HistoryAnimeEpisodeUiModel = HistoryAnimeEpisodeDataToUiModel.map(this)

/**
 * The result type is HighlightTag, with no UiModel suffix.
 */
fun HighlightTagDataModel.toUiModel(): HighlightTag = HighlightTagDataModelToUiModel.map(this)
