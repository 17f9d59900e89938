/*
 * Wraps the account's callback-based HTTP calls in suspend functions for the anime list, home
 * screen, search and search history. Each method builds RequestParams, starts a get or post on the
 * injected BahamutAccount, and suspends in suspendCancellableCoroutine until the
 * ApiResponseHandler calls back. onSuccess turns the JSON body into a screen model through the
 * matching parse function and resumes with it. onError resumes with a RequestState.Error, a
 * fallback value or an exception, depending on the method. Nothing is kept between calls beyond
 * the account itself.
 */
package tw.com.lanvotix.android.animad.tv.api

import com.google.gson.JsonObject
import java.io.IOException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import tw.com.lanvotix.android.account.BahamutAccount
import tw.com.lanvotix.android.animad.Static
import tw.com.lanvotix.android.animad.account.ApiResponseHandler
import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.AllAnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.HomeScreenDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.SearchScreenDataModel
import tw.com.lanvotix.android.animad.tv.model.parser.screen.parseAllAnimeJsonToModel
import tw.com.lanvotix.android.animad.tv.model.parser.screen.parseHomeJsonToModel
import tw.com.lanvotix.android.animad.tv.model.parser.screen.parseSearchJsonToModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.AnimeFilter
import tw.com.lanvotix.android.animad.tv.state.modelstate.ErrorObject
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState
import tw.com.lanvotix.android.api.RequestParams

/**
 * Implements AnimeApiManager on top of one BahamutAccount, which supplies both the transport and
 * the CSRF verify code.
 */
class AnimeApiManagerImpl(
    private val bahamut: BahamutAccount
): AnimeApiManager {
    /**
     * This is the only POST here, and it sends the account's verify code as vcode. Both callbacks
     * resume with Unit, so callers get no signal whether the history was actually cleared.
     */
    override suspend fun clearRecentSearch() = suspendCancellableCoroutine<Unit> { continuation ->
        val requestParams = RequestParams()
        requestParams.put("vcode", Static.getCsrfVerifyCode(bahamut))
        bahamut.post(
                "https://api.streaming.example/mobile_app/anime/v1/clean_search_history.php",
                requestParams,
                object : ApiResponseHandler(){
                    override fun onSuccess(body: JsonObject) {
                        continuation.resume(Unit)
                    }

                    override fun onError(code: Int, message: String) {
                        continuation.resume(Unit)
                    }
                }
        )
    }

    /**
     * Unlike the other fetches, this one raises failure as an IOException carrying the server
     * message, which is why the return type can be RequestState.Success alone. Callers must catch
     * that exception.
     */
    override suspend fun fetchAllAnimes(
        animeFilter: AnimeFilter,
        page: Int,
        sort: Int
    ): RequestState.Success<AllAnimeDataModel> = suspendCancellableCoroutine { continuation ->
        val requestParams = RequestParams()
        // Tag labels are comma-joined, so tags labelled A and B are sent as tags=A,B.
        requestParams.put("tags", animeFilter.tags.joinToString(",") { it.label })
        requestParams.put("category", animeFilter.category.label)
        requestParams.put("target", animeFilter.target.label)
        // page and sort are sent as given, with no range check here.
        requestParams.put("page", page)
        requestParams.put("sort", sort)
        bahamut.get(
                "https://api.streaming.example/anime/v1/anime_list.php",
                requestParams,
                object : ApiResponseHandler(){
                    override fun onSuccess(body: JsonObject) {
                        val model = if(body.isJsonNull) {
                            AllAnimeDataModel()
                        }else parseAllAnimeJsonToModel(body)
                        continuation.resume(
                                RequestState.Success(model)
                        )
                    }

                    override fun onError(code: Int, message: String) {
                        continuation.resumeWithException(IOException(message))
                    }
                }
        )
    }

    /**
     * Errors are returned as RequestState.Error with the server's code and message rather than
     * thrown, so this suspend call completes normally on failure.
     */
    override suspend fun fetchHomeAnimes() = suspendCancellableCoroutine<RequestState<HomeScreenDataModel>> { continuation ->
        bahamut.get(
                "https://api.streaming.example/anime/v1/index.php",
                RequestParams(),
                object : ApiResponseHandler(){
                    override fun onSuccess(body: JsonObject) {
                        val model = if(body.isJsonNull) {
                            HomeScreenDataModel()
                        }else {
                            parseHomeJsonToModel(body)
                        }
                        continuation.resume(
                                RequestState.Success(model)
                        )
                    }

                    override fun onError(code: Int, message: String) {
                        continuation.resume(
                                RequestState.Error(ErrorObject(code, message))
                        )
                    }
                }
        )
    }

    /**
     * Calls the search endpoint with getHistoryOnly=1 instead of a keyword to read past queries.
     * Any error resumes with an empty list, so a failed fetch looks the same as having no history.
     */
    override suspend fun fetchRecentSearch() = suspendCancellableCoroutine<List<String>> { continuation ->
        val params = RequestParams()
        params.put("getHistoryOnly", 1)
        bahamut.get(
            "https://api.streaming.example/anime/v1/search.php",
            params,
            object : ApiResponseHandler(){
                override fun onSuccess(body: JsonObject) {
                    val queryList = ArrayList<String>()
                    // A body without a history key also yields an empty list. For history
                    // ["a","b"] the result is ["a","b"], in the order the server sent.
                    if(body.has("history")) {
                        val list = body.getAsJsonArray("history")
                        for(i in 0 until list.size()) {
                            queryList.add(list[i].asString)
                        }
                    }
                    continuation.resume(queryList)
                }

                override fun onError(code: Int, message: String) {
                    continuation.resume(emptyList())
                }
            }
        )
    }

    /**
     * Shares the endpoint with fetchRecentSearch but sends the query as kw. Failures come back as
     * RequestState.Error rather than as an empty result.
     */
    override suspend fun searchAnime(query: String) = suspendCancellableCoroutine<RequestState<SearchScreenDataModel>> { continuation ->
        val params = RequestParams()
        params.put("kw", query)
        bahamut.get(
            "https://api.streaming.example/anime/v1/search.php",
            params,
            object : ApiResponseHandler(){
                override fun onSuccess(body: JsonObject) {
                    val model = if(body.isJsonNull) {
                        SearchScreenDataModel()
                    }else {
                        parseSearchJsonToModel(body)
                    }
                    continuation.resume(
                        RequestState.Success(model)
                    )
                }

                override fun onError(code: Int, message: String) {
                    continuation.resume(
                        RequestState.Error(ErrorObject(code, message))
                    )
                }
            }
        )
    }
}
