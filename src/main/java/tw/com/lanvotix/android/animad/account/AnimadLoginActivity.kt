/*
 * Adds this app's layout behaviour to MultiLoginActivity. onCreate binds the views from the window
 * after the base class has set up the screen, then sets up the close button, edge-to-edge padding
 * and the landscape title. The title switches between login and register text as the social hint
 * text changes. The activity also supplies the register intent and logs a KPI event when the
 * register screen is shown.
 */
package tw.com.lanvotix.android.animad.account

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import tw.com.lanvotix.android.account.MultiLoginActivity
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.analytics.Analytics
import tw.com.lanvotix.android.animad.analytics.AnalyticsParams
import tw.com.lanvotix.android.animad.databinding.BaActivityMultiLoginBinding
import tw.com.lanvotix.android.animad.util.DeviceHelper

class AnimadLoginActivity : MultiLoginActivity() {

    /**
     * Assigned in onCreate; any use before that throws.
     */
    lateinit var viewBinding: BaActivityMultiLoginBinding

    override fun getRegisterIntent(): Intent {
        return Intent(this, AnimadRegisterActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val decorView = window.decorView
        // Runs after super.onCreate so that R.id.root can be found in the window; if it is absent
        // the !! throws.
        viewBinding = BaActivityMultiLoginBinding.bind(decorView.findViewById(R.id.root)!!).apply {
            closeButton.setOnClickListener { finish() }
        }

        // Both helpers read viewBinding, so they must come after the bind above.
        enableEdgeToEdge()
        setTitleChangeOnLandscapePageSwitch()
    }

    override fun onRegisterScreen() {
        Analytics.logEvent("other_KPI", "KPI", AnalyticsParams().put("KPI_name", "註冊開始"))
    }

    private fun enableEdgeToEdge() {
        // Before that release, only the navigation bar is colored and no insets are applied.
        if (!DeviceHelper.isAtLeastVanillaIceCream()) {
            window.navigationBarColor = ContextCompat.getColor(this, R.color.default_background_color)
            return
        }
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.root) { view, systemBars ->
            // 519 is the inset type mask to pad for
            val insets = systemBars.getInsets(519)
            // The insets are added to the existing padding, so a top padding of 16 with a 24 inset
            // becomes 40. A second dispatch would make it 64, which is why the listener removes
            // itself.
            val paddingTop = view.paddingTop + insets.top
            val paddingBottom = view.paddingBottom + insets.bottom
            view.setPadding(view.paddingLeft, paddingTop, view.paddingRight, paddingBottom)
            // apply the padding only once
            ViewCompat.setOnApplyWindowInsetsListener(viewBinding.root, null)
            // The insets are returned as they came, so child views still receive them.
            systemBars
        }
    }

    private fun setTitleChangeOnLandscapePageSwitch() {
        viewBinding.useSocialHint.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Reads the view's current text instead of s. It acts only when the logo view is a
                // TextView and the hint is not empty.
                val hint = viewBinding.useSocialHint.text.takeIf { viewBinding.logo is TextView }?.takeIf(CharSequence::isNotEmpty)
                hint?.let {
                    val logo = viewBinding.logo as TextView
                    // A hint that contains the register suffix gets the register title; any other
                    // hint gets the login title.
                    val isRegister = hint.contains(getString(R.string.ba_social_register_hint_suffix))
                    logo.text = getString(if (isRegister) R.string.ba_register_title_landscape
                                        else R.string.ba_login_title_landscape)
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }
}
