/*
 * Hosts the TV Compose UI and ties app-wide startup work and login-state changes to four
 * activity-scoped view models. onCreate sends the app-create request, validates the push token for
 * a logged-in user, registers with EventBus, relays parent-mode emissions to the setting view
 * model and then sets the Compose content. onPostCreate follows by purging expired history rows
 * and possibly showing a remote-config announcement. Login-state events arrive from EventBus on
 * the main thread and refresh the login and member view models, plus the profile one on login; the
 * EventBus registration lasts until onDestroy.
 */
package tw.com.lanvotix.android.animad.tv.ui

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.Static
import tw.com.lanvotix.android.animad.account.AnimadAccount
import tw.com.lanvotix.android.animad.analytics.Analytics
import tw.com.lanvotix.android.animad.fcm.Fcm
import tw.com.lanvotix.android.animad.sql.SqliteHelper
import tw.com.lanvotix.android.animad.tv.compose.TvApp
import tw.com.lanvotix.android.animad.tv.compose.theme.TvAppTheme
import tw.com.lanvotix.android.animad.tv.event.uievent.LoginUiEvent
import tw.com.lanvotix.android.animad.tv.event.uievent.MemberUiEvent
import tw.com.lanvotix.android.animad.tv.event.uievent.ProfileUiEvent
import tw.com.lanvotix.android.animad.tv.event.uievent.SettingUiEvent
import tw.com.lanvotix.android.animad.tv.util.TVAlertDialog
import tw.com.lanvotix.android.animad.tv.viewmodel.TvLoginViewModel
import tw.com.lanvotix.android.animad.tv.viewmodel.TvMemberViewModel
import tw.com.lanvotix.android.animad.tv.viewmodel.TvProfileViewModel
import tw.com.lanvotix.android.animad.tv.viewmodel.TvSettingViewModel
import tw.com.lanvotix.android.animad.util.DeviceHelper
import tw.com.lanvotix.android.animad.util.RemoteConfigManager
import tw.com.lanvotix.android.api.RequestParams
import tw.com.lanvotix.android.event.BahaEvent
import androidx.preference.PreferenceManager
import java.util.Date

class TVAnimadComposeActivity : TvComposeActivity() {
    /**
     * Scoped to this activity through the given factories, so every handler below reaches the same
     * instances while the activity's ViewModelStore lives.
     */
    private val settingViewModel: TvSettingViewModel by viewModels { TvSettingViewModel.Factory }
    private val loginViewModel: TvLoginViewModel by viewModels { TvLoginViewModel.Factory }
    private val profileViewModel: TvProfileViewModel by viewModels { TvProfileViewModel.Factory }
    private val memberViewModel: TvMemberViewModel by viewModels { TvMemberViewModel.Factory }

    /**
     * Sets the analytics user and properties, logs the success event, validates the push token
     * only when Play Services is available, then refreshes the profile, login and member screens.
     */
    private fun handleLoginEvent(event: BahaEvent.LoginState) {
        event.jsonObject
        Analytics.setUserId(bahamut.getUserId())
        Analytics.setUserProperties(AnimadAccount.createUserPropertyBundle(event.propertiesObj))
        Analytics.logEvent("登入成功", "登入頁")
        if (Static.isPlayServicesAvailable(this, false)) {
            Fcm.validatePushToken(this)
        }
        profileViewModel.uiEventHandler.onEvent(ProfileUiEvent.RefreshScreen)
        loginViewModel.uiEventHandler.onEvent(LoginUiEvent.OnLoginStateChanged)
        memberViewModel.uiEventHandler.onEvent(MemberUiEvent.RefreshScreen)
    }

    /**
     * Unlike login handling, the profile view model is not refreshed here; only the analytics user
     * is cleared and the login and member screens are notified.
     */
    private fun handleLogoutEvent() {
        Analytics.removeUserId()
        loginViewModel.uiEventHandler.onEvent(LoginUiEvent.OnLoginStateChanged)
        memberViewModel.uiEventHandler.onEvent(MemberUiEvent.RefreshScreen)
    }

    private fun onAppCreate() {
        val params = RequestParams()
        // Adds the current epoch milliseconds under "_", so each app-create call carries a
        // different value.
        params.put("_", Date().time)
        bahamut.onApplicationCreate(
            "https://api.example/mobile_app/anime/v1/app_create.php",
            params,
            null
        )
    }

    private fun clearExpiredData() {
        val db = SqliteHelper.getInstance(this)
        tw.com.lanvotix.android.animad.sql.HistoryTable.cleanExpiredData(db)
        // The helper's database is closed as soon as the cleanup finishes.
        db.close()
    }

    private fun registerFcmToken() {
        // The second argument is true except on WA-series devices, and the token is validated only
        // when the user is also logged in.
        if (Static.isPlayServicesAvailable(this, !DeviceHelper.isWASeriesDevice())) {
            if (bahamut.isLogged) {
                Fcm.validatePushToken(this)
            }
        }
    }

    private fun showAppAnnounce() {
        val rc = RemoteConfigManager.getInstance()
        val msg = rc.announceMessageTV
        // An empty announcement message skips the whole method and shows nothing.
        if (!TextUtils.isEmpty(msg)) {
            val pref = PreferenceManager.getDefaultSharedPreferences(this)
            val everShow = pref.getBoolean("show_tv_app_announce", true)
            // The flag defaults to true, so the dialog always shows until the positive button
            // stores false. After that it is suppressed only while the saved time equals the
            // remote one: saved "A" with remote "A" returns here, while remote "B" shows the
            // dialog again.
            if (!everShow) {
                val lastModifiedTime = pref.getString("tv_app_announce_last_modified_time", "") ?: ""
                if (lastModifiedTime.compareTo(rc.announceLastModifiedTimeTV) == 0) {
                    return
                }
            }
            val listener = DialogInterface.OnClickListener { dialog, which ->
                onAnnounceDialogButton(this, dialog, which)
            }
            val builder: AlertDialog.Builder = TVAlertDialog.Builder(this)
                .setTitle(R.string.animad)
                .setMessage(msg)
            // Each button is added only when its remote text is non-empty, and both buttons share
            // the same listener.
            val neg = rc.announceNegativeButtonMessageTV
            if (!TextUtils.isEmpty(neg)) {
                builder.setNegativeButton(neg, listener)
            }
            val pos = rc.announcePositiveButtonMessageTV
            if (!TextUtils.isEmpty(pos)) {
                builder.setPositiveButton(pos, listener)
            }
            builder.show()
        }
    }

    /**
     * Stores the flag together with the current remote last-modified time, so the suppression
     * lasts only until that remote value changes.
     */
    private fun saveNotShowAnnounceAgain() {
        val pref = PreferenceManager.getDefaultSharedPreferences(this)
        val edit = pref.edit()
        edit.putBoolean("show_tv_app_announce", false)
        edit.putString(
            "tv_app_announce_last_modified_time",
            RemoteConfigManager.getInstance().announceLastModifiedTimeTV
        )
        edit.apply()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onAppCreate()
        registerFcmToken()
        EventBus.getDefault().register(this)

        // 觀察 parentMode 變化，收到變化時通知 settingViewModel 刷新
        lifecycleScope.launch {
            // The emitted value is ignored; each emission only asks the setting view model to
            // refresh its parent-mode category. Collection runs in lifecycleScope and is cancelled
            // when the activity is destroyed.
            memberViewModel.parentModeSync.collect {
                settingViewModel.uiEventHandler.onEvent(SettingUiEvent.RefreshParentModeCategory)
            }
        }
        setContent {
            TvAppTheme {
                TvApp()
            }
        }
    }

    public override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread, so the view-model calls in both handlers run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BahaEvent.LoginState) {
        if (event.isLogin) {
            handleLoginEvent(event)
        } else {
            handleLogoutEvent()
        }
    }

    public override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        clearExpiredData()
        showAppAnnounce()
    }

    companion object {
        /**
         * Positive saves the do-not-show state before dismissing, negative only dismisses, and any
         * other button value is ignored.
         */
        private fun onAnnounceDialogButton(
            activity: TVAnimadComposeActivity,
            dialog: DialogInterface,
            btn: Int
        ) {
            when (btn) {
                DialogInterface.BUTTON_POSITIVE -> {
                    activity.saveNotShowAnnounceAgain()
                    dialog.dismiss()
                }

                DialogInterface.BUTTON_NEGATIVE -> {
                    dialog.dismiss()
                }

                else -> {
                }
            }
        }
    }
}
