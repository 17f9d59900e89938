/*
 * Turns callback-based account HTTP requests into suspend functions for a signed-in user's
 * collections, profile, membership info and watch history, and for removing a history record. Each
 * public fetch reads the account's login flag first. When logged out, it returns a Success holding
 * an empty model and makes no request. Otherwise a private Impl method suspends with
 * suspendCancellableCoroutine, sends a get or post through the account, and resumes from the
 * ApiResponseHandler callback with a parsed model. Profile, VIP and history failures come back as
 * RequestState.Error, while collection and removal failures are thrown as exceptions.
 */
package tw.com.lanvotix.android.animad.tv.api

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.suspendCancellableCoroutine
import tw.com.lanvotix.android.account.BahamutAccount
import tw.com.lanvotix.android.animad.account.AnimadAccount
import tw.com.lanvotix.android.animad.account.ApiResponseHandler
import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.HistoryScreenDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.MyCollectionDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.user.MemberDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.user.ProfileDataModel
import tw.com.lanvotix.android.animad.tv.model.parser.screen.parseCollectionJsonToModel
import tw.com.lanvotix.android.animad.tv.model.parser.screen.parseHistoryJsonToModel
import tw.com.lanvotix.android.animad.tv.model.parser.user.parseMemberJsonToModel
import tw.com.lanvotix.android.animad.tv.model.parser.user.parseProfileJsonToModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.ErrorObject
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState
import tw.com.lanvotix.android.api.RequestParams
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class UserApiManagerImpl(
    private val bahamut: BahamutAccount
) : UserApiManager {

    /**
     * A getter, so bahamut.isLogged is read again on every access, and a logout during a request
     * is seen by later checks such as the one in fetchVipInfoImpl's onError.
     */
    private val loggedIn get() = bahamut.isLogged

    /**
     * The return type allows only Success, so a failed request reaches the caller as the
     * IOException thrown by fetchCollectionsImpl, not as an Error state.
     */
    override suspend fun fetchCollections(
        page: Int,
        sort: Int
    ): RequestState.Success<MyCollectionDataModel> {
        return if (loggedIn) {
            fetchCollectionsImpl(page, sort)
        } else {
            RequestState.Success(MyCollectionDataModel())
        }
    }

    override suspend fun fetchProfile(): RequestState<ProfileDataModel> {
        return if (loggedIn) {
            fetchProfileImpl()
        } else {
            RequestState.Success(ProfileDataModel())
        }
    }

    override suspend fun fetchVipInfo(): RequestState<MemberDataModel> {
        return if (loggedIn) {
            fetchVipInfoImpl()
        } else {
            RequestState.Success(MemberDataModel(0))
        }
    }

    override suspend fun fetchWatchHistory(page: Int): RequestState<HistoryScreenDataModel> {
        return if (loggedIn) {
            fetchWatchHistoryImpl(page)
        } else {
            RequestState.Success(HistoryScreenDataModel())
        }
    }

    /**
     * Returns normally once the server accepts the removal; a server error is thrown as an
     * Exception carrying the server message, so callers must catch it.
     */
    override suspend fun removeHistoryRecord(animeSn: Long) {
        suspendCancellableCoroutine<Unit> { continuation ->
            val params = RequestParams()
                .apply {
                    put("animeSn", animeSn)
                    // The CSRF token is read from the account when the request is built and is
                    // sent with the POST.
                    put("bahamutCsrfToken", bahamut.csrfToken)
                }
            bahamut.post("https://api.animeservice.example/anime/v1/remove_anime_history.php", params, object : ApiResponseHandler(true) {
                override fun onSuccess(json: JsonObject) {
                    continuation.resume(Unit)
                }

                override fun onError(code: Int, message: String) {
                    continuation.resumeWithException(Exception(message))
                }
            })
        }
    }

    private suspend fun fetchCollectionsImpl(
        page: Int,
        sort: Int
    ): RequestState.Success<MyCollectionDataModel> {
        return suspendCancellableCoroutine { continuation ->
            val params = RequestParams().apply {
                put("page", page)
                put("sort", sort)
            }
            // This handler is built without the boolean argument and overrides the JsonArray form
            // of onSuccess, because the favorites endpoint is read as an array.
            bahamut.get("https://api.animeservice.example/mobile_app/anime/v1/favorite.php", params, object : ApiResponseHandler() {
                override fun onSuccess(json: JsonArray) {
                    val model = when {
                        // A JSON null body gives an empty collection model instead of being passed
                        // to the parser.
                        json.isJsonNull -> MyCollectionDataModel()
                        else -> parseCollectionJsonToModel(json)
                    }
                    continuation.resume(RequestState.Success(model))
                }

                override fun onError(code: Int, message: String) {
                    // Resuming with an exception makes the suspended fetchCollectionsImpl call
                    // throw this IOException in the caller's coroutine.
                    continuation.resumeWithException(IOException(message))
                }
            })
        }
    }

    private suspend fun fetchProfileImpl(): RequestState<ProfileDataModel> {
        return suspendCancellableCoroutine { continuation ->
            bahamut.get("https://api.animeservice.example/mobile_app/bahamut/v1/profile.php", RequestParams(), object : ApiResponseHandler(true) {
                override fun onSuccess(json: JsonObject) {
                    val model = when {
                        json.isJsonNull -> ProfileDataModel()
                        else -> parseProfileJsonToModel(json)
                    }
                    continuation.resume(RequestState.Success(model))
                }

                override fun onError(code: Int, message: String) {
                    // Failures are resumed as a value, so callers of fetchProfile must check for
                    // RequestState.Error rather than catch.
                    continuation.resume(RequestState.Error(ErrorObject(code, message)))
                }
            })
        }
    }

    private suspend fun fetchVipInfoImpl(): RequestState<MemberDataModel> {
        return suspendCancellableCoroutine { continuation ->
            bahamut.get("https://api.animeservice.example/mobile_app/anime/v1/vip_info.php", RequestParams(), object : ApiResponseHandler(true) {
                override fun onSuccess(json: JsonObject) {
                    when {
                        // An empty object is reported as an Error with code 0 and an empty
                        // message, not parsed into a member model.
                        json.isEmpty -> continuation.resume(RequestState.Error(ErrorObject(0, "")))
                        else        -> continuation.resume(RequestState.Success(parseMemberJsonToModel(json)))
                    }
                }

                override fun onError(code: Int, message: String) {
                    // Logs out only when the message matches the not-logged-in text and the
                    // account still believes it is logged in; the cast requires bahamut to be an
                    // AnimadAccount. After the logout, later public fetches return empty models
                    // without a request.
                    if (API_ERROR_MSG_NO_LOGIN == message && loggedIn) {
                        (bahamut as AnimadAccount).onLogoutSuccess(null)
                    }
                    // The Error is still returned after the forced logout, so the current caller
                    // sees the server code and message.
                    continuation.resume(RequestState.Error(ErrorObject(code, message)))
                }
            })
        }
    }

    private suspend fun fetchWatchHistoryImpl(page: Int): RequestState<HistoryScreenDataModel> {
        return suspendCancellableCoroutine { continuation ->
            val params = RequestParams().apply {
                put("page", page)
            }
            bahamut.get("https://api.animeservice.example/anime/v3/history.php", params, object: ApiResponseHandler() {
                override fun onSuccess(json: JsonObject) {
                    val model = when {
                        // A JSON null body gives an empty history model.
                        json.isJsonNull -> HistoryScreenDataModel()
                        else            -> parseHistoryJsonToModel(json)
                    }
                    continuation.resume(RequestState.Success(model))
                }

                override fun onError(code: Int, message: String) {
                    // As with the profile request, errors resume as RequestState.Error instead of
                    // throwing.
                    continuation.resume(RequestState.Error(ErrorObject(code, message)))
                }
            })
        }
    }
}
