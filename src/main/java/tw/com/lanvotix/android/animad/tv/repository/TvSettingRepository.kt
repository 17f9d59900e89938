/*
 * Contract for reading and changing TV settings: three read-write flags, a refresh rate, a
 * settings model and pincode-guarded parent-mode calls.
 */
package tw.com.lanvotix.android.animad.tv.repository

import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState

interface TvSettingRepository {

    var isAutoPlayNextEnabled: Boolean
    var isParentModeEnabled: Boolean
    var isCompatModeEnabled: Boolean
    val preferredRefreshRate: Int

    /**
     * The read-only preferredRefreshRate property is changed only through this method.
     */
    fun updatePreferredRefreshRate(refreshRate: Int)

    suspend fun fetchData(refresh: Boolean): RequestState<TvSettingModel>

    suspend fun enableParentMode(pincode: String): RequestState<Unit>

    suspend fun disableParentMode(pincode: String): RequestState<Unit>

    suspend fun resetParentModePincode(password: String, newPincode: String): RequestState<Unit>
}
