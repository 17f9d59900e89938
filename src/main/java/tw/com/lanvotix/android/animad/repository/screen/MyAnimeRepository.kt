/*
 * Keeps one in-memory MyAnimeScreenDataModel built from pages returned by api.fetchMyAnimes,
 * appending later pages to the first. Repeat or past-the-end page requests are answered from this
 * cache. markDataExpired resets the flags so the next fetchData calls the API again.
 * updateAnimeSubscribe edits the cached favorite flag and can also send the change to the backend.
 */
package tw.com.lanvotix.android.animad.repository.screen

import tw.com.lanvotix.android.animad.Static
import tw.com.lanvotix.android.animad.analytics.Analytics
import tw.com.lanvotix.android.animad.domain.model.screen.MyAnimeScreenDataModel
import tw.com.lanvotix.android.animad.network.api.AnimeApiManager
import tw.com.lanvotix.android.animad.repository.MyAnimeRepository
import tw.com.lanvotix.android.animad.state.model.RequestState

private const val InitPage = 1

class MyAnimeRepositoryImpl(private val api: AnimeApiManager) : MyAnimeRepository {

    private var initialized = false
    private var noMoreData = false

    private var dataModel = MyAnimeScreenDataModel()

    private var latestPage = InitPage

    private suspend fun fetchDataImpl(page: Int, sort: Int): RequestState<MyAnimeScreenDataModel> {
        val result = api.fetchMyAnimes(page, sort)
        if (result !is RequestState.Success) return result

        // An empty page sets noMoreData. On page 1 it also replaces the cache with an empty list;
        // on a later page the cache is returned unchanged and latestPage is not moved.
        if (result.value.animes.isEmpty()) {
            noMoreData = true
            if (page == InitPage) {
                dataModel = MyAnimeScreenDataModel(result.value.animes)
                initialized = true
            }
            return RequestState.Success(dataModel)
        }

        dataModel = if (page == InitPage) {
            result.value
        } else {
            // Later pages are appended, so 20 cached animes plus 20 new ones gives 40.
            dataModel.copy(animes = dataModel.animes + result.value.animes)
        }
        initialized = true
        latestPage = page

        return RequestState.Success(dataModel)
    }

    override suspend fun fetchData(page: Int, sort: Int): RequestState<MyAnimeScreenDataModel> {
        // For example, with latestPage 3 a request for page 2 returns the cache without a network
        // call.
        if (initialized && (noMoreData || page <= latestPage))
            return RequestState.Success(dataModel)
        return fetchDataImpl(page, sort)
    }

    override fun markDataExpired() {
        // dataModel and latestPage stay as they are until the next successful fetch overwrites
        // them.
        initialized = false
        noMoreData = false
    }

    override suspend fun updateAnimeSubscribe(
        acgSn: Long,
        animeSn: Long,
        subscribe: Boolean,
        updateBackend: Boolean
    ) {
        // Only the first matching anime is updated locally
        for ((index, anime) in dataModel.animes.withIndex()) {
            if (anime.animeSn == animeSn) {
                dataModel = dataModel.copy(
                    animes = dataModel.animes.toMutableList()
                        .apply { set(index, anime.copy(favorite = subscribe)) }
                )
                break
            }
        }

        if (!updateBackend) return

        // Any exception from the call is caught, so the favorite event and the subscribe analytics
        // are only sent after a successful call.
        val result = runCatching { api.updateAnimeSubscribe(acgSn, animeSn, subscribe) }
        if (result.isSuccess) {
            Static.postFavoriteEvent(animeSn, subscribe)
            if (subscribe) {
                Analytics.logEvent("點選訂閱", "播放頁")
            }
        }
    }
}
