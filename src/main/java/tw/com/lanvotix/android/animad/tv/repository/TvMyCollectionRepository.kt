/*
 * Contract for loading one page of the user's collection in a given sort order, changing one
 * anime's subscribe flag, and invalidating cached collection data.
 */
package tw.com.lanvotix.android.animad.tv.repository

import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.MyCollectionScreenDataModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState

interface TvMyCollectionRepository {
    suspend fun fetchData(page: Int, sort: Int): RequestState<MyCollectionScreenDataModel>
    fun updateSubscribeState(animeSn: Long, subscribed: Boolean)
    fun markDataExpired()
}
