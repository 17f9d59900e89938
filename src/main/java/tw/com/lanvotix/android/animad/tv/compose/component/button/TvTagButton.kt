/*
 * Renders a TV Material3 tag button whose colors, height, shape and text style all come from
 * TagButtonStyle, with the colors chosen by the selected flag. Clicks reach the caller through the
 * button's own onClick and also through a tap detector that calls the latest onClick. Gaining
 * focus calls onFocus. Two previews show the unselected and selected states inside TvAppTheme.
 */
package tw.com.lanvotix.android.animad.tv.compose.component.button

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import tw.com.lanvotix.android.animad.tv.compose.theme.TvAppTheme
import tw.com.lanvotix.android.animad.tv.compose.theme.style.TagButtonStyle
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Text

/**
 * TV 標籤按鈕
 *
 * 內部已封裝 focus 處理。
 *
 * @param text 顯示文字
 * @param selected 是否為選取狀態
 * @param modifier 修飾符
 * @param onFocus focus 回調
 * @param onClick 點擊回調
 */
@Composable
fun TvTagButton(
    text: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onFocus: () -> Unit = {},
    onClick: () -> Unit,
) {
    // The pointerInput(Unit) block keeps a constant key and so is not restarted, so it reads
    // onClick through this state to call the newest callback after recomposition.
    val currentOnClick by rememberUpdatedState(onClick)
    // The selected flag picks the color set; ButtonDefaults.shape applies the one style shape to
    // the button's states.
    val action = TagButtonStyle.colors(selected)
    val shape = ButtonDefaults.shape(
        TagButtonStyle.TagButtonShape
    )
    
    Button(
        onClick = onClick,
        modifier = modifier.height(
            height = TagButtonStyle.TagButtonHeight
        ).pointerInput(Unit) {
            // Tap gestures are handled here and call the current click callback.
            detectTapGestures {
                currentOnClick()
            }
        }.onFocusChanged {
            // Only a gain of focus triggers onFocus; losing focus does nothing.
            if (it.isFocused)
                onFocus()
        },
        shape = shape,
        colors = action,
        content = {
            Text(
                text = text,
                style = TagButtonStyle.Text.style
            )
        }
    )
}

@Composable
@Preview
private fun TvTagActionButtonPreview() {
    TvAppTheme {
        // The fixed 320.dp width gives the preview a set size.
        TvTagButton(
            text = "無選取",
            selected = false,
            modifier = Modifier.width(320.dp),
            onClick = { }
        )
    }
}

@Composable
@Preview
private fun TvTagActionButtonSelectedPreview() {
    TvAppTheme {
        // Same setup with selected set to true to show the selected colors.
        TvTagButton(
            text = "選取中",
            selected = true,
            modifier = Modifier.width(320.dp),
            onClick = { }
        )
    }
}
