/*
 * Each public helper picks a message, button labels and callbacks, then forwards to `show`, which
 * puts a TvAlertDialog in a new ComposeView on the parent. A label id of 0 means that button gets
 * an empty string as its text. Either answer first schedules the view's removal, then runs the
 * caller's Runnable if one was given.
 */
package tw.com.lanvotix.android.animad.tv.ui

import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.compose.ui.platform.ComposeView

import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.tv.compose.component.dialog.TvAlertDialog
import tw.com.lanvotix.android.animad.tv.compose.theme.TvAppTheme

/**
 * The TV player's alert dialogs. Each one is a ComposeView added to the player's frame and removed
 * once a button or back answers it.
 */
object TvPlaybackAlertDialogHelper {

    @JvmStatic
    fun showResolutionRestrictionDialog(parent: ViewGroup, onLeave: Runnable) =
        show(parent, R.string.dialog_message_resolution_restriction, cancelText = R.string.dialog_button_leave, onCancel = onLeave)

    @JvmStatic
    fun showAutoPlayNextConfirmDialog(parent: ViewGroup, onConfirm: Runnable) =
        show(parent, R.string.tvplay_auto_play_next_ask_for_break, R.string.dialog_button_confirm, R.string.dialog_button_cancel, onConfirm)

    @JvmStatic
    fun showIpForbiddenDialog(parent: ViewGroup, onBack: Runnable) =
        show(parent, R.string.dialog_message_ip_forbidden, cancelText = R.string.dialog_button_back, onCancel = onBack)

    @JvmStatic
    fun showR18LoginNoticeDialog(parent: ViewGroup, onConfirm: Runnable, onCancel: Runnable) =
        show(parent, R.string.dialog_message_r18_restriction, R.string.dialog_button_confirm, R.string.dialog_button_cancel, onConfirm, onCancel)

    private fun show(
        parent: ViewGroup,
        @StringRes message: Int,
        @StringRes confirmText: Int = 0,
        @StringRes cancelText: Int = 0,
        onConfirm: Runnable? = null,
        onCancel: Runnable? = null
    ) {
        val context = parent.context
        val view = ComposeView(context)
        // Posting defers the removal until the current click or key event returns, so the
        // ComposeView is not detached from inside its own event dispatch.
        val close = { parent.post { parent.removeView(view) } }
        view.setContent {
            TvAppTheme {
                // `close()` runs before the callback, but because the removal is posted, the
                // callback still runs while the dialog is attached.
                TvAlertDialog(
                    text = context.getString(message),
                    confirmText = if (confirmText != 0) context.getString(confirmText) else "",
                    cancelText = if (cancelText != 0) context.getString(cancelText) else "",
                    onConfirm = { close(); onConfirm?.run() },
                    onCancel = { close(); onCancel?.run() }
                )
            }
        }
        parent.addView(view)
    }
}
