/*
 * Contract for member state: fetching VIP info with optional refresh, verifying a parental-mode
 * PIN for a video, synchronous checks of login, VIP, age authorization and member type, and cache
 * expiry.
 */
package tw.com.lanvotix.android.animad.tv.repository

import tw.com.lanvotix.android.animad.tv.model.datamodel.user.MemberDataModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState

interface TvMemberRepository {
    suspend fun fetchVipInfo(refresh: Boolean): RequestState<MemberDataModel>
    suspend fun verifyParentModePincode(videoSn: Long, pincode: String): RequestState<Unit>
    fun getMemberType(): Int
    fun isAgeAuthGranted(): Boolean
    fun isLoggedIn(): Boolean
    fun isMemberVIP(): Boolean
    fun markDataExpired()
}
