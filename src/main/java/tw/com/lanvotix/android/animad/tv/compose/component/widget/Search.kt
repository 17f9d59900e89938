package tw.com.lanvotix.android.animad.tv.compose.component.widget

import android.view.ViewTreeObserver
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import tw.com.lanvotix.android.animad.tv.compose.theme.TvAppTheme
import tw.com.lanvotix.android.animad.tv.constant.Color

/**
 * A search bar that supports DPAD key navigation and toggling of the on-screen keyboard.
 *
 * Behavior:
 * - While the keyboard mode is inactive, the text field is read-only.
 * - A pointer press or the Enter/Center key activates the keyboard mode and shows the keyboard.
 *
 * Input behavior (only while the keyboard is not shown):
 * - Arrow keys move focus to other components.
 * - Delete/Backspace removes the last character of the query.
 * - The IME search action trims the text, hides the keyboard and confirms the input.
 *
 * @param query The current query text (also the state holder).
 * @param modifier Modifier to apply to the search bar.
 * @param requester Focus requester to manually control focus if needed.
 * @param leadingIcon Composable for the left icon (search icon by default).
 * @param placeholder Composable shown when the query is empty (search hint by default).
 * @param colors Colors for the input container.
 * @param shape Shape for the input container.
 * @param style Text style for the input field.
 * @param lines Number of lines in input; 1 means single-line decoration.
 * @param source Interaction source.
 * @param onQueryChange Triggered when query text changes while typing.
 * @param onSearch Triggered when user confirms input.
 */
@Composable
fun SearchBar(
    query: MutableState<String>,
    modifier: Modifier = Modifier,
    requester: FocusRequester? = null,
    leadingIcon: @Composable (() -> Unit)? = null,
    placeholder: @Composable (() -> Unit)? = null,
    colors: TextFieldColors? = null,
    shape: Shape = RoundedCornerShape(12.dp),
    style: TextStyle? = null,
    lines: Int = 1,
    source: MutableInteractionSource = remember { MutableInteractionSource() },
    onQueryChange: (String) -> Unit = { _ -> },
    onSearch: (query: String) -> Unit,
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val isKeyboardShown by imeAsState()
    val focusManager = LocalFocusManager.current

    // Seeded from the query with the cursor at the end. It is remembered once, so later query
    // changes arrive through the observer below.
    var fieldValue by remember {
        mutableStateOf(
            TextFieldValue(
                text = query.value,
                selection = TextRange(query.value.length),
            )
        )
    }

    // Starts inactive, so the field begins read-only and DPAD keys navigate.
    var isKeyboardModeActive by remember { mutableStateOf(false) }

    // When the keyboard is dismissed by any means, keyboard mode ends, making the field read-only
    // again and restoring DPAD navigation.
    LaunchedEffect(isKeyboardShown) {
        // Observe keyboard state
        // Reset displayed keyboard state if the keyboard is hidden.
        if (!isKeyboardShown)
            isKeyboardModeActive = false
    }

    LaunchedEffect(isKeyboardModeActive) {
        if (isKeyboardModeActive) {
            // A pointer press only sets the flag, so the keyboard is shown here for that path as
            // well.
            keyboardController?.show()
        } else {
            // Leaving keyboard mode resyncs the field from the query with the cursor at the end.
            // After a search this shows the trimmed text, e.g. "  abc " becomes "abc".
            fieldValue = TextFieldValue(
                text = query.value,
                selection = TextRange(query.value.length),
            )
        }
    }

    // Pushes outside changes of the query into the field. The text check avoids resetting the
    // selection when the change came from typing.
    LaunchedEffect(query.value) {
        // Observe query
        if (fieldValue.text != query.value) {
            fieldValue = TextFieldValue(
                text = query.value,
                selection = TextRange(query.value.length),
            )
        }
    }

    fun handleKeyEvent(event: KeyEvent): Boolean {
        // While the keyboard is visible, keys pass through to the text field and IME, so arrows
        // move the cursor and Backspace edits normally.
        if (isKeyboardShown) return false // ← don't consume if keyboard is visible
        // Only KeyDown is handled, so the matching KeyUp does not move focus or delete a second
        // time.
        if (event.type != KeyEventType.KeyDown) return false
        when (event.key) {
            // Allow the DPAD to move focus to other directions.
            Key.DirectionLeft -> focusManager.moveFocus(FocusDirection.Left)
            Key.DirectionRight -> focusManager.moveFocus(FocusDirection.Right)
            Key.DirectionUp -> focusManager.moveFocus(FocusDirection.Up)
            Key.DirectionDown -> focusManager.moveFocus(FocusDirection.Down)

            // Edit-ready and show the OSK.
            Key.Enter, Key.DirectionCenter -> {
                isKeyboardModeActive = true
                keyboardController?.show()
            }

            // Remove the last character from the string.
            Key.Backspace, Key.Delete -> {
                // dropLast on an empty query returns an empty string, so repeated deletes stop at
                // "".
                val text = query.value.dropLast(1)
                query.value = text
                // The field is set here directly with the cursor at the end; the query observer
                // then sees matching text and skips its own reset.
                fieldValue = TextFieldValue(
                    text = text,
                    selection = TextRange(text.length),
                )
            }

            else -> return false
        }

        // Arrow keys are consumed even when moveFocus finds no target, so they never reach the
        // text field while it is read-only.
        return true
    }

    Box(
        modifier = modifier.pointerInput(Unit) {
            awaitPointerEventScope {
                while (true) {
                    // The Initial pass sees the press before the text field handles it. The event
                    // is not consumed, so the field still receives the tap.
                    val event = awaitPointerEvent(PointerEventPass.Initial)
                    // Only a new press (down now, up before) activates keyboard mode; moves and
                    // held pointers are ignored.
                    when (event.changes.any { it.pressed && !it.previousPressed }) {
                        true -> {
                            isKeyboardModeActive = true
                        }

                        else -> {}
                    }
                }
            }
        },
    ) {
        /**
         * The embedded text field.
         *
         * It stays read-only until the keyboard mode is active.
         */
        BasicTextField(
            value = fieldValue,
            onValueChange = {
                fieldValue =
                    if (isKeyboardModeActive || it.text.length >= fieldValue.text.length)
                        it
                    else
                        fieldValue

                if (isKeyboardModeActive) {
                    // The query mirrors typed text only in keyboard mode. Outside it, fieldValue
                    // takes only updates that do not shorten the text, so selection changes still
                    // apply but deletions from the read-only field do not.
                    query.value = it.text
                    onQueryChange(it.text)
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .let {
                    // A focus requester is attached only when one is passed in.
                    if (requester == null) it
                    else it.focusRequester(requester)
                }
                .onFocusChanged { focusState ->
                    when {
                        // Gaining focus always puts the cursor at the end of the text.
                        focusState.isFocused ->
                            fieldValue = fieldValue.copy(
                                selection = TextRange(fieldValue.text.length)
                            )

                        // Losing focus ends keyboard mode only if the keyboard is already hidden.
                        // Otherwise the mode ends when the keyboard hides.
                        !isKeyboardShown ->
                            isKeyboardModeActive = false

                        else -> {}
                    }
                }
                .onPreviewKeyEvent { event -> handleKeyEvent(event) },
            readOnly = !isKeyboardModeActive,
            textStyle = style ?: TextStyle(
                color = Color.White,
                fontSize = 18.sp,
            ),
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Search,
            ),
            keyboardActions = KeyboardActions(
                onSearch = {
                    val text = fieldValue.text.trim()
                    query.value = text

                    isKeyboardModeActive = false
                    keyboardController?.hide()
                    onSearch(text)
                }
            ),
            singleLine = false,
            interactionSource = source,
            cursorBrush = SolidColor(Color.White),
            decorationBox = { innerTextField ->
                // The decoration is based on the OutlinedTextField implementation.
                OutlinedTextFieldDefaults.DecorationBox(
                    value = query.value,
                    innerTextField = innerTextField,
                    enabled = true,
                    singleLine = lines == 1,
                    visualTransformation = VisualTransformation.None,
                    interactionSource = source,

                    placeholder = placeholder ?: {
                        SearchHint()
                    },
                    leadingIcon = leadingIcon ?: {
                        SearchIcon()
                    },
                    container = {
                        OutlinedTextFieldDefaults.Container(
                            enabled = true,
                            isError = false,
                            interactionSource = source,
                            colors = colors ?: TextFieldDefaults.colors(
                                focusedTextColor = Color.White,
                                unfocusedTextColor = Color.Edward,
                                focusedContainerColor = Color.MidnightMoss,
                                unfocusedContainerColor = Color.MidnightMoss,
                                cursorColor = Color.White,
                                focusedIndicatorColor = Color.White,
                                unfocusedIndicatorColor = Color.Edward,
                            ),
                            shape = shape,
                            focusedBorderThickness = 4.dp,
                            unfocusedBorderThickness = 1.dp,
                        )
                    },
                )
            },
        )
    }
}

@Preview
@Composable
fun SearchBarPreview() {
    TvAppTheme {
        SearchBar(
            query = remember { mutableStateOf("") },
            onSearch = {},
        )
    }
}

@Preview
@Composable
fun SearchBarWithTextPreview() {
    TvAppTheme {
        SearchBar(
            query = remember { mutableStateOf("Search") },
            onSearch = {},
        )
    }
}

@Composable
fun SearchHint(
    text: String = "輸入動畫名稱...",
    color: androidx.compose.ui.graphics.Color = Color.Ghost,
    fontSize: TextUnit = 18.sp,
) {
    Text(text = text, color = color, fontSize = fontSize)
}

@Composable
fun SearchIcon(
    modifier: Modifier = Modifier,
    size: Dp = 24.dp,
    color: androidx.compose.ui.graphics.Color = Color.Ghost,
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Icon(
            imageVector = Icons.Rounded.Search,
            contentDescription = "Search",
            modifier = Modifier
                .size(size),
            tint = color,
        )
    }
}

/**
 * Tracks whether the IME is visible for the current view, updated on every global layout.
 */
@Composable
private fun imeAsState(): State<Boolean> {
    val view = LocalView.current
    // Read once at composition so the first value is correct before any layout pass. Missing
    // insets count as not visible.
    return produceState(
        initialValue = ViewCompat.getRootWindowInsets(view)
            ?.isVisible(WindowInsetsCompat.Type.ime()) == true,
    ) {
        // Inset visibility is re-read on each global layout, because the IME showing or hiding
        // changes the layout.
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            value = ViewCompat.getRootWindowInsets(view)
                ?.isVisible(WindowInsetsCompat.Type.ime()) == true
        }

        view.viewTreeObserver.addOnGlobalLayoutListener(listener)

        // The listener is removed when the state leaves composition, so it does not keep the
        // view's observer holding this callback.
        awaitDispose {
            view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
    }
}
