/*
 * Runs a combined login and register screen: account and password login with an optional two-step
 * code, email registration, and four social sign-in buttons. User actions go through normalLogin()
 * or socialLogin(), which show a progress dialog and pass the work to handlers taken from
 * BahamutAccount. Results come back through the callback objects attached in onCreate; these
 * dismiss the dialog and then switch layouts, show dialogs or finish. currentAction and hasTwoStep
 * choose which LoginLayoutSet layout is shown and which inputs enable the action button, and both
 * are saved and restored when the activity is recreated. isRegisterScreened and goSocial control
 * when onRegisterScreen fires, including across a trip out to a social sign-in.
 */
package tw.com.lanvotix.android.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.method.SingleLineTransformationMethod
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.afollestad.materialdialogs.MaterialDialog

/**
 * Open so subclasses can override getRegisterIntent and onRegisterScreen; the activity is itself
 * the focus and editor-action listener for its input fields.
 */
open class MultiLoginActivity : AppCompatActivity(), View.OnFocusChangeListener, TextView.OnEditorActionListener {
    /**
     * Holds ACTION_LOGIN or ACTION_REGISTER. It changes through switchLayout or restored state,
     * and the callbacks read it to choose their branch.
     */
    var currentAction: Int = ACTION_LOGIN
    /**
     * Assigned in onCreate; the callbacks and onActivityResult use it, so none of them may run
     * before onCreate has assigned it.
     */
    lateinit var socialLogin: SocialLoginHandler
    /**
     * The most recently shown progress dialog. Each showProgressDialog call replaces the
     * reference, and a delayed dismissal acts on whatever is stored when its runnable runs.
     */
    var dialog: ProgressDialogFragment? = null
    /**
     * Set by onRequireTwoStep and cleared by onNoTwoStep or a new account check. While true, the
     * code field must hold at least six characters and its text is passed to normalLogin.start.
     */
    var hasTwoStep: Boolean = false
    private var passwordVisible: Boolean = false
    /**
     * Set just before a social sign-in starts, so onStop keeps isRegisterScreened while the user
     * is away; onStart clears both afterwards.
     */
    private var goSocial = false
    /**
     * Keeps onRegisterScreen to one call per visit to the register layout, and is also passed to
     * the registration activity as an extra.
     */
    var isRegisterScreened: Boolean = false
    private lateinit var normalLogin: NormalLoginHandler
    var loginLayout = LoginLayoutSet()
    /**
     * Source of the last login account for prefilling, and of the user id and nickname for the
     * welcome toast.
     */
    private val bahamut = BahamutAccount.getInstance(this)
    /**
     * Service name stored when the user chooses to bind a social account to an existing one. When
     * it is non-empty, loginSuccess offers the link-management screen instead of finishing at
     * once.
     */
    var bindAccountName: String = ""
    /**
     * On success the provider's token goes to loginToBaha, and that result arrives in
     * socialLoginCallback. On failure the dialog is dismissed without delay and the message, or a
     * fixed fallback text when it is null or empty, is shown.
     */
    private val tokenCallback = object: SocialLoginHandler.TokenCallback {
        override fun onSocialLoginResult(idToken: String?) {
            socialLogin.loginToBaha(idToken)
        }

        override fun onSocialLoginFailed(message: String?) {
            DialogHelper.dismissProgressDialog(this@MultiLoginActivity, dialog)
            Toast.makeText(this@MultiLoginActivity, if(message.isNullOrEmpty()) "登入失敗" else message, Toast.LENGTH_SHORT).show()
        }
    }

    // Callbacks arrive from the login handlers; the progress dialog is dismissed on the main thread after a short delay.
    private val socialLoginCallback = object : SocialLoginHandler.LoginCallback {
        // In login mode the user is asked before the account is checked, so the dialog is only
        // dismissed. In register mode the check starts at once, and the delayed runnable swaps the
        // old dialog for a checking dialog so the new one appears after the dismissal.
        override fun onLoginNeedToRegister(idToken: String) {
            Looper.getMainLooper()
                .also {
                    Handler(it).postDelayed({
                        DialogHelper.dismissProgressDialog(this@MultiLoginActivity, dialog)
                    }, 50)
                }
            if (currentAction == ACTION_LOGIN) {
                val builder = MaterialDialog.Builder(this@MultiLoginActivity)
                builder.title(getText(R.string.social_register_with_title))
                builder.backgroundColorRes(R.color.ba_dialog)
                builder.titleColorRes(R.color.ba_dialog_text)
                builder.contentColorRes(R.color.ba_dialog_text)
                builder.negativeColorRes(R.color.ba_text_button_color)
                builder.positiveColorRes(R.color.ba_text_button_color)
                builder.content(getString(R.string.social_register_with, socialLogin.getServiceName()))
                builder.positiveText(R.string.ba_confirm)
                builder.negativeText(R.string.ba_cancel)
                // Confirming shows a new progress dialog and runs the account check, whose result
                // arrives in registerCallback.onCheckAccountSuccess. Cancelling leaves nothing
                // open, because the earlier dialog is already dismissed.
                builder.onPositive { _, _ ->
                    dialog = DialogHelper.showProgressDialog(this@MultiLoginActivity, getString(R.string.social_check))
                    socialLogin.checkAccount(idToken)
                }
                builder.show()
            } else {
                Looper.getMainLooper()
                    .also {
                        Handler(it).postDelayed({
                            DialogHelper.dismissProgressDialog(this@MultiLoginActivity, dialog)
                            dialog = DialogHelper.showProgressDialog(this@MultiLoginActivity, getString(R.string.social_check))
                        }, 50)
                    }
                socialLogin.checkAccount(idToken)
            }
        }

        // loginSuccess runs inside the same posted runnable, so it always follows the dismissal on
        // the main thread.
        override fun onLoginSuccess() {
            Looper.getMainLooper()
                .also {
                    Handler(it).postDelayed({
                        DialogHelper.dismissProgressDialog(this@MultiLoginActivity, dialog)
                        loginSuccess()
                    }, 50)
                }
        }

        override fun onLoginFailed(message: String?) {
            Looper.getMainLooper()
                .also {
                    Handler(it).postDelayed({
                        DialogHelper.dismissProgressDialog(this@MultiLoginActivity, dialog)
                        Toast.makeText(this@MultiLoginActivity, if(message.isNullOrEmpty()) "登入失敗" else message, Toast.LENGTH_SHORT).show()
                    }, 50)
                }
        }
    }

    private val registerCallback = object : SocialLoginHandler.RegisterCallback {
        // When canBind is true, the user can bind: bindAccountName is set and the login layout is
        // shown so they sign in with a password. Or they can create a new account through the
        // register intent. When canBind is false, the flow goes straight to registration. Both
        // paths send id_token, pre_id and is_register_screened, and the result returns under
        // REGISTER_REQUEST_CODE.
        override fun onCheckAccountSuccess(canBind: Boolean, idToken: String, preId: String) {
            Looper.getMainLooper()
                    .also {
                        Handler(it).postDelayed({
                            DialogHelper.dismissProgressDialog(this@MultiLoginActivity, dialog)
                        }, 50)
                    }

            if (canBind) {
                val builder = MaterialDialog.Builder(this@MultiLoginActivity)
                builder.title(getString(R.string.social_check_success))
                builder.content(getString(R.string.social_check_success_content, socialLogin.getServiceName()))
                builder.positiveText(R.string.social_check_ask_bind)
                builder.backgroundColorRes(R.color.ba_dialog)
                builder.titleColorRes(R.color.ba_dialog_text)
                builder.contentColorRes(R.color.ba_dialog_text)
                builder.negativeColorRes(R.color.ba_text_button_color)
                builder.positiveColorRes(R.color.ba_text_button_color)
                builder.onPositive { _, _ ->
                    bindAccountName = socialLogin.getServiceName()
                    switchLayout(ACTION_LOGIN)
                    Toast.makeText(this@MultiLoginActivity, R.string.ba_please_login, Toast.LENGTH_SHORT).show()
                }
                builder.negativeText(R.string.social_check_ask_create)
                builder.onNegative { _, _ ->
                    val intent = getRegisterIntent()
                    intent.putExtra("id_token", idToken)
                    intent.putExtra("pre_id", preId)
                    intent.putExtra("is_register_screened", isRegisterScreened)
                    startActivityForResult(intent,
                        REGISTER_REQUEST_CODE
                    )
                }
                builder.show()
            } else {
                val intent = getRegisterIntent()
                intent.putExtra("id_token", idToken)
                intent.putExtra("pre_id", preId)
                intent.putExtra("is_register_screened", isRegisterScreened)
                startActivityForResult(intent,
                    REGISTER_REQUEST_CODE
                )
            }
        }
        override fun onRegisterSuccess(idToken: String) {
        }

        // The fixed failure text and the message are joined with no separator between them.
        override fun onRegisterFailed(message: String) {
            Looper.getMainLooper()
                .also {
                    Handler(it).postDelayed({
                        DialogHelper.dismissProgressDialog(this@MultiLoginActivity, dialog)
                        Toast.makeText(this@MultiLoginActivity, getString(R.string.ba_register_failed) + message, Toast.LENGTH_SHORT).show()
                    }, 50)
                }
        }
    }

    /**
     * Receives NormalLoginHandler results for password login, the two-step check and email
     * registration.
     */
    private val loginCallback = object : NormalLoginHandler.Callback {
        // loginSuccess is called at once here, not inside the posted runnable as in
        // socialLoginCallback.onLoginSuccess.
        override fun onSuccess() {
            Looper.getMainLooper()
                .also {
                    Handler(it).postDelayed({
                        DialogHelper.dismissProgressDialog(this@MultiLoginActivity, dialog)
                    }, 50)
                }
            loginSuccess()
        }

        // The message stays in errorHint until onFocusChange clears it when a watched field gains
        // focus.
        override fun onFailed(message: String) {
            Looper.getMainLooper()
                .also {
                    Handler(it).postDelayed({
                        DialogHelper.dismissProgressDialog(this@MultiLoginActivity, dialog)
                    }, 50)
                }
            findViewById<TextView>(R.id.errorHint)!!.text = message
            findViewById<TextView>(R.id.errorHint)!!.visibility = View.VISIBLE
        }

        // Focus moves to the password only if it is not there already, and the keyboard opened for
        // the code field is hidden first. The code text and hasTwoStep are reset so
        // checkActionEnable stops requiring a code. The layout changes only in login mode, so the
        // register layout is never replaced.
        override fun onNoTwoStep() {
            Looper.getMainLooper()
                .also {
                    Handler(it).postDelayed({
                        DialogHelper.dismissProgressDialog(this@MultiLoginActivity, dialog)
                    }, 50)
                }
            if (!findViewById<EditText>(R.id.password)!!.hasFocus()) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.twoStep)!!.windowToken, 0)
                findViewById<EditText>(R.id.password)!!.requestFocus()
            }

            if(currentAction == ACTION_LOGIN)
                loginLayout.toAccountLayout()
            findViewById<EditText>(R.id.twoStep)!!.setText("")
            hasTwoStep = false
        }

        // Only login mode switches to the two-step layout now; if the user is in register mode,
        // switchLayout(ACTION_LOGIN) shows it later because hasTwoStep is set.
        override fun onRequireTwoStep() {
            Looper.getMainLooper()
                .also {
                    Handler(it).postDelayed({
                        DialogHelper.dismissProgressDialog(this@MultiLoginActivity, dialog)
                    }, 50)
                }
            if(currentAction == ACTION_LOGIN)
                loginLayout.toTwoStepLayout()
            findViewById<EditText>(R.id.twoStep)!!.setText("")
            hasTwoStep = true
        }

        // The email registration request went through, so the screen returns to login mode and
        // shows a confirmation dialog that the user must close.
        override fun onRegisterSuccess() {
            Looper.getMainLooper()
                .also {
                    Handler(it).postDelayed({
                        DialogHelper.dismissProgressDialog(this@MultiLoginActivity, dialog)
                    }, 50)
                }
            switchLayout(ACTION_LOGIN)
            val builder = MaterialDialog.Builder(this@MultiLoginActivity)
            builder.title(getText(R.string.ba_register_send_success))
            builder.backgroundColorRes(R.color.ba_dialog)
            builder.titleColorRes(R.color.ba_dialog_text)
            builder.contentColorRes(R.color.ba_dialog_text)
            builder.positiveText(R.string.ba_confirm)
            builder.negativeColorRes(R.color.ba_text_button_color)
            builder.positiveColorRes(R.color.ba_text_button_color)
            builder.onPositive { shownDialog, _ ->
                shownDialog.dismiss()
            }
            builder.show()
        }

        override fun onRegisterFailed(message: String) {
            Looper.getMainLooper()
                .also {
                    Handler(it).postDelayed({
                        DialogHelper.dismissProgressDialog(this@MultiLoginActivity, dialog)
                    }, 50)
                }
            Toast.makeText(this@MultiLoginActivity, message, Toast.LENGTH_SHORT).show()
        }

    }
    /**
     * The last account id that onFocusChange checked for two-step, so leaving an unchanged account
     * field does not repeat the request.
     */
    private var twoStepCheckedId: String = ""

    /**
     * Re-evaluates the action button after each edit to the account, password or email field.
     */
    inner class CheckTextWatcher: TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            checkActionEnable()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

    }

    /**
     * Submits by itself: after each edit, if the button is enabled and exactly six characters are
     * entered, the keyboard is hidden and normalLogin runs. Typing the sixth digit of 123456 with
     * account and password filled submits. Seven characters keep the button enabled but do not
     * auto-submit.
     */
    inner class TwoStepTextWatcher: TextWatcher {
        override fun afterTextChanged(s: Editable) {
            checkActionEnable()

            if (findViewById<Button>(R.id.action)!!.isEnabled && s.length == 6) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(this@MultiLoginActivity.findViewById<EditText>(R.id.twoStep)?.windowToken, 0)
                normalLogin()
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

    }

    /**
     * views and loginLayout must exist before switchLayout, which drives loginLayout and reads the
     * fields in checkActionEnable. On a fresh start the last account is prefilled; on recreation
     * the saved state is applied instead.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ba_activity_multi_login)
        val container = findViewById<ConstraintLayout>(R.id.root)!!
        loginLayout.init(container)

        initLayout()

        // The register extra chooses the starting mode, and onBackPressed reads the same extra.
        when (intent.getBooleanExtra("register", false)) {
            true -> {
                switchLayout(ACTION_REGISTER)
            }
            false -> {
                switchLayout(ACTION_LOGIN)
            }
        }

        setListener()
        socialLogin = BahamutAccount.getInstance(this).socialLoginHandler
        normalLogin = BahamutAccount.getInstance(this).normalLoginHandler
        socialLogin.loginCallback = socialLoginCallback
        socialLogin.registerCallback = registerCallback
        socialLogin.tokenCallback = tokenCallback
        normalLogin.callback = loginCallback
        if (savedInstanceState == null) {
            restoreAccountId()
        } else {
            restoreViewState(savedInstanceState)
        }
    }

    /**
     * Both clickable spans cover fixed character ranges of the hint string, 8 to 12 and 14 to 20.
     * If the string resource changes, these ranges must change too; an end beyond the string's
     * length makes setSpan throw IndexOutOfBoundsException. Each span opens its page with
     * ACTION_VIEW and draws without an underline.
     */
    private fun initLayout() {
        val spanString = SpannableString(getString(R.string.ba_register_hint)).apply {
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(MEMBER_RULE))
                    startActivity(intent)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }

            }, 8, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_POLICY))
                    startActivity(intent)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }

            }, 14, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // LinkMovementMethod is what lets the spans receive taps, and the transparent highlight
        // hides the colour flash on press.
        findViewById<TextView>(R.id.registerHint)!!.text = spanString
        findViewById<TextView>(R.id.registerHint)!!.movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.registerHint)!!.highlightColor = Color.TRANSPARENT
    }

    /**
     * Results with RESULT_CANCELED are ignored. After registration the returned id_token is used
     * to log in, and data is assumed to be present. The provider's request code is asked of
     * socialLogin at run time. Because REGISTER_REQUEST_CODE is compared first, a provider code of
     * 100 would never reach the second branch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_CANCELED) {
            when(requestCode) {
                REGISTER_REQUEST_CODE -> {
                    switchLayout(ACTION_LOGIN)
                    dialog = DialogHelper.showProgressDialog(this, getString(R.string.ba_login_loading))
                    socialLogin.loginToBaha(data!!.getStringExtra("id_token"))
                }
                socialLogin.getServiceRequestCode() -> {
                    dialog = DialogHelper.showProgressDialog(this@MultiLoginActivity, getString(if(currentAction == ACTION_LOGIN) R.string.ba_login_loading else R.string.ba_handling))
                    socialLogin.handleActivityResult(resultCode, data)
                }
            }
        }
    }

    /**
     * Reads the keys written by onSaveInstanceState and picks the layout: two-step when logging in
     * with a pending code, account otherwise, or register.
     */
    private fun restoreViewState(savedInstanceState: Bundle) {
        passwordVisible = savedInstanceState.getBoolean("isPasswordVisible")
        switchPasswordVisible(passwordVisible)
        currentAction = savedInstanceState.getInt("currentAction")
        val twoStep = savedInstanceState.getBoolean("twoStep")
        hasTwoStep = twoStep
        if (currentAction == ACTION_LOGIN && twoStep) {
            loginLayout.toTwoStepLayout()
        } else if (currentAction == ACTION_LOGIN) {
            loginLayout.toAccountLayout()
        } else {
            loginLayout.toRegisterLayout()
        }
    }

    /**
     * Prefills the last account, moves focus to the password and starts the two-step check, so the
     * layout is arranged before the user submits.
     */
    private fun restoreAccountId() {
        val lastLoginAccount = bahamut.cookieStore.lastLoginAccount
        if(!lastLoginAccount.isNullOrEmpty()) {
            findViewById<EditText>(R.id.account)!!.setText(lastLoginAccount)
            findViewById<EditText>(R.id.password)!!.requestFocus()
            normalLogin.checkTwoStep(lastLoginAccount)
        }
    }

    /**
     * Register mode adds a toast before the welcome toast. With a pending bind, a dialog offers
     * the social link list; both buttons finish the activity, and the positive one opens the list
     * first. Without a pending bind, the activity finishes at once.
     */
    fun loginSuccess() {
        if (currentAction == ACTION_REGISTER) {
            Toast.makeText(this, R.string.ba_social_login_with, Toast.LENGTH_SHORT).show()
        }
        showWelcomeMessage(bahamut.userId, bahamut.nickname)
        if (bindAccountName.isNotEmpty()) {
            val builder = MaterialDialog.Builder(this)
            builder.title(getString(R.string.social_bind_hint, bindAccountName))
            builder.positiveText(R.string.social_manage_go)
            builder.backgroundColorRes(R.color.ba_dialog)
            builder.titleColorRes(R.color.ba_dialog_text)
            builder.contentColorRes(R.color.ba_dialog_text)
            builder.negativeColorRes(R.color.ba_text_button_color)
            builder.positiveColorRes(R.color.ba_text_button_color)
            builder.onPositive { _, _ ->
                startActivity(Intent(this, SocialLoginListActivity::class.java))
                finish()
            }
            builder.negativeText(R.string.ba_cancel)
            builder.onNegative { _, _ ->
                finish()
            }
            builder.show()
            return
        }
        finish()
    }

    /**
     * The resource is formatted with userId first and nickname second, so its placeholders must
     * follow that order.
     */
    private fun showWelcomeMessage(userId: String?, nickname: String?) {
        var msg = this@MultiLoginActivity.getString(R.string.ba_welcome_message)
        Toast.makeText(this, String.format(msg ,userId, nickname), Toast.LENGTH_SHORT).show()
    }

    /**
     * Any watched field that gains focus clears both error hints. An account field that loses
     * focus with new non-empty text starts a two-step check and resets hasTwoStep until the
     * handler answers. For example, typing abc and moving to the password calls
     * checkTwoStep("abc"); leaving again without a change makes no call.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            findViewById<TextView>(R.id.errorHint)!!.text = ""
            findViewById<TextView>(R.id.errorHint)!!.visibility = View.GONE
            findViewById<TextView>(R.id.registerErrorHint)!!.text = ""
            findViewById<TextView>(R.id.registerErrorHint)!!.visibility = View.GONE
        }
        if (view?.id == R.id.account && view is EditText &&
                !hasFocus && view.text.toString().isNotEmpty() && twoStepCheckedId != view.text.toString()) {
            twoStepCheckedId = view.text.toString()
            hasTwoStep = false
            normalLogin.checkTwoStep(view.text.toString())
        }
    }

    /**
     * These keys must match the ones read in restoreViewState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("twoStep", hasTwoStep)
        outState.putBoolean("isPasswordVisible", passwordVisible)
        outState.putInt("currentAction", currentAction)
    }
    
    /**
     * Subclasses may return another registration activity; callers add the token extras to the
     * returned intent.
     */
    open fun getRegisterIntent(): Intent {
        return Intent(this, RegisterActivity::class.java)
    }

    /**
     * Attached only to the password field. The Next action submits when the button is enabled and
     * is consumed even when it is disabled. With a code pending it returns false, so the default
     * Next handling moves focus on to the next field.
     */
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            if (hasTwoStep) {
                return false
            }

            checkActionEnable()
            if (findViewById<Button>(R.id.action)!!.isEnabled) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
                normalLogin()
            }
            return true
        }

        return false
    }

    /**
     * One click listener sends each tap to its action by view id. The code field gets the
     * auto-submitting watcher, and the other inputs get the plain checking watcher.
     */
    private fun setListener() {
        class MyClickListener: View.OnClickListener {
            override fun onClick(view: View) {
                when (view.id) {
                    R.id.lineLogin, R.id.googleLogin, R.id.appleLogin, R.id.msLogin -> {
                        socialLogin(view)
                    }
                    R.id.forgotPassword -> {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(FORGOT_PASSWORD))
                        startActivity(intent)
                    }
                    R.id.action -> {
                        normalLogin()
                    }
                    R.id.passwordEyes -> {
                        passwordVisible = !passwordVisible
                        switchPasswordVisible(passwordVisible)
                    }
                    R.id.register -> {
                        switchLayout(ACTION_REGISTER)
                    }
                    R.id.login -> {
                        switchLayout(ACTION_LOGIN)
                    }
                }
            }
        }

        val clickListener = MyClickListener()
        findViewById<ConstraintLayout>(R.id.googleLogin)!!.setOnClickListener(clickListener)
        findViewById<ConstraintLayout>(R.id.lineLogin)!!.setOnClickListener(clickListener)
        findViewById<ConstraintLayout>(R.id.appleLogin)!!.setOnClickListener(clickListener)
        findViewById<ConstraintLayout>(R.id.msLogin)!!.setOnClickListener(clickListener)
        findViewById<EditText>(R.id.twoStep)!!.addTextChangedListener(TwoStepTextWatcher())
        findViewById<EditText>(R.id.account)!!.addTextChangedListener(CheckTextWatcher())
        findViewById<EditText>(R.id.password)!!.addTextChangedListener(CheckTextWatcher())
        findViewById<EditText>(R.id.email)!!.addTextChangedListener(CheckTextWatcher())
        findViewById<EditText>(R.id.password)!!.setOnEditorActionListener(this)
        findViewById<EditText>(R.id.account)!!.onFocusChangeListener = this
        findViewById<EditText>(R.id.password)!!.onFocusChangeListener = this
        findViewById<EditText>(R.id.twoStep)!!.onFocusChangeListener = this
        findViewById<EditText>(R.id.email)!!.onFocusChangeListener = this
        findViewById<ImageView>(R.id.passwordEyes)!!.setOnClickListener(clickListener)
        findViewById<Button>(R.id.action)!!.setOnClickListener(clickListener)
        findViewById<TextView>(R.id.forgotPassword)!!.setOnClickListener(clickListener)
        findViewById<TextView>(R.id.register)!!.setOnClickListener(clickListener)
        findViewById<TextView>(R.id.login)!!.setOnClickListener(clickListener)
    }

    private fun checkActionEnable() {
        if (currentAction == ACTION_LOGIN) {
            if (findViewById<EditText>(R.id.account)!!.text.toString().isEmpty() ||
                    findViewById<EditText>(R.id.password)!!.text.toString().isEmpty()) {
                setActionEnabled(false)
            } else if (hasTwoStep && findViewById<EditText>(R.id.twoStep)!!.text.toString().length < 6) {
                setActionEnabled(false)
            } else {
                setActionEnabled(true)
            }
        } else {
            if (findViewById<EditText>(R.id.email)!!.text.toString().isEmpty()) {
                setActionEnabled(false)
            } else {
                val email = findViewById<EditText>(R.id.email)!!.text.toString()
                val pattern = Regex("^\\w+((-\\w+)|(\\.\\w+))*\\@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z]+\$")
                if (pattern.matches(email)) {
                    setActionEnabled(true)
                } else {
                    setActionEnabled(false)
                }
            }
        }
    }

    /**
     * The disabled state also dims the button to half opacity.
     */
    private fun setActionEnabled(enabled: Boolean) {
        if (enabled) {
            findViewById<Button>(R.id.action)!!.isEnabled = true
            findViewById<Button>(R.id.action)!!.alpha = 1f
        } else {
            findViewById<Button>(R.id.action)!!.isEnabled = false
            findViewById<Button>(R.id.action)!!.alpha = .5f
        }
    }

    /**
     * The password-login fields and the error are cleared so they do not linger after a social
     * sign-in. The tapped button's id chooses the type number, and goSocial is set before start so
     * onStop keeps isRegisterScreened.
     */
    private fun socialLogin(view: View) {
        findViewById<EditText>(R.id.account)!!.setText("")
        findViewById<EditText>(R.id.password)!!.setText("")
        findViewById<EditText>(R.id.twoStep)!!.setText("")
        findViewById<TextView>(R.id.errorHint)!!.visibility = View.GONE

        when(view.id) {
            R.id.googleLogin -> {
                socialLogin.setType(1)
            }
            R.id.lineLogin -> {
                socialLogin.setType(2)
            }
            R.id.appleLogin -> {
                socialLogin.setType(3)
            }
            R.id.msLogin -> {
                socialLogin.setType(4)
            }
        }
        goSocial = true
        socialLogin.start(this)
    }

    /**
     * Clearing focus from the account field can trigger onFocusChange and start a two-step check
     * for a changed id. Register mode sends only the email; login sends the code only while
     * hasTwoStep is set, otherwise null.
     */
    private fun normalLogin() {
        findViewById<EditText>(R.id.password)!!.clearFocus()
        findViewById<EditText>(R.id.twoStep)!!.clearFocus()
        findViewById<EditText>(R.id.account)!!.clearFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.password)?.windowToken, 0)

        dialog = DialogHelper.showProgressDialog(this, getString(R.string.ba_login_loading))
        if (currentAction != ACTION_LOGIN) {
            normalLogin.register(findViewById<EditText>(R.id.email)!!.text.toString())
        } else {
            normalLogin.start(findViewById<EditText>(R.id.account)!!.text.toString(), findViewById<EditText>(R.id.password)!!.text.toString(),
                    if(hasTwoStep) findViewById<EditText>(R.id.twoStep)!!.text.toString() else null)
        }
    }

    /**
     * The cursor position is saved before the transformation method is replaced, because the swap
     * can move the cursor; it is put back afterwards.
     */
    private fun switchPasswordVisible(isVisible: Boolean) {
        val end = findViewById<EditText>(R.id.password)!!.selectionEnd
        if (isVisible) {
            findViewById<ImageView>(R.id.passwordEyes)!!.setImageResource(R.drawable.ic_eye_visibility_off)
            findViewById<EditText>(R.id.password)!!.transformationMethod = SingleLineTransformationMethod()
        } else {
            findViewById<ImageView>(R.id.passwordEyes)!!.setImageResource(R.drawable.ic_eye_visibility)
            findViewById<EditText>(R.id.password)!!.transformationMethod = PasswordTransformationMethod()
        }
        findViewById<EditText>(R.id.password)!!.setSelection(end)
    }

    /**
     * Login mode returns to the two-step layout when a code is pending, and resets
     * isRegisterScreened so the next visit to register fires onRegisterScreen again. The button is
     * always re-evaluated because the two modes require different fields.
     */
    fun switchLayout(type: Int) {
        if (type == ACTION_LOGIN) {
            isRegisterScreened = false
            currentAction = type
            if(hasTwoStep)
                loginLayout.toTwoStepLayout()
            else
                loginLayout.toAccountLayout()
        } else {
            currentAction = ACTION_REGISTER
            loginLayout.toRegisterLayout()
            if (!isRegisterScreened) {
                isRegisterScreened = true
                onRegisterScreen()
            }
        }

        checkActionEnable()
    }

    /**
     * If onStop cleared the flag while register mode was showing, onRegisterScreen fires again
     * here. After a social sign-in, goSocial kept the flag set, so nothing fires, and then both
     * flags are cleared; the next switch to register fires the hook.
     */
    override fun onStart() {
        super.onStart()
        if (currentAction == ACTION_REGISTER && !isRegisterScreened) {
            onRegisterScreen()
            isRegisterScreened = true
        }
        if (goSocial) {
            isRegisterScreened = false
            goSocial = false
        }
    }

    /**
     * The flag survives only while a social sign-in is in progress.
     */
    override fun onStop() {
        super.onStop()
        if (!goSocial) {
            isRegisterScreened = false
        }
    }

    /**
     * Empty hook, called on each entry to the register layout under the flag rules above.
     */
    open fun onRegisterScreen() {

    }

    /**
     * Back first returns to the mode the screen was opened in, and only closes the activity from
     * that mode.
     */
    override fun onBackPressed() {
        when (intent.getBooleanExtra("register", false)) {
            true -> {
                if (currentAction == ACTION_LOGIN) {
                    switchLayout(ACTION_REGISTER)
                } else {
                    super.onBackPressed()
                }
            }
            false -> {
                if (currentAction == ACTION_REGISTER) {
                    switchLayout(ACTION_LOGIN)
                } else {
                    super.onBackPressed()
                }
            }
        }
    }

    /**
     * createRegisterIntent sets the register extra that onCreate and onBackPressed read, and
     * REGISTER_REQUEST_CODE is matched in onActivityResult.
     */
    companion object {
        const val KEY_ACCOUNT = "KeyAccount"
        const val KEY_FROM = "KeyFrom"
        private const val REGISTER_REQUEST_CODE = 100
        const val ACTION_LOGIN = 0
        const val ACTION_REGISTER = 1
        /**
         * Opened with ACTION_VIEW: the first by the forgot-password tap, the other two by the
         * register hint spans.
         */
        private const val FORGOT_PASSWORD = "https://user.portal.example/login_problem.php"
        private const val MEMBER_RULE = "https://user.portal.example/help/detail.php?sn=294"
        private const val PRIVACY_POLICY = "https://user.portal.example/help/detail.php?sn=144"

        fun createRegisterIntent(context: Context): Intent {
            return Intent(context, MultiLoginActivity::class.java).apply {
                putExtra("register", true)
            }
        }

        fun createIntent(context: Context): Intent {
            return Intent(context, MultiLoginActivity::class.java)
        }
    }
}
