/*
 * Detects the soft keyboard opening and closing by watching the bottom edge of a root layout, and
 * offers static helpers that show or hide the input method. bindKeyboardListener stores the
 * activity and sets a threshold of one quarter of the screen height. It then attaches a
 * layout-change listener that updates isKeyboardShow and notifies an IListener, plus an
 * IListenerEx with the raw height change. showKeyboardIn and hideKeyboardIn use the stored
 * activity, so they do nothing before binding or after release. unBindKeyboardListener must
 * receive the same root that was bound.
 */
package tw.com.lanvotix.android.account

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.inputmethod.InputMethodManager
import unnamed.CompatHelper

/**
 * 鍵盤輔助類
 *
 */
class KeyboardHelper {

    /**
     * Called from the layout listener each time the root's bottom edge moves, not only when the
     * keyboard state flips.
     */
    interface IListener {
        fun onKeyboardOpen()
        fun onKeyboardClose()
    }

    /**
     * Also receives the new state and the bottom-edge difference right after each open or close
     * callback.
     */
    interface IListenerEx : IListener {
        fun onRootLayoutChange(isOpen: Boolean, heightTrans: Int)
    }

    /**
     * Threshold in pixels; bottom-edge growth at least this large counts as the keyboard closing.
     */
    private var keyboardHeight: Int = 0
    var isKeyboardShow: Boolean = false
        private set

    /**
     * Held only between bindKeyboardListener and release; while null, the instance show and hide
     * calls return at once.
     */
    private var activity: Activity? = null
    /**
     * Kept so that unbinding can remove exactly the listener instance that was added.
     */
    private var layoutListener: View.OnLayoutChangeListener? = null


    fun showKeyboardIn() {
        showKeyboard(activity, null)
    }

    fun hideKeyboardIn() {
        hideKeyboard(activity)
    }

    /**
     * Clears only the activity reference; the layout listener stays attached until
     * unBindKeyboardListener runs.
     */
    fun release() {
        activity = null
    }

    /**
     * Binding again overwrites layoutListener, so unbind the previous root first, or its listener
     * can no longer be removed.
     */
    fun bindKeyboardListener(activity: Activity, rootGroup: ViewGroup, listener: IListener?) {
        this.activity = activity
        keyboardHeight = getScreenHeight(activity) / 4
        layoutListener = View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            val heightTrans = bottom - oldBottom
            // Skips unchanged layouts and any layout where either bottom is 0, such as the first
            // pass before the view has a size.
            if (bottom != oldBottom && bottom != 0 && oldBottom != 0) {
                // Example: screen 2000 px gives a threshold of 500. A bottom going from 1200 to
                // 2000 (+800) reports close. Going from 2000 to 1200 (-800) reports open, and so
                // does a small growth such as +100.
                if (heightTrans >= keyboardHeight) {
                    //hideKeyboard
                    isKeyboardShow = false
                    listener?.onKeyboardClose()
                } else {
                    //showKeyboard
                    isKeyboardShow = true
                    listener?.onKeyboardOpen()
                }
                if (listener is IListenerEx) {
                    listener.onRootLayoutChange(isKeyboardShow, heightTrans)
                }
            }
        }
        rootGroup.addOnLayoutChangeListener(layoutListener)
    }

    fun unBindKeyboardListener(rootGroup: ViewGroup) {
        rootGroup.removeOnLayoutChangeListener(layoutListener)
    }

    @Suppress("DEPRECATION")
    private fun getScreenHeight(activity: Activity): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowBounds = activity.windowManager.currentWindowMetrics.bounds
            val insets = activity.windowManager.currentWindowMetrics.windowInsets.getInsetsIgnoringVisibility(
                WindowInsets.Type.systemBars())
            windowBounds.height() - CompatHelper.getTopInset(insets) - CompatHelper.getBottomInset(insets)
        } else {
            val metrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(metrics)
            metrics.heightPixels
        }
    }


    companion object {

        /**
         * 顯示鍵盤
         */

        @JvmOverloads
        fun showKeyboard(activity: Activity?, focusView: View? = null) {
            if (activity == null) return
            var currentView: View? = focusView
            if (currentView == null) {
                currentView = activity.currentFocus
            } else {
                currentView.requestFocus()
            }
            if (currentView == null) return

            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(currentView, InputMethodManager.SHOW_IMPLICIT)
        }

        /**
         * 隱藏鍵盤
         */
        @JvmOverloads
        fun hideKeyboard(activity: Activity?, keepFocus: Boolean = false) {
            if (activity == null) return
            val currentView = activity.currentFocus ?: return

            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentView.windowToken, 0)
            if (!keepFocus) {
                currentView.clearFocus()
            }
        }

        /**
         * 隱藏鍵盤
         */
        fun hideKeyboard(activity: Activity?, currentView: View?, keepFocus: Boolean) {
            if (activity == null || currentView == null) return

            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentView.windowToken, 0)
            if (!keepFocus) {
                currentView.clearFocus()
            }
        }
    }
}
