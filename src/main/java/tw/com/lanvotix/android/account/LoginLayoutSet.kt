/*
 * Switches one ConstraintLayout between login, register and two-step forms by applying
 * ConstraintSets captured from its starting state. init must run first: it stores the root, clones
 * it three times and changes visibilities in the two-step and register copies. The to...Layout
 * methods then apply one set and update the action button and social-hint texts.
 */
package tw.com.lanvotix.android.account

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

class LoginLayoutSet {
    /**
     * An unchanged snapshot taken in init, so toAccountLayout restores the visibility and
     * constraints the root had at that moment.
     */
    private val loginSet = ConstraintSet()
    private val registerSet = ConstraintSet()
    private val twoStepSet = ConstraintSet()
    lateinit var root: ConstraintLayout

    /**
     * The result is truncated, for example 140 dp at density 2.625 gives 367.5, which becomes 367
     * px.
     */
    private fun dp2px(context: Context, dp: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.resources.displayMetrics
        ).toInt()
    }

    /**
     * Must be called before any to...Layout method, because root is lateinit and reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    fun init(root: ConstraintLayout) {
        this.root = root
        loginSet.clone(root)

        twoStepSet.clone(root)
        twoStepSet.setVisibility(R.id.twoStep, View.VISIBLE)
        twoStepSet.setVisibility(R.id.email, View.GONE)

        registerSet.clone(root)
        registerSet.setVisibility(R.id.email, View.VISIBLE)
        registerSet.setVisibility(R.id.account, View.GONE)
        registerSet.setVisibility(R.id.password, View.GONE)
        registerSet.setVisibility(R.id.passwordEyes, View.GONE)
        registerSet.setVisibility(R.id.rememberId, View.GONE)
        registerSet.setVisibility(R.id.rememberIdText, View.GONE)
        registerSet.setVisibility(R.id.forgotPassword, View.GONE)
        registerSet.setVisibility(R.id.login, View.VISIBLE)
        registerSet.setVisibility(R.id.register, View.INVISIBLE)
        registerSet.setVisibility(R.id.errorHint, View.GONE)

        registerSet.setVisibility(R.id.registerHint, View.VISIBLE)
        // This margin applies only while the view that action's top is anchored to is GONE; 140 dp
        // is converted to pixels once, at init.
        registerSet.setGoneMargin(R.id.action, ConstraintSet.TOP, dp2px(root.context, 140f))
    }

    fun toAccountLayout() {
        loginSet.applyTo(root)

        root.findViewById<Button>(R.id.action)!!.text = root.context.getString(R.string.ba_login)
        root.findViewById<TextView>(R.id.useSocialHint)!!.text =
            root.context.getString(R.string.ba_social_login_hint)
    }

    fun toRegisterLayout() {
        registerSet.applyTo(root)

        root.findViewById<Button>(R.id.action)!!.text =
            root.context.getString(R.string.ba_sign_up)
        root.findViewById<TextView>(R.id.useSocialHint)!!.text =
            root.context.getString(R.string.ba_social_register_hint)
        // Clears focus from the inputs the register form hides or does not use, so an invisible
        // field does not keep focus or the keyboard.
        root.findViewById<EditText>(R.id.password)!!.clearFocus()
        root.findViewById<EditText>(R.id.twoStep)!!.clearFocus()
        root.findViewById<EditText>(R.id.account)!!.clearFocus()
    }

    fun toTwoStepLayout() {
        // Shows the twoStep field and hides email; every other view keeps the state it had when
        // init ran.
        twoStepSet.applyTo(root)

        root.findViewById<TextView>(R.id.useSocialHint)!!.text =
            root.context.getString(R.string.ba_social_login_hint)
        root.findViewById<Button>(R.id.action)!!.text = root.context.getString(R.string.ba_login)
    }
}
