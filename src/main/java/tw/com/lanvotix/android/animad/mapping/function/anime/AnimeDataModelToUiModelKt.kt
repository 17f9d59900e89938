/*
 * Converts anime-related domain data models into UI models by handing each conversion to a mapper
 * object's map function, with no logic of its own. The list functions map element by element, so
 * the result keeps the input's order and size, and an empty list gives an empty list. Several data
 * types have two targets: a list function that builds an Anime subtype, and a single-item
 * toUiModel that builds a separate UI model class. Callers choose the target by which function
 * they call.
 */
@file:JvmName("AnimeDataModelToUiModelKt")

package tw.com.lanvotix.android.animad.mapping.function.anime

import tw.com.lanvotix.android.animad.domain.model.anime.AniChannelDataModel
import tw.com.lanvotix.android.animad.domain.model.anime.AnimeDataModel
import tw.com.lanvotix.android.animad.domain.model.anime.CategoryAnimeDataModel
import tw.com.lanvotix.android.animad.domain.model.anime.ContinueWatchDataModel
import tw.com.lanvotix.android.animad.domain.model.anime.HistoryAnimeDataModel
import tw.com.lanvotix.android.animad.domain.model.anime.HistoryEpisodeDataModel
import tw.com.lanvotix.android.animad.domain.model.anime.NewAnimeDataModel
import tw.com.lanvotix.android.animad.domain.model.anime.NewAnimeScheduleDataModel
import tw.com.lanvotix.android.animad.domain.model.anime.ScoredAnimeDataModel
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.anime.AniChannelDataToUiModel
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.anime.AnimeDataModelToNewAddedAnime
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.anime.AnimeDataModelToRecentHotAnime
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.anime.AnimeDataToUiModel
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.anime.CategoryAnimeDataModelToRecommendAnime
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.anime.CategoryAnimeDataToUiModel
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.anime.ContinueWatchDataToUiModel
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.anime.HistoryAnimeDataModelToHistoryAnime
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.anime.HistoryAnimeDataToUiModel
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.anime.HistoryEpisodeDataToUiModel
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.anime.NewAnimeDataModelToBangumiAnime
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.anime.NewAnimeDataToUiModel
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.anime.NewAnimeScheduleDataModelToBangumiScheduleAnime
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.anime.NewAnimeScheduleDataToUiModel
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.anime.ScoredAnimeDataModelToScoredAnime
import tw.com.lanvotix.android.animad.mapping.mapper.datatoui.anime.ScoredAnimeDataToUiModel
import tw.com.lanvotix.android.animad.model.ui.anime.Anime
import tw.com.lanvotix.android.animad.model.ui.anime.AnimeUiModel
import tw.com.lanvotix.android.animad.model.ui.anime.BangumiAnimeUiModel
import tw.com.lanvotix.android.animad.model.ui.anime.BangumiScheduleUiModel
import tw.com.lanvotix.android.animad.model.ui.anime.ContinueWatchAnimeUiModel
import tw.com.lanvotix.android.animad.model.ui.anime.HistoryAnimeUiModel
import tw.com.lanvotix.android.animad.model.ui.anime.HistoryEpisodeUiModel
import tw.com.lanvotix.android.animad.model.ui.anime.RecommendAnimeUiModel
import tw.com.lanvotix.android.animad.model.ui.anime.ScoredAnimeUiModel
import tw.com.lanvotix.android.animad.model.ui.other.AniChannel

@JvmName("BangumiAnimeModelToUiModel")
fun List<NewAnimeDataModel>.toBangumiAnimes(): List<Anime.BangumiAnime> {
    return map {
        NewAnimeDataModelToBangumiAnime.map(it)
    }
}

/**
 * Each schedule entry becomes Anime.BangumiScheduleAnime, whereas the single-item
 * NewAnimeScheduleDataModel.toUiModel returns BangumiScheduleUiModel through a different mapper.
 */
@JvmName("BangumiScheduleAnimeModelToUiModel")
fun List<NewAnimeScheduleDataModel>.toBangumiScheduleAnimes(): List<Anime.BangumiScheduleAnime> {
    return map {
        NewAnimeScheduleDataModelToBangumiScheduleAnime.map(it)
    }
}

/**
 * List elements become Anime.HistoryAnime, whereas HistoryAnimeDataModel.toUiModel uses
 * HistoryAnimeDataToUiModel and returns HistoryAnimeUiModel.
 */
@JvmName("HistoryAnimeModelToUiModel")
fun List<HistoryAnimeDataModel>.toHistoryAnimes(): List<Anime.HistoryAnime> {
    return map {
        HistoryAnimeDataModelToHistoryAnime.map(it)
    }
}

/**
 * If the mapper throws for any element, the whole call fails and no partial list is returned,
 * because map does not catch exceptions.
 */
@JvmName("RecommendAnimeModelToUiModel")
fun List<CategoryAnimeDataModel>.toRecommendAnimes(): List<Anime.RecommendAnime> {
    return map {
        CategoryAnimeDataModelToRecommendAnime.map(it)
    }
}

@JvmName("ScoredAnimeModelToUiModel")
fun List<ScoredAnimeDataModel>.toScoredAnimes(): List<Anime.ScoredAnime> {
    return map {
        ScoredAnimeDataModelToScoredAnime.map(it)
    }
}

/**
 * This function and toRecentHotAnimes take the same receiver type. The same input becomes
 * NewAddedAnime or RecentHotAnime depending only on which function is called.
 */
@JvmName("AnimeDataModelListToNewAddedAnimeList")
fun List<AnimeDataModel>.toNewAddedAnimes(): List<Anime.NewAddedAnime> {
    return map {
        AnimeDataModelToNewAddedAnime.map(it)
    }
}

/**
 * For example, a three-item list gives three RecentHotAnime in the same order.
 */
@JvmName("AnimeDataModelListToRecentHotAnimeList")
fun List<AnimeDataModel>.toRecentHotAnimes(): List<Anime.RecentHotAnime> {
    return map {
        AnimeDataModelToRecentHotAnime.map(it)
    }
}

/**
 * The compiler chooses among these toUiModel overloads by the receiver's static type, so each data
 * model class goes to exactly one mapper.
 */
fun AnimeDataModel.toUiModel(): AnimeUiModel {
    return AnimeDataToUiModel.map(this)
}

fun NewAnimeDataModel.toUiModel(): BangumiAnimeUiModel {
    return NewAnimeDataToUiModel.map(this)
}

fun NewAnimeScheduleDataModel.toUiModel(): BangumiScheduleUiModel {
    return NewAnimeScheduleDataToUiModel.map(this)
}

fun CategoryAnimeDataModel.toUiModel(): RecommendAnimeUiModel {
    return CategoryAnimeDataToUiModel.map(this)
}

/**
 * Among these functions, ContinueWatchDataModel and AniChannelDataModel have only a single-item
 * form. A list must be mapped by the caller.
 */
fun ContinueWatchDataModel.toUiModel(): ContinueWatchAnimeUiModel {
    return ContinueWatchDataToUiModel.map(this)
}

fun AniChannelDataModel.toUiModel(): AniChannel {
    return AniChannelDataToUiModel.map(this)
}

fun ScoredAnimeDataModel.toUiModel(): ScoredAnimeUiModel {
    return ScoredAnimeDataToUiModel.map(this)
}

fun HistoryAnimeDataModel.toUiModel(): HistoryAnimeUiModel {
    return HistoryAnimeDataToUiModel.map(this)
}

fun HistoryEpisodeDataModel.toUiModel(): HistoryEpisodeUiModel {
    return HistoryEpisodeDataToUiModel.map(this)
}
