/*
 * Declares the data source for the home screen. One suspending fetchData yields a
 * HomeScreenDataModel, plain getters return each home section, and suspending calls change
 * continue-watch items and subscriptions.
 */
package tw.com.lanvotix.android.animad.repository

import tw.com.lanvotix.android.animad.domain.model.anime.AniChannelDataModel
import tw.com.lanvotix.android.animad.domain.model.anime.AnimeDataModel
import tw.com.lanvotix.android.animad.domain.model.anime.CategoryAnimeDataModel
import tw.com.lanvotix.android.animad.domain.model.anime.ContinueWatchDataModel
import tw.com.lanvotix.android.animad.domain.model.anime.NewAnimeDataModel
import tw.com.lanvotix.android.animad.domain.model.anime.NewAnimeScheduleDataModel
import tw.com.lanvotix.android.animad.domain.model.app.AnnounceDataModel
import tw.com.lanvotix.android.animad.domain.model.article.ArticleDataModel
import tw.com.lanvotix.android.animad.domain.model.screen.HomeScreenDataModel
import tw.com.lanvotix.android.animad.state.model.RequestState
import tw.com.lanvotix.android.animad.state.ui.anime.BangumiSortMode

interface HomeRepository {
  /**
   * This is the only suspending read here, and its result comes back as a RequestState; the
   * section getters below are neither suspending nor wrapped.
   */
  suspend fun fetchData(refresh: Boolean): RequestState<HomeScreenDataModel>

  fun getAniChannelData(): List<AniChannelDataModel>

  fun getAnnounceData(): AnnounceDataModel

  fun getContinueWatchAnimeData(): List<ContinueWatchDataModel>

  /**
   * The sort mode is a parameter here, so this one section can be asked for in any BangumiSortMode
   * without another fetchData call.
   */
  fun getBangumiAnimeData(sortMode: BangumiSortMode): List<NewAnimeDataModel>

  /**
   * The result is a nested list: an outer list of groups, each holding its own schedule entries.
   */
  fun getBangumiScheduleData(): List<List<NewAnimeScheduleDataModel>>

  fun getNewArrivalAnimeData(): List<AnimeDataModel>

  fun getRecentHotAnimeData(): List<AnimeDataModel>

  fun getEditorChoiceAnimeData(): List<CategoryAnimeDataModel>

  fun getRelatedNewsData(): List<ArticleDataModel>

  fun getRelatedTopicsData(): List<ArticleDataModel>

  suspend fun removeContinueWatchItem(videoSn: Long)

  /**
   * This has the same signature as in AllAnimeRepository and MyAnimeRepository; in
   * AllAnimeRepositoryImpl, updateBackend separates a cache-only change from one that also calls
   * the API.
   */
  suspend fun updateAnimeSubscribe(acgSn: Long, animeSn: Long, subscribe: Boolean, updateBackend: Boolean)

  fun markDataExpired()
}
