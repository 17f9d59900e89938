/*
 * Declares the data source for the my-anime screen: sorted, paged fetches wrapped in RequestState,
 * a subscription toggle with an optional backend update, and expiry.
 */
package tw.com.lanvotix.android.animad.repository

import tw.com.lanvotix.android.animad.domain.model.screen.MyAnimeScreenDataModel
import tw.com.lanvotix.android.animad.state.model.RequestState

interface MyAnimeRepository {
  suspend fun fetchData(page: Int, sort: Int): RequestState<MyAnimeScreenDataModel>

  suspend fun updateAnimeSubscribe(acgSn: Long, animeSn: Long, subscribe: Boolean, updateBackend: Boolean)

  fun markDataExpired()
}
