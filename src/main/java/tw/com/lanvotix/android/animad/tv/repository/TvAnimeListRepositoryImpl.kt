/*
 * Keeps a paged anime list from AnimeApiManager in memory. fetchData uses initialized, latestPage
 * and noMoreData to choose between calling fetchDataImpl and returning the cached list.
 * fetchDataImpl replaces the list on page 1, appends later pages and sets noMoreData on an empty
 * page. markDataExpired clears the two flags so the next fetch goes to the API, and
 * updateSubscribeState rewrites the cached entries.
 */
package tw.com.lanvotix.android.animad.tv.repository

import tw.com.lanvotix.android.animad.tv.api.AnimeApiManager
import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.AllAnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.AllAnimeScreenDataModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.AnimeFilter
import tw.com.lanvotix.android.animad.tv.state.modelstate.ErrorObject
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState

class TvAnimeListRepositoryImpl(
    private val api: AnimeApiManager
) : TvAnimeListRepository {

    private suspend fun fetchDataImpl(
        animeFilter: AnimeFilter,
        page: Int,
        sort: Int
    ): RequestState<AllAnimeScreenDataModel> {
        // Any thrown error, including the failed cast, ends in onFailure as an Error with code -1
        // and the message or an empty string, and the cached state stays untouched.
        return runCatching {
            // 非 Success 的結果會在轉型時拋出例外，一併當作錯誤處理
            api.fetchAllAnimes(animeFilter, page, sort) as RequestState.Success<AllAnimeDataModel>
        }.fold(
            onSuccess = {
                val value = it.value
                if (value.model.isEmpty()) {
                    // 讀到最後一頁
                    noMoreData = true
                    // An empty page 1 clears the cached list; a later empty page leaves it as it was.
                    if (page == 1) {
                        model = AllAnimeScreenDataModel(value.model)
                        latestPage = page
                    }
                    initialized = true
                    return RequestState.Success(model)
                }
                model = if (page == 1) {
                    AllAnimeScreenDataModel(value.model)
                } else {
                    // Later pages are appended, so loading pages 1, 2 and 3 lists their items in
                    // that order, and latestPage then moves to the page just loaded.
                    AllAnimeScreenDataModel(model.model + value.model)
                }
                initialized = true
                latestPage = page
                RequestState.Success(model)
            },
            onFailure = { e ->
                RequestState.Error(ErrorObject(-1, e.message ?: ""))
            }
        )
    }

    private var initialized = false
    private var noMoreData = false
    private var model: AllAnimeScreenDataModel =
        AllAnimeScreenDataModel()
    private var latestPage = 1

    override suspend fun fetchData(
        animeFilter: AnimeFilter,
        page: Int,
        sort: Int
    ): RequestState<AllAnimeScreenDataModel> {
        // && binds before ||, so an uninitialized repository fetches whatever page is asked for.
        // With latestPage 2 and noMoreData false, page 3 is fetched, while pages 1 or 2 return the
        // cache. The check ignores animeFilter and sort.
        if (!initialized || page > latestPage && !noMoreData) {
            return fetchDataImpl(animeFilter, page, sort)
        }
        return RequestState.Success(model)
    }

    override fun markDataExpired() {
        // model and latestPage are kept, so after expiry a page 1 fetch replaces the list while a
        // higher page appends to the old one.
        initialized = false
        noMoreData = false
    }

    override fun updateSubscribeState(
        animeSn: Long,
        subscribed: Boolean
    ) {
        // Sets favorite on every cached entry whose animeSn matches; only the cache is rewritten.
        model = model.copy(
            model.model.map { dataModel ->
                if (dataModel.animeSn == animeSn) {
                    dataModel.copy(favorite = subscribed)
                } else {
                    dataModel
                }
            }
        )
    }
}
