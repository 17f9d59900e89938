/*
 * Loads app constants by wrapping one callback-based GET on the BahamutAccount in
 * suspendCancellableCoroutine. A successful body is parsed by parseConstantJsonToModel into a
 * ConstantDataModel. An error resumes with RequestState.Error instead of throwing.
 */
package tw.com.lanvotix.android.animad.tv.api

import com.google.gson.JsonObject
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import tw.com.lanvotix.android.account.BahamutAccount
import tw.com.lanvotix.android.animad.account.ApiResponseHandler
import tw.com.lanvotix.android.animad.tv.model.datamodel.app.ConstantDataModel
import tw.com.lanvotix.android.animad.tv.model.parser.app.parseConstantJsonToModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.ErrorObject
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState
import tw.com.lanvotix.android.api.RequestParams

class AppApiManagerImpl(
    private val bahamut: BahamutAccount
): AppApiManager {

    /**
     * Sends no parameters. The continuation is resumed from whichever callback the handler
     * invokes, with either a Success or an Error.
     */
    override suspend fun fetchConstants() = suspendCancellableCoroutine<RequestState<ConstantDataModel>> { continuation ->
        bahamut.get(
                "https://api.streaming.example/mobile_app/anime/v3/constants.php",
                RequestParams(),
                object : ApiResponseHandler(){
                    override fun onSuccess(body: JsonObject) {
                        val model = if(body.isJsonNull) {
                            ConstantDataModel()
                        }else {
                            parseConstantJsonToModel(body)
                        }
                        continuation.resume(
                                RequestState.Success(model)
                        )
                    }

                    // The server's code and message are kept in ErrorObject so callers can show
                    // them or branch on them. Server errors are returned here, not thrown.
                    override fun onError(code: Int, message: String) {
                        continuation.resume(
                                RequestState.Error(ErrorObject(code, message))
                        )
                    }
                }
        )
    }


}
