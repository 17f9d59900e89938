/*
 * Accumulates watch-history pages into one cached model: page InitPage replaces it, later pages
 * are appended, and an empty page sets noMoreData so no further pages are fetched. fetchData
 * reloads only when uninitialized or asked for a page beyond latestPage, else returns the cache. A
 * failed request is returned as-is without changing state, and markDataExpired resets the flags.
 */
package tw.com.lanvotix.android.animad.tv.repository

import tw.com.lanvotix.android.animad.tv.api.UserApiManager
import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.HistoryScreenDataModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState

class TvHistoryRepositoryImpl(
    private val api: UserApiManager
) : TvHistoryRepository {

    private var initialized = false
    private var noMoreData = false
    private var model = HistoryScreenDataModel()
    private var latestPage = InitPage

    override suspend fun fetchData(page: Int): RequestState<HistoryScreenDataModel> {
        // Example: after page 2 loaded, fetchData(2) returns the cache and fetchData(3) fetches.
        return if (!initialized || (!noMoreData && page > latestPage)) fetchDataImpl(page)
        else RequestState.Success(model)
    }

    override suspend fun deleteRecord(animeSn: Long) {
        model = model.copy(
            model = model.model.filter {
                it.animeSn != animeSn
            }
        )
        // The record is removed locally first; a failed remote removal is swallowed and the local
        // removal stays.
        runCatching {
            api.removeHistoryRecord(animeSn)
        }
    }

    override fun markDataExpired() {
        initialized = false
        noMoreData = false
    }

    private suspend fun fetchDataImpl(page: Int): RequestState<HistoryScreenDataModel> {
        return api.fetchWatchHistory(page).also {
            if (it is RequestState.Success) {
                if (it.value.model.isEmpty()) {
                    noMoreData = true
                    // An empty later page keeps the accumulated list, while an empty first page
                    // replaces it with the empty result.
                    if (page == InitPage) {
                        model = it.value
                        initialized = true
                    }
                    return RequestState.Success(model)
                } else {
                    model = if (page == InitPage) {
                        it.value
                    } else {
                        model.copy(
                            model = model.model + it.value.model
                        )
                    }
                    initialized = true
                    latestPage = page
                    return RequestState.Success(model)
                }
            }
        }
    }

}
