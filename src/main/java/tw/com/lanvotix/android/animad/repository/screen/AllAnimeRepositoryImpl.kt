/*
 * Serves the all-anime list from an in-memory model that grows one page at a time. fetchData
 * decides whether a network call is needed, and fetchDataImpl makes that call, replacing the model
 * on page 1 and appending on later pages. markDataExpired clears the flags so that the next
 * fetchData reloads.
 */
package tw.com.lanvotix.android.animad.repository.screen

import tw.com.lanvotix.android.animad.Static
import tw.com.lanvotix.android.animad.analytics.Analytics
import tw.com.lanvotix.android.animad.domain.model.screen.AllAnimeScreenDataModel
import tw.com.lanvotix.android.animad.model.ui.anime.AnimeFilter
import tw.com.lanvotix.android.animad.network.api.AnimeApiManager
import tw.com.lanvotix.android.animad.repository.AllAnimeRepository
import tw.com.lanvotix.android.animad.state.model.RequestState
import tw.com.lanvotix.android.animad.state.model.RequestState.Success

private const val InitPage = 1

class AllAnimeRepositoryImpl(private val api: AnimeApiManager) : AllAnimeRepository {
  private var initialized = false
  private var noMoreData = false
  private var model = AllAnimeScreenDataModel()
  private var latestPage = InitPage

  /**
   * @param page start with 1.
   */
  private suspend fun fetchDataImpl(
    animeFilter: AnimeFilter,
    page: Int,
    sort: Int
  ): RequestState<AllAnimeScreenDataModel> {
    val requestState = api.fetchAllAnimes(animeFilter, page, sort)
    if (requestState !is Success) {
      return requestState
    }
    // An empty page ends paging. On page 1 it also replaces the model, so a filter with no results
    // shows an empty list rather than old entries.
    if (requestState.value.animes.isEmpty()) {
      noMoreData = true
      if (page == InitPage) {
        model = requestState.value
        initialized = true
      }
      return Success(model)
    }
    model = if (page == InitPage) {
      requestState.value
    } else {
      model.copy(animes = model.animes + requestState.value.animes)
    }
    initialized = true
    latestPage = page
    return Success(model)
  }

  override suspend fun fetchData(
    animeFilter: AnimeFilter,
    page: Int,
    sort: Int
  ): RequestState<AllAnimeScreenDataModel> {
    // A fetch happens when the list was never loaded or was expired, or when a newer page is
    // requested before the end is reached. For example, with latestPage 2, page 3 fetches while
    // page 2 returns the cache.
    if (!initialized || (!noMoreData && (page > latestPage))) {
      return fetchDataImpl(animeFilter, page, sort)
    }
    return Success(model)
  }

  override suspend fun updateAnimeSubscribe(
    acgSn: Long,
    animeSn: Long,
    subscribe: Boolean,
    updateBackend: Boolean
  ) {
    var index = 0
    for (anime in model.animes) {
      if (anime.animeSn == animeSn) {
        model = model.copy(
          animes = model.animes
            .toMutableList()
            .also {
              it[index] = anime.copy(favorite = subscribe)
            },
        )
        break
      }
      index++
    }
    // The cached entry already holds the new value, so a cache-only call stops here.
    if (!updateBackend) {
      return
    }
    val exception = api.runCatching {
      updateAnimeSubscribe(acgSn, animeSn, subscribe)
    }.exceptionOrNull()
    // Backend errors are discarded. The favorite event and the analytics log fire only on success,
    // while the cached change stays either way.
    if (exception == null) {
      Static.postFavoriteEvent(animeSn, subscribe)
      if (subscribe) {
        Analytics.logEvent("\u9ede\u9078\u8a02\u95b1", "\u64ad\u653e\u9801")
      }
    }
  }

  override fun markDataExpired() {
    initialized = false
    noMoreData = false
  }
}
