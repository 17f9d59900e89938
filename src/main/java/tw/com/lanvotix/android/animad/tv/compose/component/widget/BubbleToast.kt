/*
 * Shows a timed speech-bubble toast in a Popup beside wrapped content, and builds the bubble
 * outline path. BubbleToast keeps two flags keyed on trigger. A LaunchedEffect turns both on,
 * waits, fades the bubble out, then removes the Popup. Edge and offset pick the tail side and
 * slide the tail along it, and padding on that side grows by the tail height. buildBubblePath
 * returns a clockwise outline with the tail on any of the four edges.
 */
package tw.com.lanvotix.android.animad.tv.compose.component.widget

import androidx.annotation.StringRes
import androidx.tv.material3.Text as SectionTitleText
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import kotlin.math.sqrt
import kotlin.ranges.coerceIn
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import tw.com.lanvotix.android.animad.tv.compose.theme.TvAppTheme
import tw.com.lanvotix.android.animad.tv.compose.theme.style.BubbleToastStyle

private val previewTriangleHeightDp = BubbleToastStyle.TriangleBase * (sqrt(3f) / 2f)

/**
 * Wraps content in a Box and overlays the bubble in a Popup only while the timer below runs. The
 * default trigger is Unit, so the toast plays once on first composition. Passing a new trigger
 * value replays it, and passing null shows nothing.
 */
@Composable
fun BubbleToast(
    text: String,
    modifier: Modifier = Modifier,
    icon: @Composable (() -> Unit)? = null,
    edge: BubbleEdge = BubbleEdge.Bottom,
    offset: DpOffset = DpOffset.Zero, // 三角 offset
    popupEdge: BubbleEdge = BubbleEdge.Top,
    popupOffset: DpOffset = DpOffset.Zero, // popup offset
    visibleDuration: Duration = 2.seconds,
    trigger: Any? = Unit,
    content: @Composable () -> Unit,
) {
    val density = LocalDensity.current
    // Keyed on trigger, so a new trigger value resets both flags to false before the effect sets
    // them again.
    var showPopup by remember(trigger) { mutableStateOf(false) }
    var animVisible by remember(trigger) { mutableStateOf(false) }

    // A trigger change cancels the running coroutine, so a pending hide is dropped and the timer
    // restarts from zero.
    LaunchedEffect(trigger) {
        if (trigger == null) return@LaunchedEffect
        showPopup = true
        animVisible = true
        delay(visibleDuration)
        // Fade out first and wait 300ms, matching the fadeOut tween, before removing the Popup.
        // Dropping showPopup first would cut the exit animation off.
        animVisible = false
        delay(300.milliseconds)
        showPopup = false
    }

    val style = BubbleToastStyle

    // 三角 offset 依 edge 取對應 axis
    val triangleOffset = when(edge) {
        // Top and bottom tails slide horizontally, so they use x; side tails slide vertically, so
        // they use y.
        BubbleEdge.Bottom, BubbleEdge.Top -> offset.x
        BubbleEdge.Start, BubbleEdge.End -> offset.y
    }
    // Height of an equilateral triangle is base × √3/2. For example, a 12dp base gives about
    // 10.39dp.
    val triangleHeight = style.TriangleBase * (sqrt(3f) / 2f)
    val hPad = style.HorizontalPadding
    val vPad = style.VerticalPadding
    val bubbleContentPadding = when (edge) {
        // The side carrying the tail gets extra padding equal to the tail height, so the text sits
        // inside the body and not over the tail.
        BubbleEdge.Bottom -> PaddingValues(hPad, vPad, hPad, vPad + triangleHeight)
        BubbleEdge.Top -> PaddingValues(hPad, vPad + triangleHeight, hPad, vPad)
        BubbleEdge.Start -> PaddingValues(hPad + triangleHeight, vPad, hPad, vPad)
        BubbleEdge.End -> PaddingValues(hPad, vPad, hPad + triangleHeight, vPad)
    }
    // Only edge and triangleOffset are keys, because the style values are fixed constants.
    val bubbleShape = remember(edge, triangleOffset) {
        BubbleShape(style.CornerRadius, style.TriangleBase, edge, triangleOffset)
    }

    // popup offset 轉為像素，傳給 BubbleToastPositionProvider
    val popupOffsetPx = with(density) {
        // Rounded with the current density. Keying the provider on the pixel IntOffset rebuilds it
        // only when the rounded value changes.
        IntOffset(popupOffset.x.roundToPx(), popupOffset.y.roundToPx())
    }

    // 用 remember 包裝，僅在相依輸入變動時重建
    val positionProvider = remember(popupEdge, popupOffsetPx) {
        BubbleToastPositionProvider(popupEdge, popupOffsetPx)
    }

    Box(modifier = modifier) {
        content()

        if (showPopup) {
            // The popup takes no focus and ignores back presses and outside clicks, so only the
            // timer removes it.
            Popup(
                popupPositionProvider = positionProvider,
                properties = PopupProperties(
                    focusable = false,
                    dismissOnBackPress = false,
                    dismissOnClickOutside = false,
                )
            ) {
                AnimatedVisibility(
                    visible = animVisible,
                    enter = fadeIn(animationSpec = tween(250)),
                    exit = fadeOut(animationSpec = tween(300))
                ) {
                    BubbleToastContent(
                        text = text,
                        icon = icon,
                        shape = bubbleShape,
                        contentPadding = bubbleContentPadding,
                    )
                }
            }
        }
    }
}

/**
 * Resolves the string resource and delegates to the String overload. Its default duration is 3
 * seconds rather than 2.
 */
@Composable
fun BubbleToast(
    @StringRes stringId: Int,
    modifier: Modifier = Modifier,
    icon: @Composable (() -> Unit)? = null,
    edge: BubbleEdge = BubbleEdge.Bottom,
    offset: DpOffset = DpOffset.Zero, // 三角 offset
    popupEdge: BubbleEdge = BubbleEdge.Top,
    popupOffset: DpOffset = DpOffset.Zero, // popup offset
    visibleDuration: Duration = 3.seconds,
    trigger: Any? = Unit,
    content: @Composable () -> Unit,
) {
    BubbleToast(
    text = stringResource(stringId),
    modifier = modifier,
    icon = icon,
    edge = edge,
    offset = offset,
    popupEdge = popupEdge,
    popupOffset = popupOffset,
    visibleDuration = visibleDuration,
    trigger = trigger,
    content = content,
)
}

@Composable
private fun BubbleToastContent(
    text: String,
    icon: @Composable (() -> Unit)?,
    shape: Shape,
    contentPadding: PaddingValues,
) = with(BubbleToastStyle) {
    // Clip comes before background so the fill takes the bubble shape. Padding comes after both,
    // so it insets the content inside the filled shape.
    Row(
        modifier = Modifier
            .widthIn(min = MinWidth, max = MaxWidth)
            .clip(shape)
            .background(BackgroundColor)
            .padding(contentPadding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The spacer is added only together with an icon, so a text-only bubble has no leading
        // gap.
        if (icon != null) {
            icon()
            Spacer(Modifier.width(IconSpacing))
        }

        SectionTitleText(
            text,
            color = TextColor,
            fontSize = TextSize,
        )
    }
}

@Preview
@Composable
private fun BubbleToastBottomPreview() = TvAppTheme {
}

@Preview
@Composable
private fun BubbleToastStartPreview() = TvAppTheme {
}

@Preview
@Composable
private fun BubbleToastTopWithIconPreview() = TvAppTheme {
}

@Preview
@Composable
private fun BubbleToastEndOffsetPreview() = TvAppTheme {
}

/**
 * Builds the outline in pixels. Corners are quadratic curves with the control point at the sharp
 * corner. The tail centre starts at the middle of its side plus offset and is clamped to [r + b/2,
 * side − r − b/2], so the tail base never overlaps a corner. The side must be at least 2r + b
 * long, or coerceIn throws because its minimum exceeds its maximum.
 */
internal fun buildBubblePath(
    size: Size,
    cornerRadius: Float,
    triangleBase: Float,
    triangleHeight: Float,
    edge: BubbleEdge,
    offset: Float,
): Path {
    val p = Path()
    val w = size.width
    val h = size.height
    val r = cornerRadius
    val b = triangleBase
    val th = triangleHeight
    val off = offset

    when (edge) {
        BubbleEdge.Bottom -> {
            // The body spans y 0 to h − th, and the tip reaches the bottom edge at y = h.
            val edgeY = h - th
            val baseX = (w / 2f) + off
            val limit = w - r - b/2f
            val leftLimit = r + b/2f
            // Example: w = 200, r = 8, b = 12 gives the range [14, 186]. An offset of 100 makes
            // baseX 200, which clamps to 186.
            val clampedMid = baseX.coerceIn(leftLimit, limit)
            val halfB = b/2f
            val mid = clampedMid

            p.moveTo(r, 0f)
            p.lineTo(w - r, 0f)
            p.quadraticTo(w, 0f, w, r)
            p.lineTo(w, edgeY - r)
            p.quadraticTo(w, edgeY, w - r, edgeY)
            p.lineTo(mid + halfB, edgeY)
            p.lineTo(mid, h)              // 尖
            p.lineTo(mid - halfB, edgeY)
            p.lineTo(r, edgeY)
            p.quadraticTo(0f, edgeY, 0f, edgeY - r)
            p.lineTo(0f, r)
            p.quadraticTo(0f, 0f, r, 0f)
            p.close()
        }
        BubbleEdge.Top -> {
            // The tip is at y = 0, and the body starts th below it.
            val edgeH = th
            val baseX = (w / 2f) + off
            val halfB = b/2f
            // 限制三角底不超出可用寬（兩側留圓角空間）
            val limit = w - r - halfB
            val mid = baseX.coerceIn(r + halfB, limit)

            // The path starts at the tip and runs clockwise, closing back along the left half of
            // the tail base.
            p.moveTo(mid, 0f)
            p.lineTo(mid + halfB, edgeH)
            p.lineTo(w - r, edgeH)
            p.quadraticTo(w, edgeH, w, edgeH + r)
            p.lineTo(w, h - r)
            p.quadraticTo(w, h, w - r, h)
            p.lineTo(r, h)
            p.quadraticTo(0f, h, 0f, h - r)
            p.lineTo(0f, edgeH + r)
            p.quadraticTo(0f, edgeH, r, edgeH)
            p.lineTo(mid - halfB, edgeH)
            p.close()
        }
        BubbleEdge.Start -> {
            // The tip is at x = 0, and the body's left side sits at x = th, so its rounded corners
            // are offset by edgeW.
            val edgeW = th
            val baseY = (h / 2f) + off
            val limit = h - r - b/2f
            val topLimit = r + b/2f
            val midClamped = baseY.coerceIn(topLimit, limit)
            val mid = midClamped
            val half = b/2f

            p.moveTo(0f, mid)
            p.lineTo(edgeW, mid - half)
            p.lineTo(edgeW, r)
            p.quadraticTo(edgeW, 0f, edgeW + r, 0f)
            p.lineTo(w - r, 0f)
            p.quadraticTo(w, 0f, w, r)
            p.lineTo(w, h - r)
            p.quadraticTo(w, h, w - r, h)
            p.lineTo(edgeW + r, h)
            p.quadraticTo(edgeW, h, edgeW, h - r)
            p.lineTo(edgeW, mid + half)
            p.close()
        }
        BubbleEdge.End -> {
            // The body's right side is at w − th, and the tip points out to x = w.
            val edgeX = w - th
            val baseY = (h / 2f) + off
            val limit = h - r - b/2f
            val topLimit = r + b/2f
            val midClamped = baseY.coerceIn(topLimit, limit)
            val mid = midClamped
            val half = b/2f

            p.moveTo(w, mid)
            p.lineTo(edgeX, mid + half)
            p.lineTo(edgeX, h - r)
            p.quadraticTo(edgeX, h, edgeX - r, h)
            p.lineTo(r, h)
            p.quadraticTo(0f, h, 0f, h - r)
            p.lineTo(0f, r)
            p.quadraticTo(0f, 0f, r, 0f)
            p.lineTo(edgeX - r, 0f)
            p.quadraticTo(edgeX, 0f, edgeX, r)
            p.lineTo(edgeX, mid - half)
            p.close()
        }
    }
    // A new Path is built on every call, so the caller owns it.
    return p
}
