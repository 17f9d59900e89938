/*
 * Shows a four-digit parent PIN dialog in one of three modes (setup, verify, reset), with the
 * current mode, the typed values and the shown error all held in remembered local state. Each
 * field's change handler limits the PIN length and clears the local error. The confirm button
 * checks the length first and only then passes the entry to the matching caller callback. The
 * caller reports a failure back through errorMessage, and an effect copies it into the local
 * error. The three body composables only render what the dialog passes in, and they share its
 * single FocusRequester, which the dialog asks for focus each time the mode changes.
 */
package tw.com.lanvotix.android.animad.tv.compose.component.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.tv.compose.component.button.TvActionButton
import tw.com.lanvotix.android.animad.tv.compose.theme.TvAppTheme
import tw.com.lanvotix.android.animad.tv.compose.theme.style.DialogStyle
import tw.com.lanvotix.android.animad.tv.constant.Color

/**
 * The most characters each PIN field accepts and the exact length confirm requires: typing a fifth
 * digit after "1234" gives "12345", length 5, so the change is dropped and "1234" stays.
 */
private const val PINCODE_LENGTH = 4
/**
 * These private modes equal the public PARENT_MODE_STATE_* values one for one, so a caller passing
 * a public constant as initialMode matches these branches.
 */
private const val STATE_SETUP = -1
private const val STATE_VERIFY = 0
private const val STATE_RESET = 1

/**
 * The public mode values callers pass as initialMode; they must keep the same numbers as the
 * private ones above, or no when branch matches and the dialog shows no title and no body.
 */
const val PARENT_MODE_STATE_SETUP = -1
const val PARENT_MODE_STATE_VERIFY = 0
const val PARENT_MODE_STATE_RESET = 1

/**
 * Holds its whole state internally and reports only through the callbacks. initialMode and
 * errorMessage only seed remembered state, so a later initialMode is ignored while the dialog
 * stays in composition. When isDialogLaunchFromMemberCenter is false, the disable checkbox is
 * never shown, so a verify confirm always goes to onVerifyConfirm.
 */
@Composable
fun ParentModeVerifyDialog(
    errorMessage: String,
    onVerifyConfirm: (String) -> Unit,
    onResetConfirm: (password: String, pin: String) -> Unit,
    onDisableConfirm: (String) -> Unit,
    onSetupConfirm: (String) -> Unit = {},
    onDismiss: () -> Unit,
    initialMode: Int = STATE_VERIFY,
    isDialogLaunchFromMemberCenter: Boolean = true,
) {
    // Read from initialMode on the first composition only; after that, only the reset button,
    // cancel and back change it.
    var mode by remember { mutableIntStateOf(initialMode) }
    // Setup and verify both use this one value, while reset keeps its PIN in resetPin, so leaving
    // reset mode returns to verify with the earlier verify digits still in place.
    var pin by remember { mutableStateOf("") }
    var resetPassword by remember { mutableStateOf("") }
    var resetPin by remember { mutableStateOf("") }
    // Seeded with errorMessage so a message given at first composition shows on the first frame,
    // as in the error preview; every accepted edit clears it.
    var localError by remember { mutableStateOf(errorMessage) }
    // Counts the entries handed to the caller, whose answer may repeat the last message.
    var submitCount by remember { mutableIntStateOf(0) }
    // Nothing in this function sets these flags, so with the value false each field uses
    // PasswordVisualTransformation and masks its text.
    var showPinPassword by remember { mutableStateOf(false) }
    var showResetPassword by remember { mutableStateOf(false) }
    var showResetPinPassword by remember { mutableStateOf(false) }
    // Set only by the checkbox in the verify body; on a valid verify confirm it sends the PIN to
    // onDisableConfirm instead of onVerifyConfirm.
    var isCheckChecked by remember { mutableStateOf(false) }

    // Keyed on the string's value and on each entry handed to the caller, so a failed entry shows
    // the caller's message even when it is the same as the last one, which no longer changes the
    // string. Between entries, the same message passed again does not bring back an error the user
    // has typed away. An empty message never clears the local one.
    LaunchedEffect(errorMessage, submitCount) {
        if (errorMessage.isNotEmpty()) localError = errorMessage
    }

    // A mode outside the three constants gets an empty title here and no body below.
    val dialogTitle = when (mode) {
        STATE_VERIFY -> "輸入家長密碼"
        STATE_SETUP -> "設定家長密碼"
        STATE_RESET -> "重設家長密碼"
        else -> ""
    }

    // One requester for all three bodies; each body attaches it to exactly one field.
    val inputFocusRequester = remember { FocusRequester() }

    // Back presses arrive through onDismissRequest, which handles reset mode separately. With the
    // platform default width turned off, the column's fixed 340dp width sets the dialog's size.
    Dialog(
        onDismissRequest = {
            // 重設模式時返回驗證模式，否則關閉
            if (mode == STATE_RESET) {
                // Back in reset mode returns to verify rather than closing. It clears both reset
                // fields and the error so a later visit to reset starts empty.
                mode = STATE_VERIFY
                localError = ""
                resetPassword = ""
                resetPin = ""
            } else {
                onDismiss()
            }
        },
        properties = DialogProperties(
            dismissOnBackPress = true,
            usePlatformDefaultWidth = false
        )
    ) {
        // Runs in the dialog's content on every mode switch. It relies on each of the three
        // bodies attaching inputFocusRequester to one field, so mode must stay one of the three
        // constants.
        LaunchedEffect(mode) {
            inputFocusRequester.requestFocus()
        }

        // Fixed width, with the title, body and button row stacked from the top.
        Column(
            modifier = Modifier
                .width(340.dp)
                .background(
                    color = Color.BlackRust,
                    shape = DialogStyle.AlertDialogCornerShape
                )
                .padding(horizontal = 32.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Dialog Title
            Text(
                text = dialogTitle,
                color = Color.White,
                fontSize = 28.sp
            )
            Spacer(Modifier.height(16.dp))

            // Content
            when (mode) {
                // A change longer than four characters is dropped whole rather than cut short:
                // pasting "123456" into an empty field leaves the PIN empty. Only the length is
                // checked here, so non-digit input depends on the keyboard type alone.
                STATE_SETUP -> SetupBody(
                    pin = pin,
                    onPinChange = {
                        if (it.length <= PINCODE_LENGTH) {
                            pin = it
                            localError = ""
                        }
                    },
                    showPinPassword = showPinPassword,
                    errorMessage = localError.ifEmpty { null },
                    inputFocusRequester = inputFocusRequester
                )
                // Same four-character rule as setup, writing into the shared pin.
                STATE_VERIFY -> VerifyBody(
                    verifyPassword = pin,
                    onPasswordChange = {
                        if (it.length <= PINCODE_LENGTH) {
                            pin = it
                            localError = ""
                        }
                    },
                    showPassword = showPinPassword,
                    errorMessage = localError.ifEmpty { null },
                    isCheckboxChecked = isCheckChecked,
                    onCheckedChange = { isCheckChecked = it },
                    isDialogLaunchFromMemberCenter = isDialogLaunchFromMemberCenter,
                    inputFocusRequester = inputFocusRequester
                )
                // The account password has no length limit; only the new PIN is capped.
                STATE_RESET -> ResetBody(
                    resetPassword = resetPassword,
                    onResetPasswordChange = {
                        resetPassword = it
                        localError = ""
                    },
                    showResetPassword = showResetPassword,
                    pin = resetPin,
                    onPinChange = {
                        if (it.length <= PINCODE_LENGTH) {
                            resetPin = it
                            localError = ""
                        }
                    },
                    showPinPassword = showResetPinPassword,
                    errorMessage = localError.ifEmpty { null },
                    inputFocusRequester = inputFocusRequester
                )
            }
            Spacer(Modifier.height(18.dp))

            // Action Button
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Only verify mode offers the way into reset. Entering it clears the reset fields
                // and the error, so input left from an earlier visit is not shown.
                if (mode == STATE_VERIFY) {
                    TvActionButton(
                        text = "重設密碼",
                        onClick = {
                            mode = STATE_RESET
                            localError = ""
                            resetPassword = ""
                            resetPin = ""
                        },
                        textStyle = TextStyle(fontSize = 14.sp)
                    )
                }
                // The weighted spacer takes the free width, pushing cancel and confirm to the end
                // of the row.
                Spacer(Modifier.weight(1f))
                // Cancel follows the same rule as back: in reset it returns to verify, otherwise
                // it calls onDismiss.
                TvActionButton(
                    text = "取消",
                    onClick = {
                        if (mode == STATE_RESET) {
                            mode = STATE_VERIFY
                            localError = ""
                            resetPassword = ""
                            resetPin = ""
                        } else {
                            onDismiss()
                        }
                    },
                    textStyle = TextStyle(fontSize = 14.sp)
                )
                // Each mode checks its own input and either sets a local error or counts the entry
                // and calls one callback.
                TvActionButton(
                    text = "確定",
                    onClick = {
                        // 依目前模式檢查輸入後回呼
                        when (mode) {
                            STATE_SETUP -> {
                                // A short entry such as "123" sets the length error and empties
                                // the field so the user types all four digits again.
                                if (pin.length != PINCODE_LENGTH) {
                                    localError = "密碼需為4位數字，請重新輸入"
                                    pin = ""
                                } else {
                                    // Counted before the callback: if the caller answers "wrong"
                                    // to two entries in a row, the message string does not change,
                                    // but submitCount going from 1 to 2 restarts the error effect,
                                    // which shows it again.
                                    submitCount++
                                    onSetupConfirm(pin)
                                }
                            }
                            STATE_VERIFY -> {
                                // Same length check as setup before either verify callback is
                                // called.
                                if (pin.length != PINCODE_LENGTH) {
                                    localError = "密碼需為4位數字，請重新輸入"
                                    pin = ""
                                } else if (isCheckChecked) {
                                    submitCount++
                                    onDisableConfirm(pin)
                                } else {
                                    submitCount++
                                    onVerifyConfirm(pin)
                                }
                            }
                            STATE_RESET -> {
                                // The account password is checked before the PIN, so only one
                                // error shows at a time. An empty password keeps the typed PIN,
                                // while a PIN of the wrong length is cleared.
                                if (resetPassword.isEmpty()) {
                                    localError = "請輸入您的星塵會員密碼"
                                } else if (resetPin.length != PINCODE_LENGTH) {
                                    localError = "密碼需為4位數字，請重新輸入"
                                    resetPin = ""
                                } else {
                                    submitCount++
                                    onResetConfirm(resetPassword, resetPin)
                                }
                            }
                        }
                    },
                    textStyle = TextStyle(fontSize = 14.sp)
                )
            }
        }
    }
}

// ========== Comp ==========
@Composable
private fun InlineErrorText(errorMessage: String?) {
    // A null or empty message renders nothing, not even the spacer, so no space is kept below the
    // field.
    if (!errorMessage.isNullOrEmpty()) {
        Spacer(Modifier.height(4.dp))
        Text(
            text = errorMessage,
            fontSize = 12.sp,
            color = Color.Red
        )
    }
}

// ========== Body ==========
@Composable
private fun PasswordInputRow(
    value: String,
    onValueChange: (String) -> Unit,
    showPassword: Boolean,
    label: String,
    keyboardType: KeyboardType,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier, including any focusRequester, goes on this wrapping Box, while the
    // text field fills the Box's width.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Single-line field with white text, border and cursor. The keyboard type only hints at
        // the input kind and does not filter characters.
        OutlinedTextField(
            modifier = Modifier.fillMaxWidth(),
            value = value,
            onValueChange = onValueChange,
            placeholder = {
                Text(
                    text = label,
                    fontSize = 16.sp,
                    color = Color.Ghost,
                    modifier = Modifier.padding(start = 8.dp),
                )
            },
            prefix = {},
            visualTransformation = if (showPassword)
                VisualTransformation.None
            else
                PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
            singleLine = true,
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = Color.White,
                unfocusedTextColor = Color.White,
                cursorColor = Color.White,
                focusedBorderColor = Color.White,
                unfocusedBorderColor = Color.Edward
            )
        )
    }
}

/**
 * Emits a Column and then, optionally, a Row at the caller's level, so both stack directly inside
 * the dialog's Column. Any checkbox tick is handed up through onCheckedChange and never stored
 * here.
 */
@Composable
private fun VerifyBody(
    verifyPassword: String,
    onPasswordChange: (String) -> Unit,
    showPassword: Boolean,
    errorMessage: String?,
    isCheckboxChecked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    isDialogLaunchFromMemberCenter: Boolean,
    inputFocusRequester: FocusRequester,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Pin 輸入
        PasswordInputRow(
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(inputFocusRequester),
            value = verifyPassword,
            onValueChange = onPasswordChange,
            showPassword = showPassword,
            label = "輸入4位數PIN碼",
            keyboardType = KeyboardType.NumberPassword
        )
        // 錯誤訊息
        InlineErrorText(errorMessage)
    }
    // 關閉家長模式
    if (isDialogLaunchFromMemberCenter) {
        // The checkbox section appears only when isDialogLaunchFromMemberCenter is true.
        Spacer(Modifier.height(16.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Remembered inside the row, so focus tracking resets whenever the row leaves
            // composition, for example when the mode leaves verify.
            var isFocused by remember { mutableStateOf(false) }
            // Focus brightens the box colors and scales it by 1.04, a 20dp box drawing at about
            // 20.8dp. graphicsLayer scales only the drawing, so the layout does not shift.
            Checkbox(
                checked = isCheckboxChecked,
                onCheckedChange = onCheckedChange,
                colors = CheckboxDefaults.colors(
                    checkedColor = if (isFocused) Color.IrisBlue else Color.IrisBlue.copy(alpha = 0.4f),
                    uncheckedColor = if (isFocused) Color.Gainsboro else Color.Bunker,
                    checkmarkColor = Color.Black
                ),
                modifier = Modifier
                    .size(20.dp)
                    .graphicsLayer {
                        scaleX = if (isFocused) 1.04f else 1f
                        scaleY = if (isFocused) 1.04f else 1f
                    }
                    .onFocusChanged { focusState -> isFocused = focusState.isFocused }
            )
            Spacer(Modifier.width(8.dp))
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(R.string.parent_mode_disable_title),
                    fontSize = 12.sp,
                    color = Color.White
                )
                Text(
                    text = stringResource(R.string.parent_mode_disable_description),
                    fontSize = 11.sp,
                    color = Color.Ghost
                )
            }
        }
    }
}


/**
 * One PIN field with its error text; the focus requester sits on that field so switching to setup
 * focuses it.
 */
@Composable
private fun SetupBody(
    pin: String,
    onPinChange: (String) -> Unit,
    showPinPassword: Boolean,
    errorMessage: String?,
    inputFocusRequester: FocusRequester,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PasswordInputRow(
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(inputFocusRequester),
            value = pin,
            onValueChange = onPinChange,
            showPassword = showPinPassword,
            label = "輸入4位數PIN碼",
            keyboardType = KeyboardType.NumberPassword
        )
        InlineErrorText(errorMessage)
    }
}

/**
 * The focus requester goes only on the account password field, so entering reset focuses that
 * field first. The new-PIN field has none and takes no automatic focus.
 */
@Composable
private fun ResetBody(
    resetPassword: String,
    onResetPasswordChange: (String) -> Unit,
    showResetPassword: Boolean,
    pin: String,
    onPinChange: (String) -> Unit,
    showPinPassword: Boolean,
    errorMessage: String?,
    inputFocusRequester: FocusRequester,
) {
    // The extra horizontal padding indents the reset fields inside the dialog's own padding.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.padding(horizontal = 24.dp)
    ) {
        Text(
            text = "請輸入您的星塵會員密碼",
            fontSize = 14.sp,
            color = Color.White
        )
        Spacer(Modifier.height(8.dp))
        PasswordInputRow(
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(inputFocusRequester),
            value = resetPassword,
            onValueChange = onResetPasswordChange,
            showPassword = showResetPassword,
            label = "輸入星塵會員密碼",
            keyboardType = KeyboardType.Password
        )
        Spacer(Modifier.height(24.dp))
        Text(
            text = "請輸入新的家長密碼",
            fontSize = 14.sp,
            color = Color.White
        )
        Spacer(Modifier.height(8.dp))
        PasswordInputRow(
            modifier = Modifier.fillMaxWidth(),
            value = pin,
            onValueChange = onPinChange,
            showPassword = showPinPassword,
            label = "輸入4位數PIN碼",
            keyboardType = KeyboardType.NumberPassword
        )
        // One error line under the PIN field serves both inputs, since the confirm checks report
        // one error at a time.
        InlineErrorText(errorMessage)
    }
    // Emitted outside the Column, so it adds to the dialog's spacing before the button row.
    Spacer(Modifier.height(8.dp))
}


// ========== Preview ==========

@Preview(showBackground = true, backgroundColor = 0xFF212529)
@Composable
private fun ParentModeSetupDialogPreview() {
    // Each preview fixes initialMode to one public constant and passes no-op callbacks, so
    // confirming shows only the local length errors.
    TvAppTheme {
        ParentModeVerifyDialog(
            errorMessage = "",
            onVerifyConfirm = {},
            onResetConfirm = { _, _ -> },
            onDisableConfirm = {},
            onSetupConfirm = {},
            onDismiss = {},
            initialMode = PARENT_MODE_STATE_SETUP
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF212529)
@Composable
private fun ParentModeVerifyDialogPreview() {
    TvAppTheme {
        ParentModeVerifyDialog(
            errorMessage = "",
            onVerifyConfirm = {},
            onResetConfirm = { _, _ -> },
            onDisableConfirm = {},
            onSetupConfirm = {},
            onDismiss = {},
            initialMode = PARENT_MODE_STATE_VERIFY
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF212529)
@Composable
private fun ParentModeVerifyDialogErrorPreview() {
    TvAppTheme {
        // A non-empty errorMessage seeds localError, so this preview opens in verify mode already
        // showing the red message under the field.
        ParentModeVerifyDialog(
            errorMessage = "4位數密碼錯誤",
            onVerifyConfirm = {},
            onResetConfirm = { _, _ -> },
            onDisableConfirm = {},
            onSetupConfirm = {},
            onDismiss = {},
            initialMode = PARENT_MODE_STATE_VERIFY
        )
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF212529)
@Composable
private fun ParentModeResetDialogPreview() {
    TvAppTheme {
        ParentModeVerifyDialog(
            errorMessage = "",
            onVerifyConfirm = {},
            onResetConfirm = { _, _ -> },
            onDisableConfirm = {},
            onSetupConfirm = {},
            onDismiss = {},
            initialMode = PARENT_MODE_STATE_RESET
        )
    }
}
