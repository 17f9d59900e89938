/*
 * Declares the user-data operations as suspend functions: profile, VIP info and watch history
 * return a RequestState, fetchCollections is typed to return only Success, and removeHistoryRecord
 * returns nothing.
 */
package tw.com.lanvotix.android.animad.tv.api

import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.HistoryScreenDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.MyCollectionDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.user.MemberDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.user.ProfileDataModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState

interface UserApiManager {
    suspend fun fetchProfile(): RequestState<ProfileDataModel>
    suspend fun fetchVipInfo(): RequestState<MemberDataModel>
    suspend fun fetchCollections(page: Int, sort: Int): RequestState.Success<MyCollectionDataModel>
    suspend fun fetchWatchHistory(page: Int): RequestState<HistoryScreenDataModel>
    suspend fun removeHistoryRecord(animeSn: Long)
}
