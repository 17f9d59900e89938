/*
 * Handles a QR-code login approval opened from a data URI that carries a token query parameter: it
 * loads the requesting device's details, shows them, and on confirm authorizes the login. Both
 * steps go through BahamutAccount's shared qrCodeLoginHandler and replace its callback, so only
 * the latest request's callbacks fire. If the user is not logged in, it starts login and waits for
 * a LoginState event, from EventBus or BahaRxBus, before calling getInfo. Subscriptions are
 * dropped in onDestroy.
 */
package tw.com.lanvotix.android.account

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tw.com.lanvotix.android.event.BahaEvent
import tw.com.lanvotix.android.event.BahaRxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Qr-code掃碼登入
 * 先確認登入資訊再給予用戶同意登入
 * @see QRcodeLoginHandler
 */

open class LoginAuthActivity : AppCompatActivity() {

    /**
     * On failure, the progress dialog closes and a toast appears, with a default string for an
     * empty message, while the screen stays open so confirm can be pressed again. On success, both
     * buttons are hidden, then after 100 ms a second progress dialog shows, and 5000 ms later it
     * closes and the activity finishes.
     */
    private fun authorize() {
        val progressDialog = DialogHelper.showProgressDialog(this, "授權中")
        // onCreate finishes the activity when the URI or token is missing, so these assertions
        // hold whenever the buttons exist.
        val token = intent.data!!.getQueryParameter("token")!!
        val qrcodeLoginHandler = BahamutAccount.getInstance(this).qrCodeLoginHandler
        qrcodeLoginHandler.callback = object : QRcodeLoginHandler.EmptyCallback() {
            override fun onFailed(message: String) {
                DialogHelper.dismissProgressDialog(this@LoginAuthActivity, progressDialog)
                Toast.makeText(
                    this@LoginAuthActivity,
                    if (message.isEmpty()) getString(R.string.qrcode_login_authorize_error) else message,
                    Toast.LENGTH_SHORT
                ).show()
            }

            override fun onLoginSuccess() {
                findViewById<Button>(R.id.cancel)!!.visibility = View.GONE
                findViewById<Button>(R.id.confirm)!!.visibility = View.GONE
                DialogHelper.dismissProgressDialog(this@LoginAuthActivity, progressDialog)

                // The no-argument Handler binds to the calling thread's Looper, so this callback
                // must run on a thread that has one.
                Handler().postDelayed({
                    val progress =
                        DialogHelper.showProgressDialog(this@LoginAuthActivity, "授權成功，裝置正在登入中")
                    Handler().postDelayed({
                        DialogHelper.dismissProgressDialog(this@LoginAuthActivity, progress)
                        finish()
                    }, 5 * 1000)
                }, 100)
            }
        }
        qrcodeLoginHandler.authorize(token)
    }


    /**
     * Unlike authorize, a failure here also finishes the activity, because there is nothing to
     * confirm without login details. On success, only the device name is shown.
     */
    private fun getInfo() {
        val progressDialog = DialogHelper.showProgressDialog(this, "取得登入資料")
        val token = intent.data!!.getQueryParameter("token")!!
        val qrcodeLoginHandler = BahamutAccount.getInstance(this).qrCodeLoginHandler
        qrcodeLoginHandler.callback = object : QRcodeLoginHandler.EmptyCallback() {
            override fun onFailed(message: String) {
                DialogHelper.dismissProgressDialog(this@LoginAuthActivity, progressDialog)
                Toast.makeText(
                    this@LoginAuthActivity,
                    if (message.isEmpty()) getString(R.string.qrcode_login_code_error) else message,
                    Toast.LENGTH_SHORT
                ).show()
                finish()
            }

            override fun onGotLoginInfo(deviceName: String, requestTime: String) {
                DialogHelper.dismissProgressDialog(this@LoginAuthActivity, progressDialog)
                findViewById<TextView>(R.id.loginInfo)!!.text = deviceName
            }
        }
        qrcodeLoginHandler.requireLoginInfo(token)
    }

    /**
     * Subscriptions for login-state and generic bus events, both disposed in onDestroy.
     */
    private var disposable: Disposable? = null
    private var disposableCancelled: Disposable? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ba_activity_login_auth)
        // The screen cannot work without a token, so it closes at once when the URI or its token
        // parameter is missing.
        if (intent.data == null) {
            finish()
            return
        } else if (intent.data?.getQueryParameter("token") == null) {
            finish()
            return
        }
        findViewById<Button>(R.id.confirm)!!.setOnClickListener { authorize() }
        findViewById<Button>(R.id.cancel)!!.setOnClickListener { finish() }

        EventBus.getDefault().register(this)
        disposable = BahaRxBus.getDefault().toObservable(BahaEvent.LoginState::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Logout events are ignored; only a successful login triggers loading the details.
                if (!it.isLogin) return@subscribe
                getInfo()
            }, { })

        disposableCancelled = BahaRxBus.getDefault().toObservable(BahaEvent.Event::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.id == 10002) {
                    finish()
                }
            }, { })

        // When logged out, getInfo is deferred until a LoginState event with isLogin arrives after
        // the login flow.
        if (!BahamutAccount.getInstance(this).isLogged) {
            Toast.makeText(this, R.string.ba_please_login, Toast.LENGTH_SHORT).show()
            BahamutAccount.getInstance(this).login(this)
        } else {
            getInfo()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
        disposableCancelled?.dispose()
        // Must pair with the register call in onCreate, otherwise EventBus keeps a reference to
        // the destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus delivers this on the main thread, so it can touch views and show dialogs directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BahaEvent.LoginState) {
        if (!event.isLogin) return
        getInfo()
    }

}
