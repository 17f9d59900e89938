/*
 * Suspending contract for anime data: home content, filtered and paged anime lists with an Int
 * sort, search results, and recent-search queries that can be listed or cleared.
 */
package tw.com.lanvotix.android.animad.tv.api

import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.AllAnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.HomeScreenDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.SearchScreenDataModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.AnimeFilter
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState

interface AnimeApiManager {

    suspend fun fetchHomeAnimes(): RequestState<HomeScreenDataModel>

    /**
     * Declared to return RequestState.Success, so callers get no other RequestState case from it.
     */
    suspend fun fetchAllAnimes(
        animeFilter: AnimeFilter,
        page: Int,
        sort: Int
    ): RequestState.Success<AllAnimeDataModel>

    suspend fun fetchRecentSearch(): List<String>

    suspend fun searchAnime(query: String): RequestState<SearchScreenDataModel>

    suspend fun clearRecentSearch()
}
