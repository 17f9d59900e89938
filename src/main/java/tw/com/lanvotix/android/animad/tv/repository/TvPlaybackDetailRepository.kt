/*
 * Contract for the playback detail screen: fetching detail for an anime and video with an optional
 * forced refresh, invalidating cached detail, parent-mode pincode verify, reset and disable calls
 * that return a RequestState, and changing an anime's subscription.
 */
package tw.com.lanvotix.android.animad.tv.repository

import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.PlaybackDetailScreenDataModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState

interface TvPlaybackDetailRepository {
    suspend fun fetchDetail(
        animeSn: Long,
        videoSn: Long,
        refresh: Boolean
    ): RequestState<PlaybackDetailScreenDataModel>

    fun markDataExpired()

    suspend fun verifyParentModePincode(
        videoSn: Long,
        pincode: String
    ): RequestState<Unit>

    suspend fun resetParentModePincode(
        password: String,
        newPincode: String
    ): RequestState<Unit>

    suspend fun disableParentMode(
        pincode: String
    ): RequestState<Unit>

    /**
     * Returns nothing, so callers get no success or failure from this call.
     */
    suspend fun updateSubscribe(
        acgSn: Long,
        animeSn: Long,
        subscribe: Boolean
    )
}
