/*
 * Lets a signed-in user approve a QR-code login whose token arrives as the "token" query parameter
 * of the launching intent's data URI. onCreate shows placeholder device and time text and finishes
 * at once if the token is absent. Otherwise it either fetches the login details through getInfo or
 * starts the account login first, and a later login-state event from EventBus or BahaRxBus then
 * calls getInfo. getInfo and authorize share the account's qrCodeLoginHandler, and each overwrites
 * its callback field before calling it. The subscriptions and EventBus registration made in
 * onCreate are released in onDestroy.
 */
package tw.com.lanvotix.android.animad.account

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PersistableBundle
import android.text.format.DateFormat
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import tw.com.lanvotix.android.account.BahamutAccount
import tw.com.lanvotix.android.account.QRcodeLoginHandler
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.databinding.ActivityQrLoginAuthBinding
import tw.com.lanvotix.android.event.BahaEvent
import tw.com.lanvotix.android.event.BahaRxBus


class AnimadQRLoginAuthActivity : AppCompatActivity() {
    /**
     * Starts as placeholder text and is replaced by onGotLoginInfo with the current time formatted
     * as "MM/dd HH:mm".
     */
    private lateinit var loginTime: String
    private lateinit var deviceName: String
    /**
     * Nullable because onCreate can finish before these subscriptions are made, so onDestroy
     * disposes them with safe calls.
     */
    private var disposable: Disposable? = null
    private var disposableCancelled: Disposable? = null

    private lateinit var viewBinding: ActivityQrLoginAuthBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = ActivityQrLoginAuthBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // Both fields are set before the token check, so the lateinit fields are always
        // initialized even when the activity finishes early.
        deviceName = getString(R.string.login_auth_info_fetching)
        loginTime = getString(R.string.login_auth_info_fetching)

        viewBinding.deviceNameView.text = getString(R.string.login_auth_device_name, deviceName)
        viewBinding.loginTimeView.text =
            getString(R.string.login_auth_device_name_login_time, loginTime)

        // Without a token there is nothing to authorize
        intent.data
            ?.getQueryParameter("token") ?: run {
            finish()
            return
        }

        viewBinding.confirmButton.setOnClickListener {
            authorize()
        }

        viewBinding.cancelButton.setOnClickListener {
            finish()
        }

        // Needed for onEvent to receive LoginState; it is paired with unregister in onDestroy.
        EventBus.getDefault().register(this)

        // Passing an error consumer means a stream error ends the subscription quietly instead of
        // raising OnErrorNotImplementedException.
        disposable = BahaRxBus.getDefault()
            .toObservable(BahaEvent.LoginState::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.isLogin) {
                    getInfo()
                }
            }, ::ignoreLoginStateError)

        // Event 10002 closes this screen
        disposableCancelled = BahaRxBus.getDefault()
            .toObservable(BahaEvent.Event::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.id == 10002) {
                    finish()
                }
            }, ::ignoreEventError)

        // When the user is not logged in, getInfo is not called here; the LoginState event with
        // isLogin true that follows login triggers it.
        if (!BahamutAccount.getInstance(this).isLogged()) {
            try {
                // Toast errors are swallowed so they cannot stop the login call below.
                Toast.makeText(this, R.string.ba_please_login, Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
            }
            BahamutAccount.getInstance(this).login(this)
        } else {
            getInfo()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops late events from calling finish or getInfo on a destroyed activity.
        disposable?.dispose()
        disposableCancelled?.dispose()
        EventBus.getDefault().unregister(this)
    }

    private fun ignoreEventError(throwable: Throwable) {}

    private fun ignoreLoginStateError(throwable: Throwable) {}

    /**
     * Sends the approval for the token; it runs only from the confirm button, which gets its
     * listener only after the token check has passed.
     */
    private fun authorize() {
        try {
            Toast.makeText(this, R.string.login_auth_login_authorizing, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
        }

        val qrCodeString = intent.data!!.getQueryParameter("token")

        val handler = BahamutAccount.getInstance(this).qrCodeLoginHandler
        // Replaces the callback installed by getInfo; EmptyCallback lets only the success and
        // failure cases be overridden.
        handler.callback = object : QRcodeLoginHandler.EmptyCallback() {
            override fun onLoginSuccess() {
                viewBinding.confirmButton.visibility = View.GONE
                viewBinding.cancelButton.visibility = View.GONE
                // Hides both buttons at once, then toasts and finishes 100 ms later on the main
                // looper.
                Handler(Looper.getMainLooper()).postDelayed({
                    try {
                        Toast.makeText(
                            this@AnimadQRLoginAuthActivity,
                            R.string.login_auth_login_success,
                            Toast.LENGTH_SHORT
                        ).show()
                    } catch (e: Exception) {
                    }

                    finish()
                }, 100)
            }

            // An empty message falls back to the generic login error text, and the screen closes
            // either way.
            override fun onFailed(message: String) {
                try {
                    Toast.makeText(
                        this@AnimadQRLoginAuthActivity,
                        message.ifEmpty { getString(R.string.login_auth_login_error) },
                        Toast.LENGTH_SHORT
                    ).show()
                } catch (e: Exception) {
                }

                finish()
            }
        }
        handler.authorize(qrCodeString!!)
    }

    /**
     * Handles the same login events as the RxBus subscription; ThreadMode.MAIN lets it update
     * views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BahaEvent.LoginState) {
        if (event.isLogin) {
            getInfo()
        }
    }

    /**
     * Asks the handler for the requesting device's details and shows them in the two text views,
     * or toasts and finishes on failure.
     */
    private fun getInfo() {
        val qrCodeString = intent.data!!.getQueryParameter("token")

        val handler = BahamutAccount.getInstance(this).qrCodeLoginHandler
        handler.callback = object : QRcodeLoginHandler.EmptyCallback() {
            override fun onGotLoginInfo(deviceName: String, requestTime: String) {
                this@AnimadQRLoginAuthActivity.deviceName =
                    deviceName.ifEmpty { getString(R.string.login_auth_device_name_default) }
                viewBinding.deviceNameView.text = getString(R.string.login_auth_device_name,
                    this@AnimadQRLoginAuthActivity.deviceName)
                // Shows the local time when the details arrived, not the received requestTime.
                loginTime =
                    DateFormat.format("MM/dd HH:mm", System.currentTimeMillis()).toString()
                viewBinding.loginTimeView.text =
                    getString(R.string.login_auth_device_name_login_time, loginTime)
            }

            override fun onFailed(message: String) {
                try {
                    Toast.makeText(
                        this@AnimadQRLoginAuthActivity,
                        message.ifEmpty { getString(R.string.qrcode_login_code_error) },
                        Toast.LENGTH_SHORT
                    ).show()
                } catch (e: Exception) {
                }

                finish()
            }
        }
        handler.requireLoginInfo(qrCodeString!!)
    }

    /**
     * Writes the current field values back into the views after creation.
     */
    override fun onPostCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onPostCreate(savedInstanceState, persistentState)
        viewBinding.deviceNameView.text = getString(R.string.login_auth_device_name, deviceName)
        viewBinding.loginTimeView.text =
            getString(R.string.login_auth_device_name_login_time, loginTime)
    }
}
