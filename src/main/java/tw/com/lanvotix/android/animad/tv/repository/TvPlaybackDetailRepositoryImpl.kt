/*
 * Serves the playback detail screen model from an in-memory copy and calls PlaybackApiManager only
 * when that copy is expired or a refresh is asked for. fetchDetail goes through fetchFromApi,
 * which stores the model and clears the expired flag only on success, and markDataExpired sets the
 * flag again. The parent-mode calls pass straight to the API, while updateSubscribe also edits the
 * stored model and posts a favorite event.
 */
package tw.com.lanvotix.android.animad.tv.repository

import tw.com.lanvotix.android.animad.Static
import tw.com.lanvotix.android.animad.tv.api.PlaybackApiManager
import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.PlaybackDetailScreenDataModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState

class TvPlaybackDetailRepositoryImpl(private val api: PlaybackApiManager) : TvPlaybackDetailRepository {

    private var model: PlaybackDetailScreenDataModel = PlaybackDetailScreenDataModel()
    /**
     * Starts true so the first fetchDetail always calls the API, and a failed fetch leaves it true
     * so the next call tries again.
     */
    private var dataExpired: Boolean = true

    private suspend fun fetchFromApi(animeSn: Long, videoSn: Long): RequestState<PlaybackDetailScreenDataModel> {
        val state = api.fetchPlaybackDetail(animeSn = animeSn, videoSn = videoSn)
        if (state is RequestState.Success) {
            model = state.value
            dataExpired = false
        }
        return state
    }

    override suspend fun disableParentMode(pincode: String): RequestState<Unit> {
        return api.disableParentMode(pincode = pincode)
    }

    override suspend fun fetchDetail(
        animeSn: Long,
        videoSn: Long,
        refresh: Boolean
    ): RequestState<PlaybackDetailScreenDataModel> {
        // The stored model is not tied to animeSn or videoSn, so with refresh false and the flag
        // clear, any ids get the same copy.
        return if (dataExpired || refresh) {
            fetchFromApi(animeSn = animeSn, videoSn = videoSn)
        } else {
            RequestState.Success(model)
        }
    }

    override fun markDataExpired() {
        dataExpired = true
    }

    override suspend fun resetParentModePincode(password: String, newPincode: String): RequestState<Unit> {
        return api.resetParentModePincode(password = password, newPincode = newPincode)
    }

    override suspend fun updateSubscribe(acgSn: Long, animeSn: Long, subscribe: Boolean) {
        api.updateSubscribe(acgSn = acgSn, animeSn = animeSn, subscribe = subscribe)
        // Patches the stored copy so a later non-refresh fetchDetail shows the new favorite state
        // without another request.
        model = model.copy(isFavorite = subscribe)
        Static.postFavoriteEvent(animeSn, subscribe)
    }

    override suspend fun verifyParentModePincode(videoSn: Long, pincode: String): RequestState<Unit> {
        return api.verifyParentModePincode(videoSn = videoSn, pincode = pincode)
    }
}
