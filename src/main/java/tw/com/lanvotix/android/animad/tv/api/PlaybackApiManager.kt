/*
 * Declares the suspend calls behind playback: loading episode details, changing a subscription,
 * and managing parent-mode PIN state. All but updateSubscribe report their outcome as a
 * RequestState.
 */
package tw.com.lanvotix.android.animad.tv.api

import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.PlaybackDetailScreenDataModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState

interface PlaybackApiManager {

    suspend fun fetchPlaybackDetail(animeSn: Long, videoSn: Long) : RequestState<PlaybackDetailScreenDataModel>

    /**
     * Returns nothing, so callers cannot observe whether the subscription change succeeded.
     */
    suspend fun updateSubscribe(acgSn: Long, animeSn: Long, subscribe: Boolean)

    suspend fun enableParentMode(pincode: String) : RequestState<Unit>

    suspend fun disableParentMode(pincode: String) : RequestState<Unit>

    suspend fun verifyParentModePincode(videoSn: Long ,pincode: String) : RequestState<Unit>

    suspend fun resetParentModePincode(password: String, newPincode: String) : RequestState<Unit>

}
