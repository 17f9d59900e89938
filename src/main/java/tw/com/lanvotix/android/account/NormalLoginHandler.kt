/*
 * Validates login input, posts it to the account login API through the BahamutAccount singleton,
 * and reports each outcome asynchronously to the optional Callback. start checks the fields and
 * stores them before calling callLoginApi, which reads them back. checkTwoStep and register are
 * separate requests that share only the context and callback. With callback left null, every
 * outcome is dropped.
 */
package tw.com.lanvotix.android.account

import android.content.Context

import com.google.gson.JsonObject

import tw.com.lanvotix.android.api.RequestParams
import tw.com.lanvotix.android.api.callback.NewApiCallback
import tw.com.lanvotix.android.api.response.ApiErrorObj
import tw.com.lanvotix.android.util.DevLog

class NormalLoginHandler(var context: Context) {
    /**
     * Set only by start just before callLoginApi; reading any of these three before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var id: String
    lateinit var password: String
    lateinit var twoStep: String
    var callback: Callback? = null
    fun start(id: String, password: String, twoStep: String?) {
        if (id.isEmpty()) {
            callback?.onFailed(context.getString(R.string.ba_userid_empty))
            return
        }
        if (password.isEmpty()) {
            callback?.onFailed(context.getString(R.string.ba_password_empty))
            return
        }
        // null means no two-step code; any non-null code shorter than 6 characters fails,
        // including an empty string, so "12345" is rejected while null later becomes "" and is
        // left out of the request.
        if (twoStep != null && twoStep.length < 6) {
            callback?.onFailed(context.getString(R.string.ba_two_step_empty))
            return
        }
        this.id = id
        this.password = password
        this.twoStep = twoStep ?: ""
        callLoginApi()
    }

    private fun callLoginApi() {
        val account = BahamutAccount.getInstance(context)
        val params = RequestParams()
        params.put(BahamutAccount.DEFAULT_CSRF_KEY, account.csrfToken)
        params.put("uid", id)
        params.put("passwd", password)
        if (twoStep.isNotEmpty()) {
            params.put("twoStepAuth", twoStep)
        }
        account.post("https://api.account.example/mobile_app/user/v4/do_login.php",
                params,
                object : NewApiCallback(true) {
                    override fun onSuccess(response: JsonObject?) {
                        // onSuccess fires only when onLoginSuccess returns true for the response;
                        // otherwise no callback is made.
                        if (account.onLoginSuccess(response)) {
                            callback?.onSuccess()
                        }
                    }

                    override fun onError(errorObj: ApiErrorObj?) {
                        super.onError(errorObj)
                        // A code of 8890 calls onRequireTwoStep and then still falls through to
                        // onFailed below, so callers get both.
                        if (errorObj?.code == 8890) {
                            // error code 8890 asks for two-step verification
                            callback?.onRequireTwoStep()
                        }
                        // A null or empty server message is replaced by the generic string;
                        // otherwise the message is trimmed.
                        val errString = if (errorObj?.message.isNullOrEmpty())
                            context.getString(R.string.ba_something_wrong) else errorObj?.message?.trim() ?: ""
                        callback?.onFailed(errString)
                    }

                    override fun onFailure(ex: Exception?) {
                        callback?.onFailed(context.getString(R.string.ba_something_wrong))
                    }
                })
    }

    interface Callback {
        fun onSuccess()
        fun onFailed(message: String)
        fun onRequireTwoStep()
        fun onNoTwoStep()
        fun onRegisterSuccess()
        fun onRegisterFailed(message : String)
    }

    /**
     * An empty id returns without any callback, and errors and failures are only logged, so the
     * callback hears only about successful responses.
     */
    fun checkTwoStep(id: String) {
        if (id.isEmpty()) {
            return
        }
        val account = BahamutAccount.getInstance(context)
        val params = RequestParams()
        params.put("userid", id)
        account.post("https://api.account.example/user/v1/login_precheck.php",
                params,
                object : NewApiCallback(true) {
                    override fun onSuccess(response: JsonObject?) {
                        // A response without status triggers no callback; any status other than 1
                        // goes to onNoTwoStep.
                        if (response?.has("status") == true) {
                            val status = response!!.get("status")?.asInt
                            if (status == 1) {// status 1 requires two-step verification
                                callback?.onRequireTwoStep()
                            } else {
                                callback?.onNoTwoStep()
                            }
                        }
                    }

                    override fun onError(errorObj: ApiErrorObj?) {
                        super.onError(errorObj)
                        DevLog.log("兩階段驗證檢查api失敗1")
                    }

                    override fun onFailure(ex: Exception?) {
                        DevLog.log("兩階段驗證檢查api失敗2")
                    }
                })

    }

    /**
     * Posts the email with the CSRF token; an empty email fails locally with no request sent.
     */
    fun register(email: String) {
        if(email.isNullOrEmpty()) {
            callback?.onRegisterFailed(context.getString(R.string.ba_register_email_empty))
            return
        }
        val account = BahamutAccount.getInstance(context)
        val params = RequestParams(BahamutAccount.DEFAULT_CSRF_KEY, account.csrfToken)
        params.put("email", email)
        account.post("https://api.account.example/user/v1/email_register.php", params, object : NewApiCallback() {
            override fun onSuccess(response: JsonObject?) {
                callback?.onRegisterSuccess()
            }

            override fun onError(errorObj: ApiErrorObj?) {
                // Only a null message falls back to the generic string; an empty one is passed
                // through as is, unlike in callLoginApi.
                callback?.onRegisterFailed(errorObj?.message ?: context.getString(R.string.ba_something_wrong))
            }

            override fun onFailure(ex: Exception?) {
                callback?.onRegisterFailed(context.getString(R.string.ba_something_wrong))
            }
        })
    }

}
