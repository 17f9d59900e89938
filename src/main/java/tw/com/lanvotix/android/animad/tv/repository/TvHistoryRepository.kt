/*
 * Contract for a paged watch-history source: fetch a page, delete one record by animeSn, and
 * invalidate the cached history.
 */
package tw.com.lanvotix.android.animad.tv.repository

import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.HistoryScreenDataModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState

interface TvHistoryRepository {
    suspend fun fetchData(page: Int): RequestState<HistoryScreenDataModel>
    suspend fun deleteRecord(animeSn: Long)
    fun markDataExpired()
}
