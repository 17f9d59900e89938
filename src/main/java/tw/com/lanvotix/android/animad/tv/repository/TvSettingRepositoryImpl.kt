/*
 * Keeps the flags and refresh rate in SharedPreferences and sends parent-mode pincode calls to
 * PlaybackApiManager. The properties read preferences on every access. An in-memory model caches
 * the option list and the categories built from those values. fetchData rebuilds that model from
 * TvSettings when a refresh is requested or nothing is cached yet. Enabling or disabling parent
 * mode changes the local flag only after the server call succeeds.
 */
package tw.com.lanvotix.android.animad.tv.repository

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

import tw.com.lanvotix.android.animad.tv.api.PlaybackApiManager
import tw.com.lanvotix.android.animad.tv.data.provider.TvSettings
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState

class TvSettingRepositoryImpl(
    private val prefs: SharedPreferences,
    private val playbackApi: PlaybackApiManager,
) : TvSettingRepository {

    /**
     * Cached snapshot; an empty settings list means it has not been built yet, which forces
     * fetchData to rebuild it.
     */
    private var model = TvSettingModel()

    /**
     * Read from preferences each time, so -1 means no rate has been stored.
     */
    override val preferredRefreshRate: Int
        get() = prefs.getInt("danmaku_refresh_rate", -1)

    override fun updatePreferredRefreshRate(refreshRate: Int) {
        // Also updates the cached model, but its categories keep the old rate until the next
        // rebuild.
        model = model.copy(preferredRefreshRate = refreshRate)
        prefs.edit {
            putInt("danmaku_refresh_rate", refreshRate)
        }
    }

    override var isAutoPlayNextEnabled: Boolean
        get() {
            // Defaults to true when never set, unlike the other two flags.
            return prefs.getBoolean("prefs_enable_auto_play_next", true)
        }
        set(value) {
            // The setters write preferences only, so cached categories show the change after
            // fetchData(refresh = true).
            prefs.edit {
                putBoolean("prefs_enable_auto_play_next", value)
            }
        }

    override var isParentModeEnabled: Boolean
        get() {
            return prefs.getBoolean("prefs_parent_mode_enabled", false)
        }
        set(value) {
            prefs.edit {
                putBoolean("prefs_parent_mode_enabled", value)
            }
        }

    override var isCompatModeEnabled: Boolean
        get() {
            return prefs.getBoolean("enable_tv_compat_mode", false)
        }
        set(value) {
            prefs.edit {
                putBoolean("enable_tv_compat_mode", value)
            }
        }


    // Returns the cached model unless a refresh is asked for or nothing is cached yet.
    override suspend fun fetchData(refresh: Boolean): RequestState<TvSettingModel> {
        if (refresh || model.settings.isEmpty()) {
            return fetchData()
        }
        return RequestState.Success(model)
    }

    /**
     * Builds the model synchronously and resumes at once, using the current preference values for
     * every field.
     */
    private suspend fun fetchData(): RequestState.Success<TvSettingModel> =
        suspendCancellableCoroutine { continuation ->
            model = TvSettingModel(
                settings = TvSettings.options,
                preferredRefreshRate = preferredRefreshRate,
                categories = TvSettings.buildCategories(
                    isAutoPlayNextEnabled,
                    isParentModeEnabled,
                    isCompatModeEnabled,
                    preferredRefreshRate
                )
            )
            continuation.resume(RequestState.Success(model))
        }

    override suspend fun enableParentMode(pincode: String): RequestState<Unit> {
        return playbackApi.enableParentMode(pincode).also { state ->
            if (state is RequestState.Success) {
                // The local flag follows the server only on success; a failure is returned
                // unchanged and leaves the flag as it was.
                isParentModeEnabled = true
            }
        }
    }

    override suspend fun disableParentMode(pincode: String): RequestState<Unit> {
        return playbackApi.disableParentMode(pincode).also { state ->
            if (state is RequestState.Success) {
                isParentModeEnabled = false
            }
        }
    }

    override suspend fun resetParentModePincode(
        password: String,
        newPincode: String
    ): RequestState<Unit> {
        // Only the server call is made; the local parent-mode flag is left untouched.
        return playbackApi.resetParentModePincode(password, newPincode)
    }

}
