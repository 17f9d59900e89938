/*
 * Shows a description, parsed as HTML into styled text, under a title in a large TV dialog whose
 * body the user scrolls with the D-pad. When the dialog's content first composes, a one-shot
 * effect moves focus onto the scrolling column. With focus there, the column's preview key handler
 * sees up and down presses before the scroll modifier does. It starts an animated scroll on the
 * remembered coroutine scope. A back press or other dismiss request calls onDismiss, and the
 * caller decides whether to remove the dialog.
 */
package tw.com.lanvotix.android.animad.tv.compose.component.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import kotlinx.coroutines.launch
import tw.com.lanvotix.android.animad.tv.constant.Color
import androidx.tv.material3.Text as SectionTitleText
import androidx.tv.material3.Text

/**
 * The modifier is applied to the inner rounded box, not to the dialog window, and the title
 * defaults to a fixed Chinese heading.
 */
@Composable
fun AnimeInfoDialog(
    description: String,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    title: String = "作品介紹"
) {
    // These three are remembered across recompositions and shared by the focus effect and the key
    // handler. Scroll coroutines belong to the scope of this composable, so they are cancelled
    // when it leaves composition.
    val focusRequester = remember { FocusRequester() }
    val scrollState = rememberScrollState()
    val coroutineScope = rememberCoroutineScope()

    // Turning off the platform default width lets the fractions below size the box against the
    // whole window instead of the narrower standard dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            usePlatformDefaultWidth = false
        )
    ) {
        // Runs once when the dialog's content enters composition, so D-pad keys reach the
        // scrolling column without the user first moving focus onto it.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }

        // Sizes come from the incoming constraints. For example, a 1920 by 1080 pixel window gives
        // a box of 1440 by about 842 pixels before the 24 dp padding.
        Box(
            modifier = modifier
                .fillMaxWidth(fraction = 0.75f)
                .fillMaxHeight(fraction = 0.78f)
                .background(color = Color.Bunker, shape = RoundedCornerShape(16.dp))
                .padding(24.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    // Scroll the text with the D-pad up and down keys
                    .onPreviewKeyEvent { event ->
                        if (event.type != KeyEventType.KeyDown) {
                            // Only key-down events are handled. Key-up returns false so other
                            // handlers still receive it. A held key sends repeated key-down events
                            // and keeps scrolling.
                            return@onPreviewKeyEvent false
                        }

                        when (event.key) {
                            Key.DirectionDown -> {
                                // Each press launches its own animation of 400 pixels. The scroll
                                // state clamps the offset to between zero and its maximum, so a
                                // press at either end does nothing visible.
                                coroutineScope.launch {
                                    scrollState.animateScrollBy(400f)
                                }
                                // Returning true consumes the press, so focus stays in the column
                                // instead of moving to another element.
                                true
                            }
                            Key.DirectionUp -> {
                                coroutineScope.launch {
                                    scrollState.animateScrollBy(-400f)
                                }
                                true
                            }
                            else -> false
                        }
                    }
                    .verticalScroll(scrollState)
                    .focusRequester(focusRequester)
                    .focusable(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                SectionTitleText(
                    text = title,
                    color = Color.White,
                    fontSize = 28.sp,
                )

                Spacer(modifier = Modifier.height(24.dp))

                // HTML tags in the description become text styling. Plain text, like the
                // preview's, is shown unchanged.
                Text(
                    text = AnnotatedString.fromHtml(description),
                    color = Color.White,
                    fontSize = 18.sp,
                    letterSpacing = 1.sp,
                    lineHeight = 24.sp
                )
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun AnimeInfoDialogPreview() {
    // The preview uses an empty dismiss callback, so back presses there close nothing.
    AnimeInfoDialog(
        description = "就讀私立秀知院學園的副會長四宮輝夜與學生會長白銀御行，是所有人都認為很般配的兩個天才。本應兩情相悅的兩人，卻因為過於自尊自傲，至今仍無法坦率地向對方告白！「如何讓對方先告白」——在日復一日的腦力激盪中，兩人逐漸將知略策略運用在戀愛上。這是一場由兩位天才展開的，究竟誰才會先告白的超高水準戀愛頭腦戰！",
        onDismiss = { }
    )
}
