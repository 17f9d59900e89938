/*
 * Runs the account API calls for QR-code sign-in and reports each outcome to one optional callback
 * field. requireLinkForScan sends this device's display name and gets back a link, a session id
 * and an expiry through onGotLink. login posts a session id and, on success, hands the response to
 * BahamutAccount.onLoginSuccess before calling onLoginSuccess. requireLoginInfo and authorize both
 * take a token: the first fetches a display name and request time, and the second posts the token
 * with the CSRF pair. Every call is asynchronous, and its result goes to whatever callback is set
 * when the response arrives.
 */
package tw.com.lanvotix.android.account

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.os.Build
import android.provider.Settings
import com.google.gson.JsonObject
import tw.com.lanvotix.android.api.RequestParams
import tw.com.lanvotix.android.api.callback.NewApiCallback
import tw.com.lanvotix.android.api.response.ApiErrorObj

/**
 * The context supplies the account singleton and the error strings passed to the callback.
 */
class QRcodeLoginHandler(var context: Context) {

    /**
     * onFailed carries the errors of requireLinkForScan, requireLoginInfo and authorize, while
     * onLoginFailed carries only those of login; onLoginSuccess is called by both login and
     * authorize.
     */
    interface Callback{
        fun onGotLink(link: String, sessionId: String, expired: Int)
        fun onGotLoginInfo(deviceName: String, requestTime: String)
        fun onLoginSuccess()
        fun onLoginFailed(message: String)
        fun onFailed(message: String)
    }

    /**
     * When this is null, every result is dropped silently; it is read when the response arrives,
     * not when the request is sent.
     */
    var callback: Callback? = null

    /**
     * Posts the token together with the CSRF key and the account's current CSRF token; no session
     * is stored here on success.
     */
    fun authorize(id: String){
        val account = BahamutAccount.getInstance(context)
        val params = RequestParams(BahamutAccount.DEFAULT_CSRF_KEY, account.csrfToken)
        params.put("token", id)
        account.post("https://api.lanvotix.com.tw/user/v1/link_login_authorize.php", params, object : NewApiCallback(){

            override fun onError(errorObj: ApiErrorObj?) {
                val message = context.getString(R.string.qrcode_login_authorize_error)
                callback?.onFailed(message)
            }
            override fun onSuccess(jsonObject: JsonObject?) {
                try {
                    // An exception thrown by the listener's own onLoginSuccess is caught and
                    // reported again through onFailed with the generic retry message.
                    callback?.onLoginSuccess()
                } catch (e: Exception) {
                    val message = context.getString(R.string.ba_something_wrong_try_again)
                    callback?.onFailed(message)
                }
            }
            override fun onFailure(exception: java.lang.Exception) {
                val message = context.getString(R.string.ba_something_wrong_try_again)
                callback?.onFailed(message)
            }
        })

    }


    fun login(sessionId: String){
        val account = BahamutAccount.getInstance(context)
        val params = RequestParams(BahamutAccount.DEFAULT_CSRF_KEY, account.csrfToken)
        params.put("sessionId", sessionId)
        // The raw response goes to BahamutAccount.onLoginSuccess first, so the account is updated
        // before the listener hears of the success.
        account.post("https://api.lanvotix.com.tw/user/v1/link_login.php", params, object : NewApiCallback(true){

            override fun onError(errorObj: ApiErrorObj?) {
                // An error with code 1001 ends here with no callback at all; any other error,
                // including a null error object, reaches onLoginFailed.
                if (errorObj?.code != null && errorObj.code == 1001) return

                // With no error object or no message, the listener gets an empty message.
                callback?.onLoginFailed(errorObj?.message ?: String())
            }

            override fun onSuccess(jsonObject: JsonObject?) {
                BahamutAccount.getInstance(context).onLoginSuccess(jsonObject)

                callback?.onLoginSuccess()
            }
            override fun onFailure(exception: java.lang.Exception) {
                val message = context.getString(R.string.ba_something_wrong_try_again)
                callback?.onLoginFailed(message)
            }
        })
    }


    /**
     * The display name is chosen in steps, each overriding the last: the system device name, then,
     * only if that is null, the Bluetooth adapter name followed by manufacturer plus model.
     */
    fun requireLinkForScan(){
        val account = BahamutAccount.getInstance(context)
        val params = RequestParams(BahamutAccount.DEFAULT_CSRF_KEY, account.csrfToken)

        var deviceName = Settings.Global.getString(context.contentResolver, Settings.Global.DEVICE_NAME)
        if (deviceName == null) {
            // getDefaultAdapter returns null on devices without Bluetooth, hence the safe calls.
            if (BluetoothAdapter.getDefaultAdapter()?.name != null){
                deviceName = BluetoothAdapter.getDefaultAdapter()?.name
            }
            // This runs after the Bluetooth step, so when both build values are present it
            // replaces the adapter name; for example "M" and "X1" give "M X1".
            if (Build.MANUFACTURER != null && Build.MODEL != null){
                deviceName = "${Build.MANUFACTURER} ${Build.MODEL}"
            }
        }
        // This is checked even when a system device name was found, so any build whose fingerprint
        // contains "generic" sends this fixed label.
        if (Build.FINGERPRINT.contains("generic")) {
            deviceName = "模擬器"
        }
        // A null or empty name is replaced by a fixed fallback label, so the field is never blank.
        params.put("displayName", if (deviceName.isNullOrEmpty()) "未知裝置" else deviceName)
        account.post("https://api.lanvotix.com.tw/user/v1/link_login_request.php", params, object : NewApiCallback(){
            override fun onError(errorObj: ApiErrorObj?) {
                callback?.onFailed(errorObj?.message ?: context.getString(R.string.ba_something_wrong_try_again))
            }

            override fun onSuccess(jsonObject: JsonObject?) {
                try {
                    // A missing field or one of the wrong type throws inside the try, and the
                    // catch turns it into onFailed with the retry message.
                    val link = jsonObject!!.get("link")!!.asString!!
                    val sessionId = jsonObject.get("sessionId")!!.asString!!
                    val expired = jsonObject.get("expiredAt")!!.asInt!!
                    // An empty link counts as a failure even though all three fields were read.
                    if (link.isEmpty()) {
                        callback?.onFailed(context.getString(R.string.ba_something_wrong_try_again))
                        return
                    }
                    callback?.onGotLink(link, sessionId, expired)
                } catch (e: Exception) {
                    callback?.onFailed(context.getString(R.string.ba_something_wrong_try_again))
                }
            }

            override fun onFailure(exception: java.lang.Exception) {
                callback?.onFailed(context.getString(R.string.ba_something_wrong_try_again))
            }
        })
    }


    fun requireLoginInfo(id: String){
        // Unlike the other calls, this one uses GET and sends only the token, with no CSRF pair.
        val params = RequestParams("token", id)
        val account = BahamutAccount.getInstance(context)
        account.get("https://api.lanvotix.com.tw/user/v1/link_login_info.php",params, object: NewApiCallback(){
            override fun onError(errorObj: ApiErrorObj?) {
                // A server error without a message falls back to the QR-code error string instead
                // of the generic retry text.
                callback?.onFailed(errorObj?.message ?: context.getString(R.string.qrcode_login_code_error))
            }

            override fun onSuccess(jsonObject: JsonObject?) {
                try {
                    val deviceName = jsonObject!!.get("displayName")!!.asString!!
                    val requestTime = jsonObject.get("requestTime")!!.asString!!
                    // An empty display name counts as a failure, while the request time is passed
                    // on as given.
                    if (deviceName.isEmpty()) {
                        callback?.onFailed(context.getString(R.string.ba_something_wrong_try_again))
                        return
                    }
                    callback?.onGotLoginInfo(deviceName, requestTime)
                } catch (e: Exception) {
                    callback?.onFailed(context.getString(R.string.ba_something_wrong_try_again))
                }
            }

            override fun onFailure(exception: java.lang.Exception) {
                callback?.onFailed(context.getString(R.string.ba_something_wrong_try_again))
            }
        })
    }

    /**
     * Gives empty bodies for all five methods, so a listener can extend it and override only the
     * results it needs.
     */
    open class EmptyCallback: Callback{
        override fun onGotLink(link: String, sessionId: String, expired: Int) {}
        override fun onGotLoginInfo(deviceName: String, requestTime: String) {}
        override fun onLoginSuccess() {}
        override fun onLoginFailed(message: String) {}
        override fun onFailed(message: String) {}
    }

}
