/*
 * Turns the account object's callback-style GET and POST calls into suspend functions for the
 * anime screens and for the history and subscription actions. Each method builds request
 * parameters, fires one request through bahamut, and suspends in suspendCancellableCoroutine until
 * an anonymous BahamutResponseHandler resumes it. The four fetches report every outcome as a
 * RequestState value, handing non-null JSON to the matching screen parser. The three write actions
 * return Unit on success and throw on error. No state is kept besides the shared bahamut account.
 */
package tw.com.lanvotix.android.animad.network.api

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import tw.com.lanvotix.android.account.BahamutAccount
import tw.com.lanvotix.android.animad.Static
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler
import tw.com.lanvotix.android.animad.analytics.Analytics
import tw.com.lanvotix.android.animad.domain.model.screen.AllAnimeScreenDataModel
import tw.com.lanvotix.android.animad.domain.model.screen.HistoryScreenDataModel
import tw.com.lanvotix.android.animad.domain.model.screen.HomeScreenDataModel
import tw.com.lanvotix.android.animad.domain.model.screen.MyAnimeScreenDataModel
import tw.com.lanvotix.android.animad.domain.parser.screen.parseAllAnimeJsonToModel
import tw.com.lanvotix.android.animad.domain.parser.screen.parseHistoryJsonToModel
import tw.com.lanvotix.android.animad.domain.parser.screen.parseHomeJsonToModel
import tw.com.lanvotix.android.animad.domain.parser.screen.parseMyAnimeJsonToModel
import tw.com.lanvotix.android.animad.model.ui.anime.AnimeFilter
import tw.com.lanvotix.android.animad.state.model.ErrorObject
import tw.com.lanvotix.android.animad.state.model.RequestState
import tw.com.lanvotix.android.api.RequestParams

/**
 * bahamut performs every HTTP call in this class and also supplies the CSRF token or verify code
 * that the POST methods attach.
 */
class AnimeApiManagerImpl(private val bahamut: BahamutAccount) : AnimeApiManager {

    ///anime/v1/index.php
    override suspend fun fetchHomeAnimes(): RequestState<HomeScreenDataModel> =
        suspendCancellableCoroutine { cont ->
            bahamut.get("https://api.anime-service.example/anime/v1/index.php", RequestParams(), object : BahamutResponseHandler() {
                // Server or transport errors don't throw here: the code is kept and a missing
                // message becomes an empty string, so callers branch on RequestState.Error instead
                // of catching.
                override fun onError(code: Int, message: String?) {
                    val error = ErrorObject(code, message ?: "")
                    cont.resume(RequestState.Error(error))
                }

                override fun onSuccess(json: JsonObject?) {
                    // A null body counts as a failure with code 0, and the early return keeps the
                    // continuation from being resumed a second time below.
                    json ?: run {
                        cont.resume(RequestState.Error(ErrorObject(code = 0, message = "json is null")))
                        return
                    }
                    // Only a non-null body reaches this point, and the whole object goes to
                    // parseHomeJsonToModel.
                    cont.resume(
                        RequestState.Success(
                            when {
                                json.isJsonNull -> HomeScreenDataModel()
                                else -> parseHomeJsonToModel(json)
                            }
                        )
                    )
                }
            })
        }

    ///mobile_app/anime/v1/favorite.php
    override suspend fun fetchMyAnimes(page: Int, sort: Int) = suspendCancellableCoroutine { cont ->
        val params = RequestParams().apply {
            // page and sort are passed through unchanged; no range check happens on this side.
            put("page", page)
            put("sort", sort)
        }
        bahamut.get("https://api.anime-service.example/mobile_app/anime/v1/favorite.php", params, object : BahamutResponseHandler() {
            override fun onError(code: Int, message: String?) {
                val error = ErrorObject(code, message ?: "")
                cont.resume(RequestState.Error(error))
            }

            // This endpoint is handled through the JsonArray form of onSuccess, unlike the
            // JsonObject form the other three fetches override, and the array goes straight to
            // parseMyAnimeJsonToModel.
            override fun onSuccess(json: JsonArray?) {
                json ?: run {
                    cont.resume(RequestState.Error(ErrorObject(code = 0, message = "json null")))
                    return
                }
                cont.resume(
                    RequestState.Success(
                        when {
                            json.isJsonNull -> MyAnimeScreenDataModel()
                            else -> parseMyAnimeJsonToModel(json)
                        }
                    )
                )
            }
        })
    }

    ///anime/v1/anime_list.php
    override suspend fun fetchAllAnimes(
        animeFilter: AnimeFilter, page: Int, sort: Int
    ) = suspendCancellableCoroutine { cont ->
        val params = RequestParams().apply {
            // Tag labels are joined with commas into one parameter, e.g. tags labelled A and B are
            // sent as A,B; category and target send just their own labels.
            put("tags", animeFilter.tags.joinToString(separator = ",") { it.label })
            put("category", animeFilter.category.label)
            put("target", animeFilter.target.label)
            put("page", page)
            put("sort", sort)
        }
        bahamut.get("https://api.anime-service.example/anime/v1/anime_list.php", params, object : BahamutResponseHandler() {
            override fun onError(code: Int, message: String?) {
                val error = ErrorObject(code, message ?: "")
                cont.resume(RequestState.Error(error))
            }

            override fun onSuccess(json: JsonObject?) {
                json ?: run {
                    cont.resume(RequestState.Error(ErrorObject(code = 0, message = "json null")))
                    return
                }
                cont.resume(
                    RequestState.Success(
                        when {
                            json.isJsonNull -> AllAnimeScreenDataModel()
                            else -> parseAllAnimeJsonToModel(json)
                        }
                    )
                )
            }
        })
    }

    ///anime/v3/history.php
    override suspend fun fetchWatchHistory(page: Int) = suspendCancellableCoroutine { cont ->
        val params = RequestParams().apply {
            // Only the page number is sent; unlike the other list fetches there is no sort.
            put("page", page)
        }
        bahamut.get("https://api.anime-service.example/anime/v3/history.php", params, object : BahamutResponseHandler() {
            override fun onError(code: Int, message: String?) {
                val error = ErrorObject(code, message ?: "")
                cont.resume(RequestState.Error(error))
            }

            override fun onSuccess(json: JsonObject?) {
                json ?: run {
                    cont.resume(RequestState.Error(ErrorObject(code = 0, message = "json null")))
                    return
                }
                cont.resume(
                    RequestState.Success(
                        when {
                            json.isJsonNull -> HistoryScreenDataModel()
                            else -> parseHistoryJsonToModel(json)
                        }
                    )
                )
            }
        })
    }

    ///anime/v1/remove_continue_watch.php
    override suspend fun removeContinueWatchHistory(videoSn: Long) = suspendCancellableCoroutine { cont ->
        val params = RequestParams().apply {
            // The POST carries the account's csrfToken along with the video serial.
            put("videoSn", videoSn)
            put("bahamutCsrfToken", bahamut.csrfToken)
        }
        bahamut.post(
            "https://api.anime-service.example/anime/v1/remove_continue_watch.php",
            params,
            object : BahamutResponseHandler() {
                // Unlike the fetches, failures surface as an Exception carrying only the message,
                // so the error code is dropped and callers must catch.
                override fun onError(code: Int, message: String?) {
                    cont.resumeWithException(Exception(message ?: ""))
                }

                override fun onSuccess(json: JsonObject?) {
                    // The response body is ignored, even when null; any success just resumes with
                    // Unit.
                    cont.resume(Unit)
                }
            })
    }

    ///anime/v1/remove_anime_history.php
    override suspend fun removeHistoryRecord(animeSn: Long) = suspendCancellableCoroutine { cont ->
        val params = RequestParams().apply {
            // Same request shape as removeContinueWatchHistory, keyed by the anime serial instead
            // of a video serial.
            put("animeSn", animeSn)
            put("bahamutCsrfToken", bahamut.csrfToken)
        }
        bahamut.post(
            "https://api.anime-service.example/anime/v1/remove_anime_history.php",
            params,
            object : BahamutResponseHandler() {
                override fun onError(code: Int, message: String?) {
                    // Throws to the awaiting caller; the code argument isn't kept.
                    cont.resumeWithException(Exception(message ?: ""))
                }

                override fun onSuccess(json: JsonObject?) {
                    cont.resume(Unit)
                }
            })
    }


    /// 動畫訂閱
    override suspend fun updateAnimeSubscribe(acgSn: Long, animeSn: Long, subscribe: Boolean) =
        suspendCancellableCoroutine { cont ->
            val urlPath = if (subscribe) "https://api.anime-service.example/mobile_app/anime/v1/subscribe.php" else "https://api.anime-service.example/mobile_app/anime/v1/unsubscribe.php"

            // The subscribe flag only picks which endpoint is called; both share these parameters,
            // with a verify code from Static.getCsrfVerifyCode under vcode instead of the
            // csrfToken the remove calls send.
            val params = RequestParams().apply {
                put("vcode", Static.getCsrfVerifyCode(bahamut))
                put("acg_sn", acgSn)
                put("animeSn", animeSn)
            }
            bahamut.post(
                urlPath,
                params,
                object : BahamutResponseHandler() {
                    // A failed subscribe or unsubscribe throws and logs no analytics event.
                    override fun onError(code: Int, message: String?) {
                        cont.resumeWithException(Exception(message ?: ""))
                    }

                    override fun onSuccess(json: JsonObject?) {
                        // The caller is resumed first and the event is logged afterwards, so
                        // logging happens only after a success, inside the handler's callback.
                        cont.resume(Unit)
                        // The event category is one of two fixed labels chosen by subscribe, sent
                        // together with a fixed screen label.
                        val category = when (subscribe) {
                            true -> "點選訂閱"
                            false -> "取消訂閱"
                        }
                        Analytics.logEvent(category, "播放頁")
                    }
                })
        }
}
