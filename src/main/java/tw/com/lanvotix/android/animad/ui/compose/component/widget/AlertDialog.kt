/*
 * Builds the app's Material 3 alert dialogs from one shared style object. The content-slot
 * AlertDialog is the core: it reads background, shape and minimum size from DialogStyleDefault and
 * passes title, body and buttons to the Material AlertDialog. The text overload wraps its string
 * in a Text and delegates to the core, and ConfirmDialog delegates to the text overload with
 * localized button labels. Buttons go through DialogButton to ActionButton, and any button or
 * title whose text is empty is not drawn.
 */
package tw.com.lanvotix.android.animad.ui.compose.component.widget

import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.ui.theme.style.DialogStyleDefault

/**
 * 提醒對話框，內容由 [content] 提供
 *
 * @param title 標題文字（空字串則不顯示）
 * @param titleSize 標題文字大小
 * @param titleColor 標題文字顏色
 * @param fontWeight 標題字重
 * @param content 對話框的內容 UI
 * @param confirmText 確認按鈕文字（空字串則不顯示）
 * @param cancelText 取消按鈕文字（空字串則不顯示）
 * @param buttonTextColor 按鈕文字顏色
 * @param onConfirm 點擊確認按鈕時的動作
 * @param onCancel 點擊取消按鈕時的動作
 * @param onDismissRequest 以按鈕以外的方式關閉時的動作，預設同 [onCancel]
 * @param properties 對話框屬性
 */
@Composable
fun AlertDialog(
    title: String = "",
    titleSize: TextUnit = DialogStyleDefault.Title.size,
    titleColor: Color = DialogStyleDefault.Title.color,
    fontWeight: FontWeight? = DialogStyleDefault.Title.fontWeight,
    content: @Composable () -> Unit,
    confirmText: String = "",
    cancelText: String = "",
    buttonTextColor: Color = DialogStyleDefault.Button.textColor,
    onConfirm: () -> Unit = {},
    onCancel: () -> Unit = {},
    onDismissRequest: () -> Unit = onCancel,
    properties: DialogProperties = DialogStyleDefault.properties,
    modifier: Modifier = Modifier
) {
    // These style values are not parameters, so every dialog built here shares the same
    // background, corner shape and minimum size.
    val backgroundColor = DialogStyleDefault.backgroundColor
    val cornerShape = DialogStyleDefault.cornerShape
    val minWidth = DialogStyleDefault.minWidth
    val minHeight = DialogStyleDefault.minHeight
    // The minimum size and the 24dp horizontal padding come before then(modifier), so a caller's
    // modifier is added after them in the chain and cannot take them away. If both button labels
    // are empty, the dialog has no buttons and can only be left through onDismissRequest, which is
    // onCancel unless the caller passes another action.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        modifier = Modifier
            .defaultMinSize(minWidth = minWidth, minHeight = minHeight)
            .padding(horizontal = 24.dp)
            .then(modifier),
        title = { AlertDialogTitleText(title, titleSize, titleColor, fontWeight) },
        text = content,
        confirmButton = {
            if (confirmText.isNotEmpty()) DialogButton(confirmText, textColor = buttonTextColor, onClick = { onConfirm() })
        },
        dismissButton = {
            if (cancelText.isNotEmpty()) DialogButton(cancelText, textColor = buttonTextColor, onClick = { onCancel() })
        },
        shape = cornerShape,
        containerColor = backgroundColor,
        properties = properties
    )
}

/**
 * 提醒對話框，內容為一段文字
 *
 * @param text 內容文字
 * @param textSize 內容文字大小
 * @param textColor 內容文字顏色
 * @param lineHeight 內容文字行高
 * @param title 標題文字（空字串則不顯示）
 * @param titleSize 標題文字大小
 * @param titleColor 標題文字顏色
 * @param confirmText 確認按鈕文字（空字串則不顯示）
 * @param cancelText 取消按鈕文字（空字串則不顯示）
 * @param buttonTextColor 按鈕文字顏色
 * @param onConfirm 點擊確認按鈕時的動作
 * @param onCancel 點擊取消按鈕時的動作
 * @param onDismissRequest 以按鈕以外的方式關閉時的動作，預設同 [onCancel]
 * @param properties 對話框屬性
 */
@Composable
fun AlertDialog(
    text: String,
    textSize: TextUnit = DialogStyleDefault.Content.size,
    textColor: Color = DialogStyleDefault.Content.color,
    lineHeight: TextUnit = DialogStyleDefault.Content.lineHeight,
    title: String = "",
    titleSize: TextUnit = DialogStyleDefault.Title.size,
    titleColor: Color = DialogStyleDefault.Title.color,
    confirmText: String = "",
    cancelText: String = "",
    buttonTextColor: Color = DialogStyleDefault.Button.textColor,
    onConfirm: () -> Unit = {},
    onCancel: () -> Unit = {},
    onDismissRequest: () -> Unit = onCancel,
    properties: DialogProperties = DialogStyleDefault.properties,
    modifier: Modifier = Modifier
) {
    // This overload has no fontWeight parameter, so the title always uses
    // DialogStyleDefault.Title.fontWeight through the core overload's default. For example,
    // AlertDialog(text = "x") shows only the body text, with no title and no buttons.
    AlertDialog(
        title = title,
        titleSize = titleSize,
        titleColor = titleColor,
        content = { Text(text, color = textColor, fontSize = textSize, lineHeight = lineHeight) },
        confirmText = confirmText,
        cancelText = cancelText,
        buttonTextColor = buttonTextColor,
        onConfirm = onConfirm,
        onCancel = onCancel,
        onDismissRequest = onDismissRequest,
        properties = properties,
        modifier = modifier
    )
}

/**
 * Two-button dialog whose labels default to string resources read during composition. Both buttons
 * therefore show unless the caller passes an empty label.
 */
@Composable
fun ConfirmDialog(
    text: String,
    title: String = "",
    confirmText: String = stringResource(id = R.string.dialog_button_confirm),
    cancelText: String = stringResource(id = R.string.dialog_button_cancel),
    onConfirm: () -> Unit = {},
    onCancel: () -> Unit = {}
) {
    // onDismissRequest is not passed here, so dismissing without a button falls back to onCancel.
    AlertDialog(text = text, title = title, confirmText = confirmText, cancelText = cancelText, onConfirm = onConfirm, onCancel = onCancel)
}

@Preview
@Composable
private fun ConfirmDialogPreview() {
    // Sample text plus the app-name resource as the title, with the default confirm and cancel
    // labels.
    ConfirmDialog(text = "確認訊息", title = stringResource(id = R.string.animad))
}

@Composable
fun DialogButton(
    text: String,
    textSize: TextUnit = DialogStyleDefault.Button.textSize,
    textColor: Color = DialogStyleDefault.Button.textColor,
    onClick: () -> Unit = {},
    modifier: Modifier = Modifier,
    textModifier: Modifier = Modifier
) {
    // The 4dp padding is chained after the caller's modifier, so it sits inside any size or
    // background the caller set.
    ActionButton(text, textSize, textColor, onClick, modifier.padding(4.dp), textModifier)
}

@Composable
private fun AlertDialogTitleText(
    text: String,
    size: TextUnit,
    color: Color,
    weight: FontWeight?
) {
    // An empty title composes nothing in the title slot, although the slot itself is still
    // supplied to the Material dialog.
    if (text.isNotEmpty()) {
        Text(text, color = color, fontSize = size, fontWeight = weight)
    }
}
