/*
 * Declares the suspend calls behind the anime screens: each fetch returns a RequestState wrapping
 * one screen's data model, and the three write actions return nothing.
 */
package tw.com.lanvotix.android.animad.network.api

import tw.com.lanvotix.android.animad.domain.model.screen.AllAnimeScreenDataModel
import tw.com.lanvotix.android.animad.domain.model.screen.HistoryScreenDataModel
import tw.com.lanvotix.android.animad.domain.model.screen.HomeScreenDataModel
import tw.com.lanvotix.android.animad.domain.model.screen.MyAnimeScreenDataModel
import tw.com.lanvotix.android.animad.model.ui.anime.AnimeFilter
import tw.com.lanvotix.android.animad.state.model.RequestState

interface AnimeApiManager {
    /**
     * Only this fetch takes a filter; page and sort are plain integers for both list fetches.
     */
    suspend fun fetchAllAnimes(animeFilter: AnimeFilter, page: Int, sort: Int): RequestState<AllAnimeScreenDataModel>
    suspend fun fetchHomeAnimes(): RequestState<HomeScreenDataModel>
    suspend fun fetchMyAnimes(page: Int, sort: Int): RequestState<MyAnimeScreenDataModel>
    suspend fun fetchWatchHistory(page: Int): RequestState<HistoryScreenDataModel>
    /**
     * Removals are keyed by different serials: a video serial here, an anime serial for
     * removeHistoryRecord.
     */
    suspend fun removeContinueWatchHistory(videoSn: Long)
    suspend fun removeHistoryRecord(animeSn: Long)
    suspend fun updateAnimeSubscribe(acgSn: Long, animeSn: Long, subscribe: Boolean)
}
