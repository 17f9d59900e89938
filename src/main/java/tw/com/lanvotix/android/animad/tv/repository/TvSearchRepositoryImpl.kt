/*
 * Runs anime searches through AnimeApiManager and reuses the last successful result when the same
 * query comes again and that result is not empty. Recent keywords live in a local list:
 * fetchRecentSearch replaces it from the server and addRecentSearchKeyword edits it locally. Hot
 * keywords come from the constant repository's non-refresh data.
 */
package tw.com.lanvotix.android.animad.tv.repository

import tw.com.lanvotix.android.animad.tv.api.AnimeApiManager
import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.SearchScreenDataModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState

class TvSearchRepositoryImpl(
    private val api: AnimeApiManager,
    private val constantRepository: TvConstantRepository
) : TvSearchRepository {

    private var model: SearchScreenDataModel = SearchScreenDataModel()

    private var latestQuery: String = ""
    private var lastSuccessQuery: String = ""

    private val recentSearchList: MutableList<String> = mutableListOf()

    private suspend fun performSearch(query: String): RequestState<SearchScreenDataModel> {
        val state = api.searchAnime(query = query)
        if (state is RequestState.Success) {
            model = state.value
            lastSuccessQuery = query
        }
        return state
    }

    private fun resetSearch() {
        latestQuery = ""
        lastSuccessQuery = ""
        model = SearchScreenDataModel()
    }

    private fun resultAvailable(query: String): Boolean {
        // A query whose successful result was empty is sent again rather than served from memory.
        return query == lastSuccessQuery && model.model.isNotEmpty()
    }

    override fun addRecentSearchKeyword(keyword: String) {
        if (keyword.isBlank()) return
        // Removing the keyword before inserting it at the front keeps entries unique. With [a, b,
        // c], adding b gives [b, a, c], and the loop then trims the list to 10 entries.
        recentSearchList.remove(keyword)
        recentSearchList.add(0, keyword)
        while (recentSearchList.size > MAX_RECENT_SEARCH) {
            recentSearchList.removeAt(recentSearchList.lastIndex)
        }
    }

    /**
     * Only empties the local list, while clearRecentSearch also clears it on the server.
     */
    override fun clearLocalCache() {
        recentSearchList.clear()
    }

    override suspend fun clearRecentSearch() {
        api.clearRecentSearch()
        recentSearchList.clear()
    }

    override suspend fun fetchHotSearch(): List<String> {
        val state = constantRepository.fetchData(refresh = false)
        if (state is RequestState.Success) {
            return state.value.searchRankingList.map { it.label }
        }
        // A failed constant fetch yields an empty list rather than an error.
        return listOf()
    }

    override suspend fun fetchRecentSearch(): List<String> {
        val list = api.fetchRecentSearch()
        recentSearchList.clear()
        recentSearchList.addAll(list)
        return recentSearchList.toList()
    }

    override fun getLatestQuery(): String = latestQuery

    override suspend fun search(query: String): RequestState<SearchScreenDataModel> {
        return if (resultAvailable(query)) {
            RequestState.Success(model)
        } else if (query.isEmpty()) {
            resetSearch()
            RequestState.Success(model)
        } else {
            val state = performSearch(query)
            // Set whether or not the search succeeded, while lastSuccessQuery changes only on
            // success.
            latestQuery = query
            return state
        }
    }

    private companion object {
        const val MAX_RECENT_SEARCH = 10
    }
}
