/*
 * Shows and dismisses one tagged progress dialog fragment for any Context that is, or wraps, a
 * FragmentActivity. showProgressDialog resolves the activity, lets createProgressDialog reuse the
 * fragment already registered under ProgressDialogFragment.TAG or build a new one, and shows it
 * under that tag. Callers keep the returned fragment and later hand it to dismissProgressDialog,
 * which resolves the activity the same way.
 */
package tw.com.lanvotix.android.account

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity
import tw.com.lanvotix.android.util.DevLog

class DialogHelper {


    companion object {


        /**
         * Returns null only for a null activity. Otherwise it returns the fragment found under the
         * tag, dismissed and given the new text, or a fresh instance. If the lookup throws
         * IllegalStateException, the error is logged and a fresh instance is returned instead.
         */
        private fun createProgressDialog(activity: FragmentActivity?, text: String): ProgressDialogFragment? {
            if (activity == null) return null
            try {
                val ft = activity.supportFragmentManager
                // The lock is the fragment manager itself, so concurrent callers for the same
                // activity run the find-or-reuse step one at a time.
                synchronized(ft) {
                    val frag = activity.supportFragmentManager.findFragmentByTag(ProgressDialogFragment.TAG)
                    return if (frag == null) {
                        ProgressDialogFragment.newInstance(text)
                    } else {
                        val df = frag as ProgressDialogFragment
                        // The reused fragment is dismissed before its text changes, and it is then
                        // returned so the caller can show it again under the same tag.
                        df.dismiss()
                        df.setText(text)
                        df
                    }
                }
            } catch (e: IllegalStateException) {
                DevLog.printStackTrace(e)
            }

            return ProgressDialogFragment.newInstance(text)
        }

        /**
         * Does nothing when either argument is null or when the context neither is nor wraps a
         * FragmentActivity. dismissAllowingStateLoss keeps the call from throwing after the
         * activity has saved its state.
         */
        fun dismissProgressDialog(context: Context?, progressDialog: ProgressDialogFragment?) {
            if (context == null || progressDialog == null) {
                return
            }
            if (context is FragmentActivity) {
                progressDialog.dismissAllowingStateLoss()
                return
            }
            val activity = getActivity(context)
            if (activity is FragmentActivity) {
                progressDialog.dismissAllowingStateLoss()
            }
        }

        /**
         * Walks the baseContext chain of nested ContextWrappers until it reaches an Activity. It
         * returns null when the chain ends at a context that is not a wrapper.
         */
        fun getActivity(context: Context?): Activity? {
            var context = context
            while (context is ContextWrapper) {
                if (context is Activity) {
                    return context
                }
                context = context.baseContext
            }
            return null
        }

        /**
         * A null text falls back to R.string.loading. Returns null when the context is null or
         * leads to no FragmentActivity, so callers may pass the result straight to
         * dismissProgressDialog.
         */
        fun showProgressDialog(context: Context?, text: String? = null): ProgressDialogFragment? {
            if (context == null) return null
            if (context is FragmentActivity) {
                val titleText = text ?: context.getString(R.string.loading)
                val dialogFragment = createProgressDialog(context, titleText)
                if (dialogFragment != null && !dialogFragment.isShowing()) {
                    dialogFragment.show(context.supportFragmentManager, ProgressDialogFragment.TAG)
                }
                return dialogFragment
            }
            val activity = getActivity(context)
            if (activity is FragmentActivity) {
                // The fallback string is read from the original context, while the dialog is
                // attached to the unwrapped activity.
                val titleText = text ?: context.getString(R.string.loading)
                val dialogFragment = createProgressDialog(activity, titleText)
                if (dialogFragment != null && !dialogFragment.isShowing()) {
                    dialogFragment.show(activity.supportFragmentManager, ProgressDialogFragment.TAG)
                }
                return dialogFragment
            }
            return null
        }

    }


}
