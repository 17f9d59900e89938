/*
 * Dispatches API responses the same way as the newer handler, but passes nullable arguments and
 * builds ApiErrorObj instances that keep the raw response through setSourceData. onApiResponse
 * parses the string and sends arrays to onSuccess(JsonArray). For objects it tries the "data",
 * "error", legacy code/message and plain-object paths in that order. Toasts depend on the mutable
 * silent flag and on ApiErrorObj.canBeShown. handleBasicError adds the 8888 event post and the 401
 * logout.
 */
package tw.com.lanvotix.android.animad.account

import android.content.Context
import android.os.Handler
import android.widget.Toast
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import org.greenrobot.eventbus.EventBus
import tw.com.lanvotix.android.account.BahamutAccount
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.api.callback.IApiCallback
import tw.com.lanvotix.android.api.response.ApiErrorObj
import tw.com.lanvotix.android.event.BahaEvent
import tw.com.lanvotix.android.animad.util.ToastCompat

/**
 * silent is a public var here, so changing it between requests changes whether later toasts
 * appear.
 */
@Deprecated("will be replaced by ApiResponseHandler")
abstract class BahamutResponseHandler @JvmOverloads constructor(
    var silent: Boolean = false
) : IApiCallback {
    open fun onSuccess(json: JsonObject?) {}
    open fun onSuccess(json: JsonArray?) {}
    open fun onError(code: Int, message: String?) {}
    open fun onError(code: Int, message: String?, detail: List<*>?) {}
    open fun onFinish() {}

    open fun onParseError(responseString: String, exception: Exception) {
        val crashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()
        // 整個回應訊息記錄下來
        crashlytics.log(responseString)
        crashlytics.recordException(exception)
    }

    open fun onFailure(ex: Exception?) {}

    override fun onApiFailure(context: Context?, exception: Exception?, isNetworkConnected: Boolean) {
        // A null exception shows no toast and reaches onFailure as null.
        if (!silent && exception != null) {
            val errorStringResId: Int = when {
                // Same choice as the newer handler: a message containing "UnknownHostException"
                // selects the networking-error string, and anything else the server-error string.
                exception.message != null && exception.message!!.contains("UnknownHostException") ->
                    R.string.ba_networking_error

                else -> R.string.ba_server_error
            }
            showErrorToast(context, errorStringResId)
        }
        onFailure(exception)
    }


    override fun onApiResponse(context: Context?, response: String?) {
        // 照之前的結構將型別判斷後一個個丟到介面上
        var jsonElement: JsonElement? = null

        // Both catch branches report the same way, with a null response logged as an empty string.
        // jsonElement then stays null, so the method returns before onFinish.
        try {
            jsonElement = JsonParser.parseString(response)
        } catch (e: JsonSyntaxException) {
            onParseError(response ?: "", e)
        } catch (e: Exception) {
            onParseError(response ?: "", e)
        }

        if (jsonElement == null) {
            return
        }

        if (jsonElement.isJsonObject) {
            val jsonObject = jsonElement.asJsonObject
            when {
                // 只有當成功時 api 才會塞 data 回來
                jsonObject.has("data") ->
                    // 成功時實作應該詢問此方法就就夠了
                    onSuccess(jsonObject.getAsJsonObject("data"))

                // { "error" : {} } 的格式通常都是錯誤的 Object
                jsonObject.has("error") -> {
                    // 是否失敗會依新舊 API 而不同，總之先嘗試轉看看
                    val errorObj: ApiErrorObj = try {
                        // The toast fires as soon as the error maps, before either onError call;
                        // setSourceData attaches the full response text.
                        Gson()
                            .fromJson(jsonObject["error"], ApiErrorObj::class.java)
                            .also {
                                it.setSourceData(response)
                                if (!isSilent() && it.canBeShown()) {
                                    showErrorToast(context, it.message)
                                }
                            }
                    } catch (e: JsonSyntaxException) {
                        ApiErrorObj().also { it.setSourceData(response) }
                    }

                    // 失敗時見實作應該問這個方法就夠了
                    onError(errorObj.code, errorObj.message ?: "", errorObj.detail)

                    // 保留舊介面沒有意義或是廢物內容
                    onError(errorObj.code, errorObj.message ?: "")

                    // 依 code 執行每個 App 都需要執行客製邏輯
                    handleBasicError(context, errorObj)
                }

                // 保留舊的 API 格式的支援
                jsonObject.has("code") && jsonObject.has("message") && !jsonObject.has("captcha") -> {
                    // The legacy path calls onError first and only then may toast for code 0. It
                    // never reaches handleBasicError, so 8888 and 401 trigger nothing here.
                    val errorObj = ApiErrorObj()
                    errorObj.setSourceData(response)
                    errorObj.setCode(jsonObject["code"].asInt)
                    errorObj.setMessage(jsonObject["message"].asString ?: "")

                    onError(errorObj.code, errorObj.message)

                    if (errorObj.code == 0 && !silent && errorObj.canBeShown()) {
                        showErrorToast(context, errorObj.message)
                    }
                }

                else -> {
                    onSuccess(jsonObject)
                }
            }
        } else if (jsonElement.isJsonArray) {
            onSuccess(jsonElement.asJsonArray)
        }
        // A top-level JsonNull or primitive skips every success and error callback but still
        // reaches onFinish.
        onFinish()
    }

    /**
     * 禁止顯示任何錯誤訊息, 包含 Network Error
     */
    override fun isSilent(): Boolean {
        return silent
    }

    override fun isRelease(): Boolean {
        return false
    }

    override fun isHandleThread(): Boolean {
        return false
    }

    /**
     * Code 8888 posts BahaEvent.Event(10004). Code 401 logs out through BahamutAccount with the
     * context as given, then toasts the message when not silent and canBeShown. Other codes do
     * nothing.
     */
    private fun handleBasicError(context: Context?, errorObj: ApiErrorObj) {
        when (errorObj.getCode()) {
            // 分離舊 Interface 的 Event Post
            8888 -> {
                EventBus.getDefault().post(
                    BahaEvent.Event(
                        10004
                    )
                )
            }

            // 分離舊 Interface 的 Account Status Check
            401 -> {
                BahamutAccount.getInstance(context).logout()
                if ((errorObj.getCode() == 0
                    || errorObj.getCode() == 401)
                    && !silent && errorObj.canBeShown()) {
                    showErrorToast(context, errorObj.getMessage())
                }
            }
        }
    }

    /**
     * Only an empty message is filtered here; callers check silent themselves. On the posting path
     * a null context throws at the !!, and the catch swallows it, so no toast appears.
     */
    private fun showErrorToast(context: Context?, message: String) {
        if (message.isEmpty()) {
            return
        }

        try {
            if (isHandleThread()) {
                ToastCompat.makeText(context, message, Toast.LENGTH_SHORT).show()
            } else {
                Handler(context!!.mainLooper).post {
                    ToastCompat.makeText(context, message, Toast.LENGTH_SHORT).show()
                }
            }
        } catch (ignore: Exception) {
        }
    }

    /**
     * A null context gives an empty string, which the other overload drops.
     */
    private fun showErrorToast(context: Context?, messageRes: Int) {
        val message = context?.getString(messageRes) ?: ""
        showErrorToast(context, message)
    }

    override fun release() {
        // No body needed.
    }
}
