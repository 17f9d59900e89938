package tw.com.lanvotix.android.animad.tv.ui

import androidx.fragment.app.FragmentActivity
import tw.com.lanvotix.android.account.BahamutAccount

/**
 * Base of the Compose TV activities: a FragmentActivity, so dialog fragments such as TVLoginFragment
 * can be shown over the Compose content, with the account at hand.
 */
open class TvComposeActivity : FragmentActivity() {

    val bahamut: BahamutAccount by lazy { resolveAccount(this) }

    override fun onStart() {
        super.onStart()
        bahamut.syncLoginData()
    }

    companion object {
        @JvmStatic
        fun resolveAccount(activity: TvComposeActivity): BahamutAccount = BahamutAccount.getInstance(activity)
    }
}
