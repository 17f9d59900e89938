/*
 * Caches the home screen model and serves it until it is marked expired or a refresh is requested;
 * the private fetchData replaces it only on success, so a failure keeps the old model and the
 * expired flag. getBangumiList and updateSubscribeState read or rewrite that cached copy without
 * touching the network.
 */
package tw.com.lanvotix.android.animad.tv.repository

import tw.com.lanvotix.android.animad.tv.api.AnimeApiManager
import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.NewAnimeScheduleDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.HomeScreenDataModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState

class TvHomeRepositoryImpl(
    private val api: AnimeApiManager
) : TvHomeRepository {

    private var model = HomeScreenDataModel()
    private var dataExpired = true

    override suspend fun fetchData(refresh: Boolean): RequestState<HomeScreenDataModel> {
        return if (!dataExpired && !refresh) {
            RequestState.Success(model)
        } else {
            fetchData()
        }
    }

    override fun getBangumiList(day: Int): List<NewAnimeScheduleDataModel> {
        // day is 1-based: with a 7-entry schedule, day 1 returns index 0 and day 7 index 6, while
        // 0 or 8 give an empty list.
        return if (day < 1 || day > model.newAnimeSchedule.size) {
            emptyList()
        } else {
            model.newAnimeSchedule[day - 1]
        }
    }

    override fun markDataExpired() {
        dataExpired = true
    }

    override fun updateSubscribeState(
        animeSn: Long,
        subscribed: Boolean
    ) {
        // Every section holding the anime gets its favorite flag set, including each category's
        // list, so all home sections agree; entries with other animeSn values are kept as they
        // are, and nothing is sent to the API.
        model = model.copy(
            newAnimeDate = model.newAnimeDate.map {
                if (it.animeSn == animeSn) it.copy(favorite = subscribed) else it
            },
            newAnimePopular = model.newAnimePopular.map {
                if (it.animeSn == animeSn) it.copy(favorite = subscribed) else it
            },
            hotAnime = model.hotAnime.map {
                if (it.animeSn == animeSn) it.copy(favorite = subscribed) else it
            },
            newAdded = model.newAdded.map {
                if (it.animeSn == animeSn) it.copy(favorite = subscribed) else it
            },
            category = model.category.map { category ->
                category.copy(
                    list = category.list.map {
                        if (it.animeSn == animeSn) it.copy(favorite = subscribed) else it
                    }
                )
            }
        )
    }

    private suspend fun fetchData(): RequestState<HomeScreenDataModel> {
        return api.fetchHomeAnimes().also {
            if (it is RequestState.Success) {
                model = it.value
                dataExpired = false
            }
        }
    }

}
