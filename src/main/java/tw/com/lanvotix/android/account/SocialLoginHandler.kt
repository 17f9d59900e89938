/*
 * Drives OpenID sign-in with Google, LINE, Apple or Microsoft through AppAuth, then sends the
 * resulting id token to the account API. setType picks the provider and must run first, because
 * start, getServiceName and getServiceRequestCode read the lateinit serviceProvider. start builds
 * a fresh auth state and authorization service, creates a request with random state, nonce and
 * PKCE values, and launches the browser for a result. The activity passes that result to
 * handleActivityResult, which either takes the id token directly or exchanges the code in getData,
 * and then reports to tokenCallback. The API methods post the token and report to loginCallback,
 * registerCallback or bindCallback, each read when its response arrives.
 */
package tw.com.lanvotix.android.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import com.google.gson.JsonObject
import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.Collections
import java.util.HashMap
import java.util.regex.Pattern
import kotlin.text.Charsets
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.CodeVerifierUtil
import net.openid.appauth.Preconditions
import net.openid.appauth.TokenResponse
import net.openid.appauth.internal.Logger
import org.json.JSONException
import tw.com.lanvotix.android.api.RequestParams
import tw.com.lanvotix.android.api.callback.NewApiCallback
import tw.com.lanvotix.android.api.response.ApiErrorObj
import tw.com.lanvotix.android.openid.AppleOpenId
import tw.com.lanvotix.android.openid.GoogleOpenId
import tw.com.lanvotix.android.openid.LineOpenId
import tw.com.lanvotix.android.openid.MSOpenId
import tw.com.lanvotix.android.openid.OpenIdServiceProvider
import tw.com.lanvotix.android.openid.Provider
import tw.com.lanvotix.android.util.DevLog
import unnamed.IllegalStateHelper

/**
 * Activity request codes, one per provider, returned by getServiceRequestCode.
 */
const val REQUEST_CODE_GOOGLE = 8888
const val REQUEST_CODE_LINE = 8889
const val REQUEST_CODE_MICROSOFT = 8890
const val REQUEST_CODE_APPLE = 8891

/**
 * The context supplies the account singleton, the error strings and the authorization service.
 */
class SocialLoginHandler(var context: Context) {

    /**
     * Kept between starts; init disposes the previous instance before creating a new one.
     */
    private lateinit var authService: AuthorizationService
    private lateinit var clientId: String
    private lateinit var redirectUri: Uri
    private lateinit var scope: String
    /**
     * Replaced on every start, so no authorization response carries over from an earlier attempt.
     */
    private lateinit var authState: AuthState
    private lateinit var authRequest: AuthorizationRequest
    private lateinit var authIntent: CustomTabsIntent

    /**
     * Source of the four provider objects that setType chooses between.
     */
    var provider: Provider = Provider()
    private lateinit var serviceProvider: OpenIdServiceProvider

    var tokenCallback: TokenCallback? = null
    var loginCallback: LoginCallback? = null
    var registerCallback: RegisterCallback? = null
    var bindCallback: BindCallback? = null


    /**
     * Names go through getTypeFromPlatformName, so an unrecognised name selects Google.
     */
    fun setType(typeName: String) {
        val type = getTypeFromPlatformName(typeName)
        setType(type)
    }


    /**
     * An unknown type returns without touching serviceProvider, which keeps its earlier value or
     * stays uninitialised.
     */
    fun setType(type: Int) {
        when (type) {
            TYPE_GOOGLE -> serviceProvider = provider.getGoogleOpenId()
            TYPE_LINE -> serviceProvider = provider.getLineOpenId()
            TYPE_APPLE -> serviceProvider = provider.getAppleOpenId()
            TYPE_MS -> serviceProvider = provider.getMSOpenId()
            else -> return
        }
    }

    /**
     * Gives the provider's display name for the login-failed messages; an unlisted provider class
     * gives an empty string.
     */
    fun getServiceName(): String {
        return when (serviceProvider) {
            is GoogleOpenId -> context.getString(R.string.social_service_name_google)
            is LineOpenId -> context.getString(R.string.social_service_name_line)
            is AppleOpenId -> context.getString(R.string.social_service_name_apple)
            is MSOpenId -> context.getString(R.string.social_service_name_microsoft)
            else -> ""
        }
    }


    /**
     * Gives 0 for a provider class not listed here.
     */
    fun getServiceRequestCode(): Int {
        return when (serviceProvider) {
            is GoogleOpenId -> REQUEST_CODE_GOOGLE
            is LineOpenId -> REQUEST_CODE_LINE
            is AppleOpenId -> REQUEST_CODE_APPLE
            is MSOpenId -> REQUEST_CODE_MICROSOFT
            else -> 0
        }
    }


    /**
     * Called only from start. It builds the configuration from the provider's authorization and
     * token endpoints alone, passing null for the other two endpoints.
     */
    private fun init() {
        val mServiceConfiguration = AuthorizationServiceConfiguration(
            serviceProvider.getAuthEndPoint(),
            serviceProvider.getTokensEndPoint(),
            null,
            null
        )

        val newState = AuthState(mServiceConfiguration)
        authState = newState

        redirectUri = serviceProvider.getRedirectUri()
        scope = serviceProvider.getScope()

        // Dispose the previous authorization service and its custom tabs connection. From now on
        // the old service throws instead of using a dead connection.
        if (::authService.isInitialized) {
            authService.dispose()
        }

        // Built with AppAuth's default configuration.
        authService = AuthorizationService(context, AppAuthConfiguration.Builder().build())

        // This must run after authState and authService are set above, because it reads
        // authState's configuration and waits on authService's tab manager.
        initializeAuthRequest()

    }


    private fun initializeAuthRequest() {

        // Read fresh from the provider on each request, like the redirect URI and scope in init.
        clientId = serviceProvider.getClientId()

        val authEndPoint: AuthorizationServiceConfiguration
        // Once a response is stored, the configuration has to come from that response's request.
        if (authState.lastAuthorizationResponse != null) {
            val mAuthorizationResponse = authState.lastAuthorizationResponse
            val mRequest = mAuthorizationResponse!!.request
            authEndPoint = mRequest.configuration
        } else {
            // Coming from init, authState is new and holds no response, so this is the
            // configuration built from the provider's endpoints.
            authEndPoint = authState.authorizationServiceConfiguration!!
        }

        val responseType = serviceProvider.getResponseType()
        val additionalParameters = HashMap<String, String>()
        // Both checks throw when the value is empty, before any random values are made.
        Preconditions.checkNotEmpty(clientId, "client ID cannot be null or empty")
        Preconditions.checkNotEmpty(responseType, "expected response type cannot be null or empty")

        // The values use URL-safe characters with no line breaks or padding, so they go into the
        // URI without escaping; 16 random bytes become 22 characters.
        val base64Flags = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING

        val stateBytes = ByteArray(16)
        SecureRandom().nextBytes(stateBytes)
        val state: String? = Base64.encodeToString(stateBytes, base64Flags)
        if (state != null) {
            Preconditions.checkNotEmpty(state, "state cannot be empty if defined")
        }

        val nonceBytes = ByteArray(16)
        SecureRandom().nextBytes(nonceBytes)
        // Sent as the OpenID Connect nonce, a separate 16-byte value that the provider places in
        // the id token.
        val nonce: String? = Base64.encodeToString(nonceBytes, base64Flags)
        if (nonce != null) {
            Preconditions.checkNotEmpty(nonce, "nonce cannot be empty if defined")
        }

        // PKCE code verifier and its challenge
        val verifierBytes = ByteArray(64)
        // 64 bytes encode to 86 characters, within the 43 to 128 characters that checkCodeVerifier
        // accepts.
        SecureRandom().nextBytes(verifierBytes)
        val codeVerifier: String? = Base64.encodeToString(verifierBytes, base64Flags)
        val codeChallenge: String?
        val codeChallengeMethod: String?
        if (codeVerifier != null) {
            CodeVerifierUtil.checkCodeVerifier(codeVerifier)
            codeChallenge = try {
                // The S256 challenge is the SHA-256 digest of the verifier's bytes: 32 bytes,
                // encoded with the same flags into 43 characters.
                val digest = MessageDigest.getInstance("SHA-256")
                @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
                digest.update((codeVerifier as java.lang.String).getBytes("ISO_8859_1"))
                Base64.encodeToString(digest.digest(), base64Flags)
            } catch (e: NoSuchAlgorithmException) {
                Logger.getInstance()
                    .log(Log.WARN, null, "SHA-256 is not supported on this device! Using plain challenge", e)
                // Without SHA-256, the challenge is the verifier itself.
                codeVerifier
            } catch (e: UnsupportedEncodingException) {
                Logger.getInstance().log(Log.ERROR, null, "ISO-8859-1 encoding not supported on this device!", e)
                IllegalStateHelper.throwIllegalState("ISO-8859-1 encoding not supported", e)
                return
            }
            codeChallengeMethod = try {
                // SHA-256 is probed again, so the method is "S256" exactly when the challenge
                // above is a digest and "plain" when it is the verifier.
                MessageDigest.getInstance("SHA-256")
                "S256"
            } catch (e: NoSuchAlgorithmException) {
                "plain"
            }
        } else {
            codeChallenge = null
            codeChallengeMethod = null
        }

        var scopeString: String? = null
        if (!TextUtils.isEmpty(scope)) {
            val scopeSet = ArrayList<String>()
            // Runs of spaces collapse into one, so "openid  email" is sent as "openid email"; an
            // empty scope leaves scopeString null, and the request then carries no scope.
            for (rawScopePiece in Pattern.compile(" +").split(scope)) {
                scopeSet.add(rawScopePiece)
            }
            scopeString = TextUtils.join(" ", scopeSet)
        }


        var responseMode: String? = null
        // Only Apple gets response_mode form_post; for the other providers it stays null and no
        // response_mode is sent.
        if (serviceProvider is AppleOpenId) {
            Preconditions.checkNotEmpty("form_post", "responseMode must not be empty")
            responseMode = "form_post"
        }

        // additionalParameters is empty, so the request adds no extra query parameters.
        authRequest = AuthorizationRequest.Builder(authEndPoint, clientId, responseType, redirectUri)
            .setScope(scopeString).setState(state).setNonce(nonce)
            .setCodeVerifier(codeVerifier, codeChallenge, codeChallengeMethod).setResponseMode(responseMode)
            .setAdditionalParameters(Collections.unmodifiableMap(HashMap(additionalParameters)))
            .build()

        DevLog.log("uri = " + authRequest.toUri())

        // Waits at most one second for the browser service to connect and warms up the browser
        // with the request URI. If it has not connected by then, the intent is built without a
        // session. authIntent must be set here, because getIntent reads it next in start.
        authIntent = authService.createCustomTabsIntentBuilder(authRequest.toUri()).build()
    }


    private fun getIntent(): Intent {
        // With no usable browser this throws ActivityNotFoundException, and that leaves start
        // uncaught. No completion or cancel intent is attached, so the outcome arrives only as the
        // activity result that handleActivityResult reads.
        return authService.getAuthorizationRequestIntent(authRequest, authIntent)
    }

    /**
     * This method must receive the result for the request code used in start. A cancel gives no
     * callback, missing data gives onSocialLoginFailed, a response goes on to the token, an
     * exception alone gives onSocialLoginFailed, and data with neither extra gives no callback.
     */
    fun handleActivityResult(resultCode: Int, data: Intent?) {
        // A cancelled login returns without calling any callback.
        if (resultCode == Activity.RESULT_CANCELED) {
            return
        }
        if (data == null) {
            tokenCallback?.onSocialLoginFailed(
                context.getString(
                    R.string.ba_social_login_failed,
                    getServiceName()
                )
            )
        } else {
            var resp: AuthorizationResponse? = null
            var ex: AuthorizationException? = null
            // Each extra holds JSON; malformed JSON is rethrown as IllegalArgumentException to the
            // caller instead of reaching tokenCallback.
            if (data.hasExtra("net.openid.appauth.AuthorizationResponse")) {
                try {
                    resp = AuthorizationResponse.jsonDeserialize(
                        data.getStringExtra("net.openid.appauth.AuthorizationResponse")!!
                    )
                } catch (jsonEx: JSONException) {
                    throw IllegalArgumentException("Intent contains malformed auth response", jsonEx)
                }
            }
            if (data.hasExtra("net.openid.appauth.AuthorizationException")) {
                try {
                    ex = AuthorizationException.fromJson(
                        data.getStringExtra("net.openid.appauth.AuthorizationException")!!
                    )
                } catch (jsonEx: JSONException) {
                    throw IllegalArgumentException("Intent contains malformed exception data", jsonEx)
                }
            }

            // A present response wins even when an exception extra also exists, and both are
            // passed to authState.update.
            if (resp != null) {
                val idToken = resp.idToken
                val state = authState
                state.update(resp, ex)
                DevLog.log("resp1 = " + resp.jsonSerialize().toString())
                // An id token in the authorization response is used directly; otherwise the code
                // is exchanged at the token endpoint, and the result arrives later through
                // getData.
                if (idToken == null || idToken.isEmpty()) {
                    DevLog.log("no id token, getting data : auth code = " + resp.authorizationCode)
                    getData(resp)
                } else {
                    DevLog.log(
                        "\nlogin provider = " + serviceProvider.javaClass.simpleName +
                            "\nid token = " + idToken + " --> register"
                    )
                    tokenCallback?.onSocialLoginResult(idToken)
                }
            } else if (ex != null) {
                tokenCallback?.onSocialLoginFailed(
                    context.getString(
                        R.string.ba_social_login_failed,
                        getServiceName()
                    )
                )
                DevLog.log("ex1 = " + ex.localizedMessage)
            }
        }
    }


    // Exchanges the authorization code for tokens
    private fun getData(resp: AuthorizationResponse) {
        // Runs asynchronously: a token response reports its id token, which can be null, and any
        // other outcome is reported as onSocialLoginFailed.
        val service = authService
        // The exchange cannot run without a code, and it needs the same redirect URI that the
        // authorization request used.
        val tokenRequest = resp.createTokenExchangeRequest()
        Logger.debug("Initiating code exchange request to %s", tokenRequest.configuration.tokenEndpoint)

        service.performTokenRequest(
            tokenRequest,
            { tr: TokenResponse?, ex: AuthorizationException? ->
                if (tr != null) {
                    val idToken = tr.idToken
                    val state = authState
                    state.update(tr, ex)
                    DevLog.log("resp2 = " + tr.jsonSerializeString())
                    // A null id token is passed through unchanged; loginToBaha treats null or
                    // empty as a failure.
                    tokenCallback?.onSocialLoginResult(idToken)
                } else {
                    DevLog.log("ex2 = " + ex?.localizedMessage)
                    tokenCallback?.onSocialLoginFailed(
                        context.getString(
                            R.string.ba_social_login_failed,
                            getServiceName()
                        )
                    )
                }
            }
        )
    }


    /**
     * api
     */
    fun loginToBaha(idToken: String?) {
        // Null or empty tokens fail at once, with no request sent. A server error with
        // ERROR_CODE_NO_ACCOUNT becomes onLoginNeedToRegister with the same token, and other
        // errors pass their message, which may be null.
        val mInstance =
            BahamutAccount.getInstance(context)
        val params = RequestParams()
        params.put("id_token", idToken)
        if (idToken == null || idToken.isEmpty()) {
            loginCallback?.onLoginFailed(
                context.getString(R.string.ba_something_wrong)
            )
            return
        }
        mInstance.post(
            "https://api.portal.example/user/v1/social_login.php",
            params,
            object : NewApiCallback(true) {
                override fun onError(errorObj: ApiErrorObj?) {
                    if (errorObj != null && errorObj.code == ERROR_CODE_NO_ACCOUNT) {
                        loginCallback?.onLoginNeedToRegister(idToken)
                    } else {
                        loginCallback?.onLoginFailed(errorObj?.message)
                    }
                }

                override fun onFailure(exception: Exception?) {
                    loginCallback?.onLoginFailed(
                        context.getString(R.string.ba_something_wrong)
                    )
                }

                override fun onSuccess(jsonObject: JsonObject?) {
                    // When the account does not accept the response, this returns without any
                    // callback.
                    if (!mInstance.onLoginSuccess(jsonObject)) {
                        return
                    }
                    loginCallback?.onLoginSuccess()
                }
            })
    }


    /**
     * Posts the token with an empty u field. emailHasBaha decides canBind: true gives true, while
     * false or missing gives false; preUserid defaults to an empty string. For example,
     * {"emailHasBaha":true,"preUserid":"abc"} gives onCheckAccountSuccess(true, token, "abc").
     */
    fun checkAccount(idToken: String?) {
        if (idToken == null) {
            registerCallback?.onRegisterFailed(
                context.getString(R.string.ba_something_wrong)
            )
            return
        }
        val params = RequestParams()
        params.put("id_token", idToken)
        params.put("u", "")
        val mInstance = BahamutAccount.getInstance(context)
        mInstance.post("https://api.portal.example/user/v1/social_check.php", params, object : NewApiCallback(true) {
            override fun onError(errorObj: ApiErrorObj?) {
                registerCallback?.onRegisterFailed(
                    errorObj?.message ?: context.getString(R.string.social_check_failed)
                )
            }

            override fun onFailure(exception: Exception?) {
                registerCallback?.onRegisterFailed(
                    context.getString(R.string.ba_something_wrong_try_again)
                )
            }

            override fun onSuccess(jsonObject: JsonObject?) {
                val isExist = if (jsonObject?.get("emailHasBaha") == null) null
                else jsonObject.get("emailHasBaha").asBoolean
                if (isExist == true) {
                    registerCallback?.onCheckAccountSuccess(
                        true,
                        idToken,
                        jsonObject!!.get("preUserid")?.asString ?: ""
                    )
                } else {
                    registerCallback?.onCheckAccountSuccess(
                        false,
                        idToken,
                        jsonObject?.get("preUserid")?.asString ?: ""
                    )
                }
            }
        })
    }


    /**
     * The id is sent as u and the nickname as n, and ignore_email is always Y; the birth year is
     * sent as y only when it is non-empty.
     */
    fun register(idToken: String?, id: String, birthYear: String, nickName: String) {
        if (idToken == null) {
            registerCallback?.onRegisterFailed(
                context.getString(R.string.ba_something_wrong)
            )
            return
        }

        val params = RequestParams()
        params.put("id_token", idToken)
        params.put("u", id)
        params.put("ignore_email", "Y")

        var n = nickName

        // Names longer than 30 UTF-8 bytes are decoded again from their bytes
        val byteArrayN = n.toByteArray(Charsets.UTF_8)
        if (byteArrayN.size > 30) {
            n = byteArrayN.decodeToString()
        }
        params.put("n", n)
        if (birthYear.isNotEmpty()) {
            params.put("y", birthYear)
        }

        val mInstance = BahamutAccount.getInstance(context)
        mInstance.post("https://api.portal.example/user/v1/social_register.php", params,
                object : NewApiCallback(true) {
                    override fun onError(errorObj: ApiErrorObj?) {
                        registerCallback?.onRegisterFailed(
                            errorObj?.message ?: context.getString(R.string.ba_register_failed)
                        )
                    }

                    override fun onFailure(exception: Exception?) {
                        registerCallback?.onRegisterFailed(
                            context.getString(R.string.ba_something_wrong_try_again)
                        )
                    }

                    override fun onSuccess(jsonObject: JsonObject?) {
                        // Success reports the token that was sent, not a value from the response.
                        registerCallback?.onRegisterSuccess(idToken)
                    }
                })
    }


    /**
     * Sends no parameters and no CSRF pair; both kinds of failure report null, so a listener must
     * read null as an error.
     */
    fun fetchBindingList() {
        val mInstance = BahamutAccount.getInstance(context)
        val params = RequestParams()

        mInstance.get(
            "https://api.portal.example/user/v1/social_list.php",
            params,
            object : NewApiCallback() {
                override fun onError(errorObj: ApiErrorObj?) {
                    bindCallback?.onGotBindingListData(null)
                }

                override fun onFailure(exception: Exception?) {
                    bindCallback?.onGotBindingListData(null)
                }

                override fun onSuccess(jsonObject: JsonObject?) {
                    bindCallback?.onGotBindingListData(jsonObject)
                }
            })
    }


    fun bind(idToken: String?) {
        val mInstance = BahamutAccount.getInstance(context)
        // Bind and unbind send the CSRF key and the account's current token, unlike login, check
        // and register.
        val params = RequestParams(BahamutAccount.DEFAULT_CSRF_KEY, mInstance.csrfToken)
        params.put("id_token", idToken)
        mInstance.post(
            "https://api.portal.example/user/v1/social_bind.php",
            params,
            object : NewApiCallback() {
                override fun onError(errorObj: ApiErrorObj?) {
                    bindCallback?.onBindFailed(
                        errorObj?.message
                            ?: context.getString(R.string.ba_something_wrong_try_again)
                    )
                }

                override fun onFailure(exception: Exception?) {
                    bindCallback?.onBindFailed(
                        context.getString(R.string.ba_something_wrong_try_again)
                    )
                }

                override fun onSuccess(jsonObject: JsonObject?) {
                    bindCallback?.onBindSuccess(
                        context.getString(R.string.social_bind_success)
                    )
                }
            })
    }


    fun unbind(id: String, platform: String) {
        val mInstance = BahamutAccount.getInstance(context)
        val params = RequestParams(BahamutAccount.DEFAULT_CSRF_KEY, mInstance.csrfToken)
        params.put("id", id)
        params.put("platform", platform)
        mInstance.post(
            "https://api.portal.example/user/v1/social_unbind.php",
            params,
            object : NewApiCallback() {
                override fun onError(errorObj: ApiErrorObj?) {
                    bindCallback?.onUnBindFailed(
                        errorObj?.message
                            ?: context.getString(R.string.ba_something_wrong_try_again)
                    )
                }

                override fun onFailure(exception: Exception?) {
                    bindCallback?.onUnBindFailed(context.getString(R.string.ba_something_wrong_try_again))
                }

                override fun onSuccess(jsonObject: JsonObject?) {
                    bindCallback?.onUnBindSuccess(context.getString(R.string.social_unbind_success))
                }
            })
    }

    /**
     * init must run before getIntent, because getIntent reads the authRequest and authIntent that
     * init builds.
     */
    fun start(activity: AppCompatActivity) {
        init()
        val intent = getIntent()
        // The request code comes from serviceProvider.getRequestCode(). The activity must send that
        // same code's result to handleActivityResult.
        activity.startActivityForResult(intent, serviceProvider.getRequestCode())
    }

    companion object {
        /**
         * Matches exact, case-sensitive names at PLATFORM index type minus one: "microsoft" gives
         * 4, "line" 2 and "apple" 3, while "google", "LINE" or any other string gives 1.
         */
        fun getTypeFromPlatformName(name: String): Int {
            return when (name) {
                PLATFORM[TYPE_MS - 1] -> TYPE_MS
                PLATFORM[TYPE_LINE - 1] -> TYPE_LINE
                PLATFORM[TYPE_APPLE - 1] -> TYPE_APPLE
                else -> TYPE_GOOGLE
            }
        }

        const val TYPE_GOOGLE: Int = 1
        const val TYPE_LINE: Int = 2
        const val TYPE_APPLE: Int = 3
        const val TYPE_MS = 4

        const val ERROR_CODE_NO_ACCOUNT: Int = 40401
        const val ERROR_CODE_ACCOUNT_ALREADY_EXIST: Int = 3

        /**
         * The order must follow the type constants, since index type minus one selects each name.
         */
        val PLATFORM = arrayOf("google", "line", "apple", "microsoft")
    }

    /**
     * Results of loginToBaha.
     */
    interface LoginCallback {
        fun onLoginSuccess()

        fun onLoginNeedToRegister(idToken: String)

        fun onLoginFailed(message: String?)
    }

    /**
     * Results of checkAccount and register, which both report their errors through
     * onRegisterFailed.
     */
    interface RegisterCallback {
        fun onRegisterSuccess(idToken: String)

        fun onRegisterFailed(message: String)

        fun onCheckAccountSuccess(canBind: Boolean, idToken: String, preId: String)
    }

    /**
     * Results of fetchBindingList, bind and unbind.
     */
    interface BindCallback {
        fun onGotBindingListData(jsonObject: JsonObject?)
        fun onBindSuccess(message: String)
        fun onBindFailed(message: String)
        fun onUnBindSuccess(message: String)
        fun onUnBindFailed(message: String)
        fun onUnLockSuccess()
        fun onUnLockFailed(message: String)
    }

    /**
     * Results of handleActivityResult and getData; the id token can be null when it comes from a
     * token exchange.
     */
    interface TokenCallback {
        fun onSocialLoginFailed(message: String?)
        fun onSocialLoginResult(idToken: String?)
    }

}
