/*
 * Keeps the user's collection list from UserApiManager in memory. fetchData serves the cached list
 * unless the repository is uninitialized, or a higher page is wanted and more data remains.
 * fetchDataImpl replaces the list on page 1 and appends later pages. updateSubscribeState edits
 * the cached favorite flags.
 */
package tw.com.lanvotix.android.animad.tv.repository

import tw.com.lanvotix.android.animad.tv.api.UserApiManager
import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.MyCollectionDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.MyCollectionScreenDataModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.ErrorObject
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState

class TvCollectionsRepositoryImpl(
    private val api: UserApiManager
) : TvMyCollectionRepository {

    private suspend fun fetchDataImpl(
        page: Int,
        sort: Int
    ): RequestState<MyCollectionScreenDataModel> {
        // A failed cast or any thrown error becomes an Error with code -1 and leaves the cache
        // alone.
        return runCatching {
            // 非 Success 的結果會在轉型時拋出例外，一併當作錯誤處理
            api.fetchCollections(
                page = page,
                sort = sort
            ) as RequestState.Success<MyCollectionDataModel>
        }.fold(
            onSuccess = {
                val value = it.value
                if (value.model.isEmpty()) {
                    // 讀到最後一頁
                    noMoreData = true
                    // An empty page 1 stores the empty list and marks initialized. An empty later
                    // page changes only noMoreData, and latestPage stays as it was.
                    if (page == 1) {
                        model = MyCollectionScreenDataModel(value.model)
                        initialized = true
                    }
                    return RequestState.Success(model)
                }
                model = if (page == 1) {
                    MyCollectionScreenDataModel(value.model)
                } else {
                    MyCollectionScreenDataModel(model.model + value.model)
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
    private var model: MyCollectionScreenDataModel =
        MyCollectionScreenDataModel()
    private var latestPage = 1

    override suspend fun fetchData(
        page: Int,
        sort: Int
    ): RequestState<MyCollectionScreenDataModel> {
        // With latestPage 3 and noMoreData false, page 4 is fetched and page 2 returns the cached
        // list.
        if (!initialized || page > latestPage && !noMoreData) {
            return fetchDataImpl(page, sort)
        }
        return RequestState.Success(model)
    }

    /**
     * Only the flags reset; the cached list and latestPage stay until the next load.
     */
    override fun markDataExpired() {
        initialized = false
        noMoreData = false
    }

    override fun updateSubscribeState(
        animeSn: Long,
        subscribed: Boolean
    ) {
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
