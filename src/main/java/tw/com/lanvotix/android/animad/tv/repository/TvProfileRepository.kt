/*
 * Declares how the user profile is read, with a refresh flag and a way to mark the held copy
 * stale.
 */
package tw.com.lanvotix.android.animad.tv.repository

import tw.com.lanvotix.android.animad.tv.model.datamodel.user.ProfileDataModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState

interface TvProfileRepository {
    suspend fun fetchProfile(refresh: Boolean): RequestState<ProfileDataModel>
    fun markDataExpired()
}
