/*
 * Declares a paged anime list source whose results come back wrapped in RequestState, with
 * separate calls to expire the data and to update one anime's subscribed flag.
 */
package tw.com.lanvotix.android.animad.tv.repository

import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.AllAnimeScreenDataModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.AnimeFilter
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState

interface TvAnimeListRepository {
    suspend fun fetchData(
        animeFilter: AnimeFilter,
        page: Int,
        sort: Int
    ): RequestState<AllAnimeScreenDataModel>

    fun markDataExpired()

    fun updateSubscribeState(
        animeSn: Long,
        subscribed: Boolean
    )
}
