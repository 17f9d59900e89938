/*
 * Contract for home screen data: a cached fetch with forced refresh, a per-day schedule lookup
 * with days counted from 1, expiry marking, and local updates of an anime's subscribed flag.
 */
package tw.com.lanvotix.android.animad.tv.repository

import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.NewAnimeScheduleDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.HomeScreenDataModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState

interface TvHomeRepository {
    suspend fun fetchData(refresh: Boolean): RequestState<HomeScreenDataModel>
    fun getBangumiList(day: Int): List<NewAnimeScheduleDataModel>
    fun markDataExpired()
    fun updateSubscribeState(animeSn: Long, subscribed: Boolean)
}
