/*
 * Shows which external sign-in platforms are linked to the account and lets the user bind or
 * unbind each one. On create it registers two callback objects with the shared social login
 * handler and asks it for the binding list. The handler answers through bindCallback, whose list
 * result goes to setData, which parses it off the main thread, adds the unbound platforms and
 * rebuilds the rows on the main thread. Binding starts the handler's sign-in flow, which returns
 * through onActivityResult and tokenCallback into bind, and each bind or unbind success fetches
 * the list again.
 */
package tw.com.lanvotix.android.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.afollestad.materialdialogs.MaterialDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import unnamed.SharedHolders

open class SocialLoginListActivity : AppCompatActivity() {
    /**
     * Holds the progress dialog shown last; fetchData, onActivityResult and the unbind tap each
     * replace it, and the callbacks dismiss whichever one it holds at that moment.
     */
    var dialog: ProgressDialogFragment? = null
    private lateinit var socialLogin: SocialLoginHandler
    private var handleDataObj: Disposable? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled sign-in and results for other request codes are ignored, so no progress
        // dialog is opened for them.
        if (resultCode != Activity.RESULT_CANCELED && requestCode == socialLogin.getServiceRequestCode()) {
            dialog = DialogHelper.showProgressDialog(
                    this,
                    getString(R.string.social_bind_loading)
            )
            // The handler reports the outcome through tokenCallback, which dismisses this dialog
            // on failure or passes the token on to bind.
            socialLogin.handleActivityResult(resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ba_activity_social_login_list)
        socialLogin = BahamutAccount.getInstance(this)!!.socialLoginHandler
        // Both callbacks are property initializers, so they already exist when onCreate runs; they
        // must be registered before fetchData, because the list result only arrives through
        // bindCallback.
        socialLogin.bindCallback = bindCallback
        socialLogin.tokenCallback = tokenCallback
        title = getString(R.string.social_manage_title)
        // Until the list arrives, the empty view is visible and the row container is hidden.
        showErrorView()
        setSupportActionBar(findViewById(R.id.toolbar))
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        fetchData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the parsing pipeline from setData so it does not deliver rows to a destroyed
        // activity.
        handleDataObj?.dispose()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return super.onOptionsItemSelected(item)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Mutates and returns the list it is given. For example, if PLATFORM holds line, apple, google
     * and microsoft and only google is bound, apple, line and microsoft are appended with status
     * 2, and sorting by name gives apple, google, line, microsoft.
     */
    private fun addOtherPlatform(items: ArrayList<SocialLoginData>): ArrayList<SocialLoginData> {
        val allPlatforms = ArrayList<String>()
        val boundPlatforms = ArrayList<String>()
        SocialLoginHandler.PLATFORM.toCollection(allPlatforms)
        for (item in items) {
            boundPlatforms.add(item.platform)
        }
        // Platforms without a binding get status 2 (can be bound)
        for (platform in allPlatforms.subtract(boundPlatforms)) {
            val data = SocialLoginData()
            data.platform = platform
            data.status = 2
            items.add(data)
        }
        // Sorting is by platform string, so row order does not depend on the order the server
        // returned.
        if (items.size > 1) {
            items.sortBy({d -> d.platform})
        }
        return items
    }

    internal fun fetchData() {
        dialog = DialogHelper.showProgressDialog(
                this,
                getString(R.string.social_manage_loading)
        )
        // The result does not come back from this call; it arrives later in
        // bindCallback.onGotBindingListData.
        socialLogin.fetchBindingList()
    }

    private fun getItemView(item: SocialLoginData): View {
        val view =
                LayoutInflater.from(this).inflate(R.layout.ba_view_item_login_data, null, false)
        // The label depends on whether the id is empty, while the button text, colour and action
        // depend on status, so the two are set by different fields.
        view.findViewById<TextView>(R.id.status)!!.text = getString(
                if (item.id.isEmpty())
                    R.string.social_manage_not_binding
                else
                    R.string.social_manage_binding
        )
        view.findViewById<TextView>(R.id.platform)!!.text = getPlatformName(item.platform)
        view.findViewById<ImageView>(R.id.iconImage)!!
                .setImageResource(getPlatformIcon(item.platform))
        view.findViewById<Button>(R.id.action)!!.text = getString(
                if (item.status == 2)
                    R.string.social_bind
                else
                    R.string.social_unbind
        )
        if (item.status == 2) {
            view.findViewById<Button>(R.id.action)!!.setBackgroundResource(R.drawable.rounded_button)
        } else {
            view.findViewById<Button>(R.id.action)!!
                    .setBackgroundResource(R.drawable.rounded_gray_button)
        }
        view.findViewById<Button>(R.id.action)!!.setOnClickListener {
            // Status 1 is a plain binding and is unbound directly, status 2 starts binding, and
            // status 3, a locked binding, only shows a dialog.
            when (item.status) {
                1 -> {
                    dialog = DialogHelper.showProgressDialog(
                            this,
                            getString(R.string.social_unbind)
                    )
                    socialLogin.unbind(item.id, item.platform)
                }

                // The platform type must be set before start, which launches the sign-in flow
                // whose result comes back to onActivityResult.
                2 -> {
                    socialLogin.setType(item.platform)
                    socialLogin.start(this)
                }

                // A locked binding cannot be removed here; the dialog offers to open an account
                // settings page in the browser instead.
                3 -> {
                    val builder = MaterialDialog.Builder(this)
                    builder.content(getText(R.string.social_unbind_only))
                    builder.backgroundColorRes(R.color.ba_dialog)
                    builder.titleColorRes(R.color.ba_dialog_text)
                    builder.contentColorRes(R.color.ba_dialog_text)
                    builder.positiveColorRes(R.color.ba_text_button_color)
                    builder.negativeColorRes(R.color.ba_text_button_color)
                    builder.positiveText(R.string.ba_go_setting)
                    builder.onPositive { _, _ ->
                        startActivity(
                                Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("https://user.portal.example/editPasswd_ssl.php")
                                )
                        )
                    }
                    val negativeText = R.string.ba_cancel
                    if (negativeText != 0) {
                        builder.negativeText(getText(negativeText))
                    }
                    builder.show()
                }
            }
        }
        return view
    }

    private fun getPlatformIcon(platform: String): Int {
        return when (platform) {
            "line" -> R.drawable.ic_line
            "apple" -> R.drawable.ic_apple
            "google" -> R.drawable.ic_google
            "microsoft" -> R.drawable.ic_microsoft
            else -> 0
        }
    }

    private fun getPlatformName(platform: String): String {
        return when (platform) {
            "line" -> "Line"
            "apple" -> "Apple"
            "google" -> "Google"
            "microsoft" -> "Microsoft"
            else -> ""
        }
    }

    /**
     * Unbind results reuse the bind handlers, so both kinds of result show a toast, dismiss the
     * progress dialog and, on success, fetch the list again.
     */
    private val bindCallback = object : SocialLoginHandler.BindCallback {
        override fun onBindFailed(message: String) {
            // Posting to the main looper keeps the dismiss and toast on the UI thread whichever
            // thread the handler calls from, after a 100 ms delay.
            Handler(Looper.getMainLooper()).postDelayed({
                DialogHelper.dismissProgressDialog(this@SocialLoginListActivity, dialog)
                Toast.makeText(this@SocialLoginListActivity, message, Toast.LENGTH_SHORT).show()
            }, 100)
        }

        override fun onBindSuccess(message: String) {
            Handler(Looper.getMainLooper()).postDelayed({
                Toast.makeText(this@SocialLoginListActivity, message, Toast.LENGTH_SHORT).show()
                DialogHelper.dismissProgressDialog(this@SocialLoginListActivity, dialog)
                fetchData()
            }, 100)
        }

        // setData dismisses the progress dialog that fetchData opened, including when jsonObject
        // is null.
        override fun onGotBindingListData(jsonObject: JsonObject?) {
            setData(jsonObject)
        }

        override fun onUnBindFailed(message: String) {
            onBindFailed(message)
        }

        override fun onUnBindSuccess(message: String) {
            onBindSuccess(message)
        }

        // Only a toast is shown here; the progress dialog is not dismissed.
        override fun onUnLockFailed(message: String) {
            Toast.makeText(this@SocialLoginListActivity, message, Toast.LENGTH_SHORT).show()
        }

        override fun onUnLockSuccess() {
            val builder = MaterialDialog.Builder(this@SocialLoginListActivity)
            builder.content(getText(R.string.social_unbind_send_success))
            builder.positiveText(R.string.ba_confirm)
            builder.positiveColorRes(R.color.ba_text_button_color)
            builder.negativeColorRes(R.color.ba_text_button_color)
            builder.backgroundColorRes(R.color.ba_dialog)
            builder.titleColorRes(R.color.ba_dialog_text)
            builder.contentColorRes(R.color.ba_dialog_text)
            builder.onPositive { shown, _ -> shown.dismiss() }
            builder.show()
        }
    }

    /**
     * Receives the sign-in result that follows handleActivityResult; success goes straight to
     * bind, so the progress dialog stays open until bindCallback reports.
     */
    private val tokenCallback = object : SocialLoginHandler.TokenCallback {
        override fun onSocialLoginFailed(message: String?) {
            DialogHelper.dismissProgressDialog(this@SocialLoginListActivity, dialog)
            Toast.makeText(this@SocialLoginListActivity, message, Toast.LENGTH_SHORT).show()
        }

        override fun onSocialLoginResult(idToken: String?) {
            socialLogin.bind(idToken)
        }

    }

    private fun parseBindingList(jsonObject: JsonObject): ArrayList<SocialLoginData> {
        // This expects a "list" array whose entries all carry platform, id and bind_lock. A
        // missing field throws inside the Rx map and ends in showLoadError, so the error view is
        // shown.
        val list: JsonArray = jsonObject.get("list").asJsonArray
        val items = ArrayList<SocialLoginData>()
        for (item in list) {
            val values = item.asJsonObject
            val data = SocialLoginData()
            data.platform = values.get("platform").asString
            data.id = values.get("id").asString
            // 3: bound and locked, 1: bound
            data.status = if (values.get("bind_lock").asBoolean)
                3
            else
                1
            items.add(data)
        }
        return items
    }

    internal fun setData(jsonObject: JsonObject?) {
        DialogHelper.dismissProgressDialog(this, dialog)
        if (jsonObject == null) {
            showErrorView()
            return
        }
        findViewById<LinearLayoutCompat>(R.id.recyclerView)!!.visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.emptyView)!!.visibility = View.GONE
        // Parsing and merging run after subscribing on SharedHolders.second, and observeOn moves
        // the result back to the main thread before any view is touched.
        val source = Observable.just(jsonObject)
                .subscribeOn(SharedHolders.second)
        val parsed = source.map {
            parseBindingList(jsonObject)
        }
        // The disposable is kept so that onDestroy can cancel delivery.
        handleDataObj = parsed.map {
            addOtherPlatform(it)
        }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    showBindingList(it)
                }, {
                    showLoadError(it)
                })
    }

    private fun showBindingList(items: ArrayList<SocialLoginData>) {
        // After addOtherPlatform, this list is empty only if the server list and PLATFORM were
        // both empty.
        if (items.isEmpty()) {
            showErrorView()
            return
        }
        // Old rows are cleared first, because every refetch after a bind or unbind rebuilds the
        // whole list.
        findViewById<LinearLayoutCompat>(R.id.recyclerView)!!.removeAllViews()
        for (item in items) {
            findViewById<ViewGroup>(R.id.recyclerView)!!.addView(getItemView(item))
        }
    }

    private fun showLoadError(e: Throwable) {
        showErrorView()
    }

    private fun showErrorView() {
        findViewById<LinearLayoutCompat>(R.id.recyclerView)!!.visibility = View.INVISIBLE
        findViewById<ConstraintLayout>(R.id.emptyView)!!.visibility = View.VISIBLE
    }

    open fun isDarkTheme(context: Context): Boolean {
        // Because infix and binds tighter than ==, the night bits are masked first; for example, a
        // uiMode whose night bits equal UI_MODE_NIGHT_YES returns true whatever its other bits
        // are.
        return context.getResources().getConfiguration().uiMode and
                Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }
}
