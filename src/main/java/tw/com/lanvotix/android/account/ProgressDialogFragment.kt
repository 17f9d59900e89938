/*
 * Shows a non-cancelable progress dialog whose text comes from setText or the title argument, and
 * which closes itself after ten seconds unless dismissed first. show adds the fragment with a
 * state-loss-tolerant commit and starts the timer, and onDestroyView disposes it so it never
 * outlives the view.
 */
package tw.com.lanvotix.android.account

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class ProgressDialogFragment : DialogFragment() {

    /**
     * Timer subscription that closes this dialog automatically
     */
    private var autoCloseDs: Disposable? = null
    private var text: String? = null
    private var textView: TextView? = null

    /**
     * Pass false when the host's state may already be saved, so dismissAllowingStateLoss avoids
     * the exception dismiss would throw.
     */
    fun dismiss(isResume: Boolean) {
        if (isResume) {
            dismiss()
        } else {
            dismissAllowingStateLoss()
        }
    }

    fun isShowing(): Boolean {
        return dialog?.isShowing ?: false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity)
        val inflater = activity!!.layoutInflater
        @SuppressLint("InflateParams") val view = inflater.inflate(R.layout.ba_fragment_progress, null)
        textView = view.findViewById(R.id.text)
        // Text set through setText before creation wins; the title argument is used only when that
        // is empty.
        if (TextUtils.isEmpty(text)) {
            if (!TextUtils.isEmpty(arguments!!.getString(KEY_TITLE))) {
                text = arguments!!.getString(KEY_TITLE);
            }
        }
        textView?.text = text
        builder.setView(view)
        // Back presses and outside touches cannot close it, so only dismiss or the timer does.
        isCancelable = false
        return builder.create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        stopAutoClose()
    }

    fun setText(text: String?) {
        this.text = text
        textView?.text = this.text
    }

    /**
     * Stores the text without touching textView, so it appears only when the dialog is next
     * created; getString needs the fragment attached.
     */
    fun setText(textRes: Int) {
        this.text = getString(textRes)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // An already added fragment is not added twice, which also keeps a second timer from
        // starting.
        if (isAdded) {
            return
        }

        // If any of the caught exceptions is thrown, the dialog is not added, no timer starts and
        // nothing reports it.
        try {
            //direct assign mDismissed and mShownByMe
            val dismissedField = DialogFragment::class.java.getDeclaredField("mDismissed")
            val shownByMeField = DialogFragment::class.java.getDeclaredField("mShownByMe")

            dismissedField.isAccessible = true
            shownByMeField.isAccessible = true

            dismissedField.setBoolean(this, false)
            shownByMeField.setBoolean(this, true)

            dismissedField.isAccessible = false
            shownByMeField.isAccessible = false

            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
            startAutoClose()
        } catch (e: NoSuchFieldException) {

        } catch (e: IllegalAccessException) {

        } catch (e: IllegalStateException) {

        }

    }

    private fun startAutoClose() {
        // The subscribe handlers are empty, so dismiss runs through doOnComplete and any errors
        // are ignored.
        this.autoCloseDs = Observable.timer(10L, TimeUnit.SECONDS).doOnComplete {
            dismiss()
        }.subscribe({ }, { })
    }

    private fun stopAutoClose() {
        autoCloseDs?.dispose()
        autoCloseDs = null
    }

    companion object {
        const val KEY_TITLE = "title"
        val TAG = "ProgressDialogFragment"

        @JvmOverloads
        fun newInstance(text: String? = ""): ProgressDialogFragment {
            val fragment = ProgressDialogFragment()
            val args = Bundle()
            args.putString(KEY_TITLE, text)
            fragment.arguments = args
            return fragment
        }
    }
}
