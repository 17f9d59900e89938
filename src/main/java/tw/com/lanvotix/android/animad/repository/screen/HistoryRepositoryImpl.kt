/*
 * Serves the watch history from an in-memory model filled one page at a time from the API. It uses
 * the same paging rules as the all-anime repository: page 1 replaces the model, later pages append
 * to it, and an empty page sets noMoreData. Stored playback progress comes from the local SQLite
 * history table instead.
 */
package tw.com.lanvotix.android.animad.repository.screen

import tw.com.lanvotix.android.animad.domain.model.screen.HistoryScreenDataModel
import tw.com.lanvotix.android.animad.model.ui.anime.HistoryAnimeMeta
import tw.com.lanvotix.android.animad.network.api.AnimeApiManager
import tw.com.lanvotix.android.animad.repository.HistoryRepository
import tw.com.lanvotix.android.animad.sql.HistoryTable
import tw.com.lanvotix.android.animad.sql.SqliteHelper
import tw.com.lanvotix.android.animad.state.model.RequestState
import tw.com.lanvotix.android.animad.state.model.RequestState.Success

private const val InitPage = 1

class HistoryRepositoryImpl(
  private val api: AnimeApiManager,
  private val sqlite: SqliteHelper
) : HistoryRepository {
  private var initialized = false
  private var noMoreData = false
  private var model = HistoryScreenDataModel()
  private var latestPage = InitPage

  /**
   * @param page start with 1.
   */
  private suspend fun fetchDataImpl(page: Int): RequestState<HistoryScreenDataModel> {
    val requestState = api.fetchWatchHistory(page)
    if (requestState !is Success) {
      return requestState
    }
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

  override suspend fun fetchData(page: Int): RequestState<HistoryScreenDataModel> {
    // Only a first load, a load after markDataExpired, or a page beyond latestPage before the end
    // makes a network call. Any other request returns the cached model.
    if (!initialized || (!noMoreData && (page > latestPage))) {
      return fetchDataImpl(page)
    }
    return Success(model)
  }

  /**
   * The entry leaves the cached list first, so the list changes even if the API call below fails,
   * since that call's error is discarded.
   */
  override suspend fun deleteRecord(animeSn: Long) {
    model = model.copy(
      animes = model.animes
        .filterNot { it.animeSn == animeSn }
    )
    runCatching {
      api.removeHistoryRecord(animeSn)
    }
  }

  /**
   * This reads local SQLite, not the network, so it does not depend on fetchData having run.
   */
  override fun getLatestProgress(animeMeta: HistoryAnimeMeta): IntArray {
    return HistoryTable.getWatchedTime(sqlite, animeMeta)
  }

  override fun markDataExpired() {
    initialized = false
    noMoreData = false
  }
}
