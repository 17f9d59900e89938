/*
 * Turns the account object's callback-based HTTP calls into suspend functions for the TV playback
 * screen. Each method builds RequestParams, creates an ApiResponseHandler whose onSuccess and
 * onError resume the suspended coroutine, and sends the request through the injected
 * BahamutAccount. Parent-mode toggling, pincode verification and reset, and playback-detail
 * fetching return failures as RequestState.Error with the server code and message, so callers
 * branch on the result instead of catching. updateSubscribe instead returns Unit and throws on
 * failure. Calls share only the account object, which also supplies the CSRF token or verify code
 * for each request.
 */
package tw.com.lanvotix.android.animad.tv.api

import com.google.gson.JsonObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import tw.com.lanvotix.android.account.BahamutAccount
import tw.com.lanvotix.android.animad.Static
import tw.com.lanvotix.android.animad.account.ApiResponseHandler
import tw.com.lanvotix.android.animad.analytics.Analytics
import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.PlaybackDetailScreenDataModel
import tw.com.lanvotix.android.animad.tv.model.parser.screen.parsePlaybackDetailJsonToModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.ErrorObject
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState
import tw.com.lanvotix.android.api.RequestParams

class PlaybackApiManagerImpl(private val bahamut: BahamutAccount) : PlaybackApiManager {

    override suspend fun enableParentMode(pincode: String): RequestState<Unit> {
        // Suspends until a handler callback resumes the continuation; no cancellation handler is
        // registered, so cancelling the coroutine leaves the request itself running.
        return suspendCancellableCoroutine { continuation ->
            val params = RequestParams().apply {
                put("action", "parent_mode")
                put("value", true)
                // An empty pincode leaves parentModePassword out entirely, whereas
                // disableParentMode always sends it.
                if (pincode.isNotEmpty()) {
                    put("parentModePassword", pincode)
                }
                // The token is read from the account each time the params are built, so every
                // request carries the current value.
                put("bahamutCsrfToken", Static.getCsrfToken(bahamut))
            }
            val handler = object : ApiResponseHandler(true) {
                override fun onSuccess(json: JsonObject) {
                    // The response body is ignored, and success carries only Unit.
                    continuation.resume(RequestState.Success(Unit))
                }

                override fun onError(code: Int, message: String) {
                    // The failure is returned as a value through a normal resume, not thrown.
                    continuation.resume(RequestState.Error(ErrorObject(code, message)))
                }
            }
            bahamut.post("https://api.site.example/user/v1/setting.php", params, handler)
        }
    }

    override suspend fun fetchPlaybackDetail(animeSn: Long, videoSn: Long): RequestState<PlaybackDetailScreenDataModel> {
        return suspendCancellableCoroutine { continuation ->
            val params = RequestParams().apply {
                put("videoSn", videoSn)
                put("animeSn", animeSn)
            }
            // This handler uses the no-argument constructor, unlike the posting calls, which pass
            // true.
            val handler = object : ApiResponseHandler() {
                override fun onSuccess(json: JsonObject) {
                    // A JSON-null body produces a default, empty model; any other body goes
                    // through the parser.
                    val data = when {
                        json.isJsonNull -> PlaybackDetailScreenDataModel()
                        else -> parsePlaybackDetailJsonToModel(json)
                    }
                    continuation.resume(RequestState.Success(data))
                }

                override fun onError(code: Int, message: String) {
                    continuation.resume(RequestState.Error(ErrorObject(code, message)))
                }
            }
            // This is the only request here sent with get rather than post.
            bahamut.get("https://api.site.example/anime/v1/video.php", params, handler)
        }
    }

    override suspend fun disableParentMode(pincode: String): RequestState<Unit> {
        return suspendCancellableCoroutine { continuation ->
            val params = RequestParams().apply {
                put("action", "parent_mode")
                put("value", false)
                // Unlike in enableParentMode, the pincode is sent even when empty.
                put("parentModePassword", pincode)
                put("bahamutCsrfToken", Static.getCsrfToken(bahamut))
            }
            val handler = object : ApiResponseHandler(true) {
                override fun onSuccess(json: JsonObject) {
                    continuation.resume(RequestState.Success(Unit))
                }

                override fun onError(code: Int, message: String) {
                    continuation.resume(RequestState.Error(ErrorObject(code, message)))
                }
            }
            bahamut.post("https://api.site.example/user/v1/setting.php", params, handler)
        }
    }

    override suspend fun verifyParentModePincode(videoSn: Long, pincode: String): RequestState<Unit> {
        return suspendCancellableCoroutine { continuation ->
            val params = RequestParams().apply {
                put("videoSn", videoSn)
                // The pincode goes under the key password and is checked against the given
                // videoSn.
                put("password", pincode)
                put("bahamutCsrfToken", Static.getCsrfToken(bahamut))
            }
            val handler = object : ApiResponseHandler(true) {
                override fun onSuccess(json: JsonObject) {
                    continuation.resume(RequestState.Success(Unit))
                }

                override fun onError(code: Int, message: String) {
                    continuation.resume(RequestState.Error(ErrorObject(code, message)))
                }
            }
            bahamut.post("https://api.site.example/anime/v1/parent_mode_verify.php", params, handler)
        }
    }

    override suspend fun resetParentModePincode(password: String, newPincode: String): RequestState<Unit> {
        return suspendCancellableCoroutine { continuation ->
            val params = RequestParams().apply {
                // value holds the new pincode, and accountPassword holds the account password that
                // authorises the change.
                put("action", "parent_mode_change_password")
                put("value", newPincode)
                put("accountPassword", password)
                put("bahamutCsrfToken", Static.getCsrfToken(bahamut))
            }
            val handler = object : ApiResponseHandler(true) {
                override fun onSuccess(json: JsonObject) {
                    continuation.resume(RequestState.Success(Unit))
                }

                override fun onError(code: Int, message: String) {
                    continuation.resume(RequestState.Error(ErrorObject(code, message)))
                }
            }
            bahamut.post("https://api.site.example/user/v1/setting.php", params, handler)
        }
    }

    override suspend fun updateSubscribe(acgSn: Long, animeSn: Long, subscribe: Boolean) {
        // The subscribe flag picks the endpoint: true posts to the subscribe URL, and false posts
        // to the unsubscribe URL.
        val api = if (subscribe) "https://api.site.example/mobile_app/anime/v1/subscribe.php" else "https://api.site.example/mobile_app/anime/v1/unsubscribe.php"
        return suspendCancellableCoroutine { continuation ->
            val params = RequestParams().apply {
                // This endpoint receives a verify code under vcode instead of the bahamutCsrfToken
                // the other calls send.
                put("vcode", Static.getCsrfVerifyCode(bahamut))
                put("acg_sn", acgSn)
                put("animeSn", animeSn)
            }
            val handler = object : ApiResponseHandler(true) {
                override fun onSuccess(json: JsonObject) {
                    // The caller is resumed before analytics runs, and the event name logged
                    // depends on subscribe.
                    continuation.resume(Unit)
                    val logEventName = when {
                        subscribe -> "點選訂閱"
                        else -> "取消訂閱"
                    }
                    Analytics.logEvent(logEventName, "播放頁")
                }

                override fun onError(code: Int, message: String) {
                    // The error code is dropped and only the message survives, so callers must
                    // catch an Exception instead of reading a RequestState.
                    continuation.resumeWithException(Exception(message))
                }
            }
            bahamut.post(api, params, handler)
        }
    }
}
