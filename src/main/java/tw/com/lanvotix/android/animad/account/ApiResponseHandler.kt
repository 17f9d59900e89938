/*
 * Turns a raw API response string into typed callbacks that subclasses override. onApiResponse
 * parses the text with JsonParser and sends arrays straight to onSuccess(JsonArray). Objects go
 * through handleJsonObjectResponse, which picks a success, structured-error, legacy-error or
 * plain-object path from the keys present. Errors may show a toast through the showErrorToast
 * overloads and then trigger app-wide reactions in handleBasicError. The silent flag is fixed at
 * construction and suppresses every toast but no callback.
 */
package tw.com.lanvotix.android.animad.account

import android.content.Context
import android.os.Handler
import android.widget.Toast
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.greenrobot.eventbus.EventBus
import tw.com.lanvotix.android.account.BahamutAccount
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.api.callback.IApiCallback
import tw.com.lanvotix.android.event.BahaEvent
import tw.com.lanvotix.android.animad.util.ToastCompat

abstract class ApiResponseHandler @JvmOverloads constructor(
    private val silent: Boolean = false,
) : IApiCallback {
    open fun onSuccess(json: JsonObject) {}
    open fun onSuccess(json: JsonArray) {}

    open fun onError(code: Int, message: String) {}
    open fun onError(code: Int, message: String, detail: List<*>) {}

    open fun onFinish() {}

    /**
     * The default parse-error reaction sends the whole response body and the throwable to
     * Crashlytics; an override that skips super loses that record.
     */
    open fun onParseError(responseString: String, throwable: Throwable) {
        val crashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()
        // 整個回應訊息記錄下來
        crashlytics.log(responseString)
        crashlytics.recordException(throwable)
    }

    open fun onFailure(ex: Exception) {}

    override fun onApiFailure(context: Context?, exception: Exception?, isNetworkConnected: Boolean) {
        // A null exception becomes a fresh Exception, so onFailure always receives a non-null
        // value.
        val exceptionNonNull: Exception = exception ?: Exception()
        // Silent yields no resource and so no toast. Otherwise a message containing
        // "UnknownHostException" picks the networking-error string, and any other message,
        // including an empty one, picks the server-error string.
        val messageRes: Int? = when {
            silent -> null

            // 執行操作時網路未開啟
            exceptionNonNull.message.orEmpty().contains("UnknownHostException") ->
                R.string.ba_networking_error

            else ->
                R.string.ba_server_error
        }
        messageRes?.let { showErrorToast(context, it) }
        onFailure(exceptionNonNull)
    }

    override fun onApiResponse(context: Context?, response: String) {
        val runCatching = runCatching {
            JsonParser.parseString(response)
        }

        // A parse failure goes only to onParseError, and the early return also skips onFinish.
        runCatching.exceptionOrNull()?.let {
            onParseError(response, it)
            // 解析時出現例外就不用繼續處理接下來的邏輯了
            return
        }

        // A top-level JSON null or primitive matches neither branch, so it gets no success or
        // error callback, but onFinish still runs.
        runCatching.getOrThrow()
            .run {
                when {
                    // 可能是動畫清單
                    isJsonArray -> {
                        onSuccess(asJsonArray)
                    }

                    // 剩下應該都是物件
                    isJsonObject -> {
                        handleJsonObjectResponse(context, asJsonObject)
                    }

                    else -> {
                        // 例如 null 或是 TextNode 之類
                    }
                }
            }

        // 無論請求成功失敗都會呼叫
        onFinish()
    }

    /**
     * Order matters here: an object holding both "data" and "error" is treated as success because
     * "data" is tested first.
     */
    private fun handleJsonObjectResponse(context: Context?, json: JsonObject) {
        when {
            // 只有當成功時 api 才會塞 data 回來
            json.has("data") ->
                // 成功時實作應該詢問此方法就就夠了
                onSuccess(json["data"].asJsonObject)

            // { "error" : {} } 的格式通常都是錯誤的 Object
            json.has("error") -> {
                // 是否失敗會依新舊 API 而不同，總之先嘗試轉看看
                val error: ApiError = json.mapToApiError()

                if (!silent) {
                    // 有 message 就不要使用預設值，不想顯示錯誤就不要打 message 值
                    showErrorToast(context, error.message)
                }

                // 失敗時見實作應該問這個方法就夠了
                onError(error.code, error.message, error.detail)

                // 保留舊介面沒有意義或是廢物內容
                onError(error.code, error.message)

                // 依 code 執行每個 App 都需要執行客製邏輯
                handleBasicError(context, error)
            }

            // 保留舊的 API 格式的支援
            json.has("code") && json.has("message") && !json.has("captcha") -> {
                // On the legacy path a toast appears only for code 0 when not silent, only the
                // two-argument onError is called, and handleBasicError is not run.
                val code = json["code"].asInt
                val message = json["message"].asString.orEmpty()

                if (!silent && code == 0) {
                    showErrorToast(context, message)
                }

                onError(code, message)
            }

            else -> {
                // Any other object, including one that has "captcha" beside code and message, is
                // handed over whole as success.
                onSuccess(json)
            }
        }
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
     * Code 8888 posts BahaEvent.Event(10004) to the default EventBus. Code 401 logs the account
     * out only when a context is present. Other codes do nothing.
     */
    private fun handleBasicError(context: Context?, error: ApiError) {
        when (error.code) {
            // 分離舊 Interface 的 Event Post
            8888 -> {
                EventBus.getDefault().post(BahaEvent.Event(10004))
            }

            401 -> {
                // 分離舊 Interface 的 Account Status Check
                context?.let { BahamutAccount.getInstance(it).logout() }
            }

            else -> Unit
        }
    }

    /**
     * The string resource can only be resolved with a context, so a null context shows nothing.
     */
    private fun showErrorToast(context: Context?, messageRes: Int) {
        context ?: return
        val message = context.getString(messageRes)
        showErrorToast(context, message)
    }

    /**
     * A toast is dropped when silent, when the context is null or when the message is empty, so an
     * error that carries an empty message stays quiet.
     */
    private fun showErrorToast(context: Context?, message: String) {
        // 過濾沒有內芯或是使用者當下設定靜音時的訊息顯示
        if (silent || context == null || message.isEmpty()) {
            return
        }

        // Unless a subclass makes isHandleThread return true, the toast is posted to the context's
        // main looper so background callbacks can show it; any throwable from showing it is
        // swallowed.
        try {
            if (isHandleThread()) {
                ToastCompat.makeText(context, message, Toast.LENGTH_SHORT).show()
            } else {
                Handler(context.mainLooper).post { ToastCompat.makeText(context, message, Toast.LENGTH_SHORT).show() }
            }
        } catch (ignore: Throwable) {
        }
    }

    override fun release() {
        // No body needed.
    }
}

/**
 * Maps the "error" member with a new Gson; any exception during mapping yields a default ApiError
 * instead of propagating.
 */
internal fun JsonObject.mapToApiError(): ApiError {
    return runCatching {
        Gson().fromJson(
            this["error"],
            ApiError::class.java,
        )
    }
        .getOrElse { ApiError() }
}
