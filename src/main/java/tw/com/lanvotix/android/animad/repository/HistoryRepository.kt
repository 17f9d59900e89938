/*
 * Declares the data source for the history screen. It covers paged fetches wrapped in
 * RequestState, record deletion, a lookup of an entry's stored progress as an IntArray, and
 * expiry.
 */
package tw.com.lanvotix.android.animad.repository

import tw.com.lanvotix.android.animad.domain.model.screen.HistoryScreenDataModel
import tw.com.lanvotix.android.animad.model.ui.anime.HistoryAnimeMeta
import tw.com.lanvotix.android.animad.state.model.RequestState

interface HistoryRepository {
  suspend fun fetchData(page: Int): RequestState<HistoryScreenDataModel>

  suspend fun deleteRecord(animeSn: Long)

  fun getLatestProgress(animeMeta: HistoryAnimeMeta): IntArray

  fun markDataExpired()
}
