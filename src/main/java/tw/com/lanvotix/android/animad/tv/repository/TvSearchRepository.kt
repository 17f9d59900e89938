/*
 * Declares what the search screen needs: running queries, a recent-keyword list that can be
 * cleared locally or on the server, hot keywords, and the latest query sent.
 */
package tw.com.lanvotix.android.animad.tv.repository

import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.SearchScreenDataModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState

interface TvSearchRepository {
  fun addRecentSearchKeyword(keyword: String)
  fun clearLocalCache()
  suspend fun clearRecentSearch()
  suspend fun fetchHotSearch(): List<String>
  suspend fun fetchRecentSearch(): List<String>
  fun getLatestQuery(): String
  suspend fun search(query: String): RequestState<SearchScreenDataModel>
}
