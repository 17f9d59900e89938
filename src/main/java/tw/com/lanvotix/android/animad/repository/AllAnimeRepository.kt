/*
 * Declares the data source for the all-anime screen. It covers filtered, sorted and paged fetches
 * wrapped in RequestState, a subscription toggle, and an expiry call that makes the next fetch
 * reload.
 */
package tw.com.lanvotix.android.animad.repository

import tw.com.lanvotix.android.animad.domain.model.screen.AllAnimeScreenDataModel
import tw.com.lanvotix.android.animad.model.ui.anime.AnimeFilter
import tw.com.lanvotix.android.animad.state.model.RequestState

interface AllAnimeRepository {
  suspend fun fetchData(animeFilter: AnimeFilter, page: Int, sort: Int): RequestState<AllAnimeScreenDataModel>

  suspend fun updateAnimeSubscribe(acgSn: Long, animeSn: Long, subscribe: Boolean, updateBackend: Boolean)

  fun markDataExpired()
}
