/*
 * Keeps one cached member model from the user API and answers login, member-type, age-auth and
 * VIP-expiry questions from it. The public fetchVipInfo(refresh) returns the cached model unless
 * the cache is marked expired or a refresh is asked for. A successful fetch replaces the model and
 * clears the expired flag, while a failed fetch leaves both unchanged. markDataExpired makes the
 * next fetch call the API again. Parent-mode pincode checks go straight to the playback API.
 */
package tw.com.lanvotix.android.animad.tv.repository

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import tw.com.lanvotix.android.account.BahamutAccount
import tw.com.lanvotix.android.animad.tv.api.PlaybackApiManager
import tw.com.lanvotix.android.animad.tv.api.UserApiManager
import tw.com.lanvotix.android.animad.tv.model.datamodel.user.MemberDataModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState

class TvMemberRepositoryImpl(
    private val api: UserApiManager,
    private val playbackApi: PlaybackApiManager,
    private val bahamut: BahamutAccount
) : TvMemberRepository {

    /**
     * Starts as a default model, so the getters answer from default values until a fetch succeeds.
     */
    private var model: MemberDataModel = MemberDataModel()
    /**
     * Starts true, so the first fetchVipInfo(false) still calls the API.
     */
    private var dataExpired = true

    override fun isLoggedIn(): Boolean {
        return bahamut.isLogged()
    }

    override fun getMemberType(): Int {
        return model.type
    }

    override fun isAgeAuthGranted(): Boolean {
        return model.ageAuthGranted
    }

    // An empty or unparsable expire date counts as expired
    private fun checkVipExpired(): Boolean {
        // A parsed date falls at local midnight, so on the expire date itself the VIP already
        // counts as expired.
        return model.vipExpireDate.takeIf { string -> string != "" }
            ?.let { string ->
                runCatching { Date().after(string.toDateFormat()) }
                    .getOrNull()
            }
            ?: true
    }

    override fun isMemberVIP(): Boolean {
        // Decides by member type alone: types 2 through 5 count as VIP even if the expire date has
        // passed.
        return when (model.type) {
            2, 3, 4, 5 -> {
                true
            }

            else -> {
                false
            }
        }
    }

    fun isVipExpired(): Boolean {
        return checkVipExpired()
    }

    private suspend fun fetchVipInfo(): RequestState<MemberDataModel> {
        return api.fetchVipInfo().also { state ->
            if (state is RequestState.Success) {
                model = state.value
                dataExpired = false
            }
        }
    }

    private fun String.toDateFormat(): Date {
        // A new formatter is built on each call; a string that does not match the pattern throws,
        // and checkVipExpired catches that.
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(this)!!
    }

    override fun markDataExpired() {
        dataExpired = true
    }

    override suspend fun verifyParentModePincode(
        videoSn: Long,
        pincode: String
    ): RequestState<Unit> {
        return playbackApi.verifyParentModePincode(videoSn, pincode)
    }

    override suspend fun fetchVipInfo(refresh: Boolean): RequestState<MemberDataModel> {
        return if (dataExpired || refresh) {
            fetchVipInfo()
        } else {
            RequestState.Success(model)
        }
    }
}
