/*
 * Collects an account id, an optional birth year and a nickname to finish a social-login
 * registration, then returns the token to the caller. IdTextWatcher checks the id on every edit
 * and, through showError, either shows a hint and disables the button or clears both. A button tap
 * runs checkId, which validates again, shows a progress dialog and asks the server to check the
 * id. Only on success does register hand the fields and the id_token extra to the shared
 * SocialLoginHandler. The dialog field is set in checkId and dismissed by whichever callback ends
 * the flow; on success the activity finishes with RESULT_OK and the token.
 */
package tw.com.lanvotix.android.account

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.JsonObject
import java.util.Calendar
import tw.com.lanvotix.android.api.RequestParams
import tw.com.lanvotix.android.api.callback.NewApiCallback
import tw.com.lanvotix.android.api.response.ApiErrorObj

open class RegisterActivity : AppCompatActivity() {
    /**
     * This comes from the account singleton in onCreate, so it is shared, and register replaces
     * its registerCallback each time it runs.
     */
    private lateinit var socialLogin: SocialLoginHandler
    private var dialog: ProgressDialogFragment? = null
    /**
     * This starts from the is_register_screened extra and is reset to false in onStop, so
     * onRegisterScreen is skipped only on the first onStart after onCreate, and only when the
     * extra is true.
     */
    private var isRegisterScreened= false
    /**
     * Empty hook for subclasses, called from onStart.
     */
    open fun onRegisterScreen() {}
    override fun onStart() {
        super.onStart()
        if(!isRegisterScreened){
            onRegisterScreen()
        }
    }
    override fun onStop(){
        super.onStop()
        isRegisterScreened=false
    }
    private fun checkId() {
        // The id is checked here as well as in IdTextWatcher, because the button can be tapped
        // before the id field was ever edited.
        if (findViewById<EditText>(R.id.account)!!.text.toString().isEmpty()) {
            val errorString = getString(R.string.social_register_error_id_empty)
            showError(errorString)
            return
        }

        // validate year
        if (findViewById<EditText>(R.id.year)!!.text.isNotEmpty()) {
            // The year must lie between YEAR_MIN and the current year minus YEAR_MIN_DIFF,
            // inclusive: a year seven before the current one passes, a year six before is
            // rejected, and so is 1930.
            val currentYear = Calendar.getInstance().get(Calendar.YEAR)
            val year = Integer.parseInt(findViewById<EditText>(R.id.year)!!.text.toString())
            if (currentYear - year < YEAR_MIN_DIFF || year < YEAR_MIN) {
                val errorString = getString(R.string.social_register_error_wrong_year, (currentYear - YEAR_MIN_DIFF).toString(), YEAR_MIN.toString())
                // This error appears as a toast instead of through showError, so the button stays
                // enabled.
                Toast.makeText(this, errorString, Toast.LENGTH_SHORT).show()
                return
            }
        }
        // The dialog is shown only after the local checks pass, so the early returns above need no
        // dismissal.
        dialog = DialogHelper.showProgressDialog(this, getString(R.string.social_register_loading))

        // 沒輸入暱稱，預設帶入帳號
        if (findViewById<EditText>(R.id.nickName)!!.text.toString().isEmpty()) {
            // The nickname is filled in before the request, so register later reads a non-empty
            // value.
            findViewById<EditText>(R.id.nickName)!!.setText(findViewById<EditText>(R.id.account)!!.text)
        }
        val params = RequestParams()
        params.put("uid", findViewById<EditText>(R.id.account)!!.text.toString())
        val account = BahamutAccount.getInstance(this)
        account.get("https://api.lanvotix.com.tw/user/v1/id_check.php", params, object :
            NewApiCallback(true) {
            override fun onError(errorObj: ApiErrorObj?) {
                DialogHelper.dismissProgressDialog(this@RegisterActivity, dialog)
                val errorMsg = errorObj?.message ?: getString(R.string.ba_register_failed)
                showError(errorMsg)
            }

            // The dialog is left open here, and register's callbacks dismiss it.
            override fun onSuccess(jsonObject: JsonObject?) {
                register()
            }

            override fun onFailure(exception: java.lang.Exception) {
                // The dialog is dismissed before the error is shown; showError also disables the
                // button until the id is edited again.
                DialogHelper.dismissProgressDialog(this@RegisterActivity, dialog)
                val errorMsg = getString(R.string.ba_something_wrong_try_again)
                showError(errorMsg)
            }
        })
    }

    private fun register() {
        // The token comes from the launching intent and may be null, in which case
        // SocialLoginHandler.register reports the failure through onRegisterFailed.
        val token = intent.getStringExtra("id_token")
        socialLogin.registerCallback = object : SocialLoginHandler.RegisterCallback {
            override fun onRegisterSuccess(idToken: String) {
                Toast.makeText(this@RegisterActivity, R.string.social_register_success, Toast.LENGTH_SHORT).show()
                val intent = android.content.Intent().apply { putExtra("id_token", idToken) }
                // The caller receives the token returned by the handler under the same id_token
                // key.
                setResult(Activity.RESULT_OK, intent)
                DialogHelper.dismissProgressDialog(this@RegisterActivity, dialog)
                finish()
            }

            // Left empty because this flow calls only register, which does not produce this
            // result.
            override fun onCheckAccountSuccess(canBind: Boolean, idToken: String, preId: String) {
            }

            override fun onRegisterFailed(message: String) {
                DialogHelper.dismissProgressDialog(this@RegisterActivity, dialog)
                showError(message)
            }
        }
        socialLogin.register(token, findViewById<EditText>(R.id.account)!!.text.toString(), findViewById<EditText>(R.id.year)!!.text.toString(), findViewById<EditText>(R.id.nickName)!!.text.toString())
    }

    /**
     * An empty text hides the hint and re-enables the button; any other text shows it and dims the
     * button to half opacity. Only IdTextWatcher passes an empty text.
     */
    private fun showError(hintText: String) {
        if (hintText.isEmpty()) {
            findViewById<TextView>(R.id.errorHint)!!.visibility = View.GONE
            findViewById<Button>(R.id.button)!!.isEnabled = true
            findViewById<Button>(R.id.button)!!.alpha = 1f
        } else {
            findViewById<Button>(R.id.button)!!.isEnabled = false
            findViewById<Button>(R.id.button)!!.alpha = 0.5f
            findViewById<TextView>(R.id.errorHint)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.errorHint)!!.text = hintText
        }
    }

    companion object {
        const val MIN_ID_LENGTH = 4
        const val MAX_ID_LENGTH = 12
        /**
         * Earliest birth year that is accepted.
         */
        const val YEAR_MIN = 1931
        /**
         * Smallest gap in years allowed between the birth year and the current year.
         */
        const val YEAR_MIN_DIFF = 7


        /**
         * Clears the id field's focus, then hides the soft keyboard for the window of the tapped
         * root view.
         */
        @JvmStatic
        private fun hideKeyboardOnRootClick(activity: RegisterActivity, view: View) {
            activity.findViewById<EditText>(R.id.account)!!.clearFocus()
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }

        @JvmStatic
        private fun onRegisterButtonClick(activity: RegisterActivity, view: View) {
            activity.checkId()
        }
    }

    /**
     * Created with the activity, before onCreate binds it to the root layout.
     */
    private val keyboardHelper = KeyboardHelper()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ba_activity_register)
        socialLogin = BahamutAccount.getInstance(this).socialLoginHandler
        title = getString(R.string.social_register_title)
        isRegisterScreened = intent.getBooleanExtra("is_register_screened",false)
        // The watcher is added before the prefill below, so a prefilled id is validated at once.
        findViewById<EditText>(R.id.account)!!.addTextChangedListener(IdTextWatcher())
        val preId = intent.getStringExtra("pre_id")
        // A pre_id that contains "bhsn" is not prefilled into either field.
        if (preId != null && !preId.contains("bhsn")) {
            findViewById<EditText>(R.id.account)!!.setText(preId)
            findViewById<EditText>(R.id.nickName)!!.setText(preId)
        }

        // 設定按鈕監聽器
        findViewById<Button>(R.id.button)!!.setOnClickListener { view -> onRegisterButtonClick(this, view) }
        // Tapping empty space in the root layout hides the keyboard.
        findViewById<ConstraintLayout>(R.id.root)!!.setOnClickListener { view -> hideKeyboardOnRootClick(this, view) }

        // 使用 KeyboardHelper 綁定鍵盤狀態監聽
        keyboardHelper.bindKeyboardListener(this, findViewById<ConstraintLayout>(R.id.root)!!, object : KeyboardHelper.IListener {
            // The button and hint are hidden while the keyboard is open, and shown again when it
            // closes.
            override fun onKeyboardOpen() {
                findViewById<Button>(R.id.button)!!.visibility = android.view.View.GONE
                findViewById<TextView>(R.id.registerHint)!!.visibility = android.view.View.GONE
            }

            override fun onKeyboardClose() {
                findViewById<Button>(R.id.button)!!.visibility = android.view.View.VISIBLE
                findViewById<TextView>(R.id.registerHint)!!.visibility = android.view.View.VISIBLE
                findViewById<EditText>(R.id.account)!!.clearFocus()
            }
        })
    }


    inner class IdTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        /**
         * The checks run in order and stop at the first failure: empty, first character not an
         * ASCII letter, then length outside 4 to 12. For example, "1abc" gets the pattern error,
         * "ab" the length error, and "abcd" clears the hint.
         */
        override fun afterTextChanged(editable: Editable) {
            if (editable.isEmpty()) {
                val errorString = getString(R.string.social_register_error_id_empty)
                showError(errorString)
                return
            }
            val word = editable[0].toString()
            if (!word.matches("[a-zA-Z]".toRegex())) {
                val errorString = getString(R.string.social_register_error_wrong_pattern)
                showError(errorString)
                return
            }
            if (editable.length < MIN_ID_LENGTH || editable.length > MAX_ID_LENGTH) {
                val errorString = getString(R.string.social_register_error_wrong_length)
                showError(errorString)
                return
            }

            // id validate success
            showError("")
        }
    }
}
