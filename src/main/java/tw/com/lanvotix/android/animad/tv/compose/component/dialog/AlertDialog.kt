package tw.com.lanvotix.android.animad.tv.compose.component.dialog

import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties

import tw.com.lanvotix.android.animad.tv.compose.component.button.TvActionButton
import tw.com.lanvotix.android.animad.tv.compose.theme.style.ActionButtonStyle
import tw.com.lanvotix.android.animad.tv.compose.theme.style.DialogStyle
import tw.com.lanvotix.android.animad.tv.constant.Color

import androidx.tv.material3.Text as SectionTitleText

/**
 * Default properties of the tv alert dialog: it can be dismissed by the back press
 * and its width is not bound to the platform default width.
 *
 * @see [AlertDialog]
 */
private val tvDialogProperties: DialogProperties = DialogProperties(
    dismissOnBackPress = true,
    usePlatformDefaultWidth = false
)

/**
 * @param text A text describing what the alert dialog is about.
 * @param modifier The modifier to be applied to the layout.
 *
 * @param title The title to be shown in the dialog. Optional.
 * @param titleColor The color of the title.
 * @param messageColor The color of the text.
 * @param confirmText The text of the confirm button, leave empty to hide.
 * @param cancelText The text of the cancel button, leave empty to hide.
 * @param buttonStyle The [TextStyle] of the action buttons.
 * @param onConfirm The callback when user picks the confirm button.
 * @param onCancel The callback when user picks the cancel button.
 * @param onDismissRequest A callback triggered when the dialog is requested to be dismissed.
 * @param properties [DialogProperties] for further customisation of this dialog's behavior.
 */
@Composable
fun TvAlertDialog(
    text: String,
    modifier: Modifier = Modifier,
    title: String = "",
    titleColor: ComposeColor = Color.White,
    messageColor: ComposeColor = Color.White,
    confirmText: String = "",
    cancelText: String = "",
    buttonStyle: TextStyle = ActionButtonStyle.Text.style,
    onConfirm: () -> Unit = {},
    onCancel: () -> Unit = {},
    onDismissRequest: () -> Unit = onCancel,
    properties: DialogProperties = tvDialogProperties
) = TvAlertDialog(
    modifier = modifier,
    title = title,
    titleColor = titleColor,
    content = {
        alertDialogMessageText(
            text = text,
            color = messageColor
        )
    },
    confirmText = confirmText,
    cancelText = cancelText,
    buttonStyle = buttonStyle,
    onConfirm = onConfirm,
    onCancel = onCancel,
    onDismissRequest = onDismissRequest,
    properties = properties
)

/**
 * @param modifier The modifier to be applied to the layout.
 *
 * @param title The title to be shown in the dialog. Optional.
 * @param titleColor The color of the title.
 * @param content A composable in body which used for user to describe something inside the dialog.
 * @param buttonStyle A same style applied to [confirmText] and [cancelText].
 * @param confirmText The text of the confirm button, leave empty to hide.
 * @param cancelText The text of the cancel button, leave empty to hide.
 * @param onConfirm The callback when user picks the confirm button.
 * @param onCancel The callback when user picks the cancel button.
 * @param onDismissRequest A callback triggered when the dialog is requested to be dismissed.
 * @param properties [DialogProperties] for further customisation of this dialog's behavior.
 */
@Composable
fun TvAlertDialog(
    modifier: Modifier = Modifier,
    title: String = "",
    titleColor: ComposeColor = Color.White,
    content: @Composable () -> Unit,
    confirmText: String = "",
    cancelText: String = "",
    buttonStyle: TextStyle = ActionButtonStyle.Text.style,
    onConfirm: () -> Unit = {},
    onCancel: () -> Unit = {},
    onDismissRequest: () -> Unit = onCancel,
    properties: DialogProperties = tvDialogProperties
) {
    // Open state lives only in this composition and starts true. Once a button or dismiss sets it
    // false, the dialog stays hidden until this call leaves and re-enters composition. Changes to
    // the caller's own state do not reopen it.
    val tvAlertDialogOpen = remember { mutableStateOf(true) }
    // When closed, no AlertDialog is composed at all, so nothing stays focused or visible.
    if (tvAlertDialogOpen.value) {
        // A back press or outside dismiss runs onDismissRequest, which defaults to onCancel. So by
        // default it behaves like the cancel button. The 480×160 dp minimum comes before the
        // caller's modifier, so an explicit caller size still takes effect.
        AlertDialog(
            onDismissRequest = {
                tvAlertDialogOpen.dismissThenInvokeConfirm(onDismissRequest)
            },
            confirmButton = {
                tvAlertDialogOpen.alertDialogConfirmButton(
                    text = confirmText,
                    style = buttonStyle,
                    onNegateDismiss = onConfirm
                )
            },
            modifier = Modifier
                .defaultMinSize(minWidth = 480.dp, minHeight = 160.dp)
                .then(modifier),
            dismissButton = {
                tvAlertDialogOpen.alertDialogCancelButton(
                    text = cancelText,
                    style = buttonStyle,
                    onCancel = onCancel
                )
            },
            title = {
                tvAlertDialogOpen.alertDialogTitleText(title, textColor = titleColor)
            },
            text = content,
            shape = DialogStyle.AlertDialogCornerShape,
            containerColor = Color.Bunker,
            properties = properties
        )
    }
}

/**
 * Body text is 18sp with 1sp letter spacing, a step below the 20sp title.
 */
@Composable
private fun alertDialogMessageText(text: String, color: ComposeColor) {
    SectionTitleText(text, color = color, fontSize = 18.sp, letterSpacing = 1.sp)

}

/**
 * An empty title leaves the title slot blank rather than showing an empty line.
 */
@Composable
private fun MutableState<Boolean>.alertDialogTitleText(text: String, textColor: ComposeColor) {
    if (text.isNotEmpty()) SectionTitleText(text, color = textColor, fontSize = 20.sp)

}

@Composable
private fun MutableState<Boolean>.alertDialogConfirmButton(
    text: String,
    style: TextStyle,
    onNegateDismiss: () -> Unit
) {
    // An empty confirm text composes no button, so the dialog can show cancel only, or no buttons
    // at all.
    if (text.isNotEmpty()) {
        // The click hides the dialog first and only then runs onConfirm.
        DialogButton(
            text = text,
            style = style,
            onClick = { dismissThenInvokeInner(onNegateDismiss) }
        )
    }
}

@Composable
private fun MutableState<Boolean>.alertDialogCancelButton(
    text: String,
    style: TextStyle,
    onCancel: () -> Unit
) {
    // An empty cancel text composes no cancel button.
    if (text.isNotEmpty()) {
        DialogButton(
            text = text,
            style = style,
            onClick = { dismissThenInvokeCancel(onCancel) }
        )
    }
}

/**
 * Public so other dialogs can reuse the same action-button look outside TvAlertDialog.
 */
@Composable
fun DialogButton(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = ActionButtonStyle.Text.style,
    onClick: () -> Unit = {}
) {
    TvActionButton(
        text = text,
        onClick = onClick,
        modifier = modifier,
        textStyle = style
    )
}

/**
 * The state is set false before the callback runs. If the callback throws, the dialog is already
 * marked closed. The callback also never sees the dialog as still open.
 */
private fun MutableState<Boolean>.dismissThenInvokeConfirm(action: () -> Unit) {
    value = false
    action()
}

/**
 * Same order as above: hide first, then run the action.
 */
private fun MutableState<Boolean>.dismissThenInvokeInner(action: () -> Unit) {
    value = false
    action()
}

/**
 * Same order as above: hide first, then run the action.
 */
private fun MutableState<Boolean>.dismissThenInvokeCancel(action: () -> Unit) {
    value = false
    action()
}
