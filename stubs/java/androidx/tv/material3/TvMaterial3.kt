// A stand-in for androidx.tv:tv-material3 (Card, Button, Text, Icon, MaterialTheme, Border and their
// defaults), which isn't served: the members the app calls, handing on to Compose material3 and foundation.
package androidx.tv.material3

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

/**
 * Typography here is compose material3's class, not tv-material3's own Typography type.
 */
typealias Typography = androidx.compose.material3.Typography

object MaterialTheme {
    val typography: Typography @Composable get() = androidx.compose.material3.MaterialTheme.typography
    val colorScheme: androidx.compose.material3.ColorScheme @Composable get() = androidx.compose.material3.MaterialTheme.colorScheme
}

/**
 * This stub always applies compose material3's dark color scheme and takes only typography, unlike
 * tv-material3's MaterialTheme, which also takes its own color scheme and shapes.
 */
@Composable
fun MaterialTheme(typography: Typography = androidx.compose.material3.MaterialTheme.typography, content: @Composable () -> Unit) {
    androidx.compose.material3.MaterialTheme(colorScheme = androidx.compose.material3.darkColorScheme(), typography = typography, content = content)
}

class Border(val border: BorderStroke, val inset: Dp = 0.dp, val shape: Shape = RoundedCornerShape(0.dp)) {
    companion object {
        val None = Border(BorderStroke(0.dp, Color.Transparent))
    }
}

class CardShape(val shape: Shape, val focusedShape: Shape, val pressedShape: Shape)
class CardColors(val containerColor: Color, val contentColor: Color, val focusedContainerColor: Color,
    val focusedContentColor: Color, val pressedContainerColor: Color, val pressedContentColor: Color)
class CardScale(val scale: Float, val focusedScale: Float, val pressedScale: Float)
class CardBorder(val border: Border, val focusedBorder: Border, val pressedBorder: Border)

private val focusBorder = Border(BorderStroke(3.dp, Color.White))

object CardDefaults {
    fun shape(shape: Shape = RoundedCornerShape(8.dp), focusedShape: Shape = shape, pressedShape: Shape = shape) =
        CardShape(shape, focusedShape, pressedShape)

    /**
     * The defaults here are fixed colors, whereas tv-material3 takes them from the theme's color
     * scheme.
     */
    @Composable
    fun colors(
        containerColor: Color = Color(0xFF2E2F31),
        contentColor: Color = Color.White,
        focusedContainerColor: Color = containerColor,
        focusedContentColor: Color = contentColor,
        pressedContainerColor: Color = focusedContainerColor,
        pressedContentColor: Color = focusedContentColor,
    ) = CardColors(containerColor, contentColor, focusedContainerColor, focusedContentColor, pressedContainerColor, pressedContentColor)

    fun scale(scale: Float = 1f, focusedScale: Float = 1.1f, pressedScale: Float = scale) = CardScale(scale, focusedScale, pressedScale)

    fun border(border: Border = Border.None, focusedBorder: Border = focusBorder, pressedBorder: Border = focusedBorder) =
        CardBorder(border, focusedBorder, pressedBorder)
}

/**
 * onLongClick is taken but never used, because clickable gets only onClick, so long presses do
 * nothing in this stub, unlike tv-material3. A border's inset is ignored as well.
 */
@Composable
private fun Modifier.surface(
    onClick: () -> Unit, onLongClick: (() -> Unit)?, enabled: Boolean, interactionSource: MutableInteractionSource,
    shape: Shape, container: Color, scale: Float, border: Border,
): Modifier = this
    .graphicsLayer { scaleX = scale; scaleY = scale }
    .clip(shape)
    .background(container, shape)
    .then(if (border.border.width > 0.dp) Modifier.border(border.border, border.shape) else Modifier)
    .clickable(interactionSource = interactionSource, indication = null, enabled = enabled, onClick = onClick)

@Composable
fun Card(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    onLongClick: (() -> Unit)? = null,
    shape: CardShape = CardDefaults.shape(),
    colors: CardColors = CardDefaults.colors(),
    scale: CardScale = CardDefaults.scale(),
    border: CardBorder = CardDefaults.border(),
    interactionSource: MutableInteractionSource? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    val source = interactionSource ?: remember { MutableInteractionSource() }
    val focused by source.collectIsFocusedAsState()
    val pressed by source.collectIsPressedAsState()
    Column(
        modifier.surface(
            onClick, onLongClick, true, source,
            if (pressed) shape.pressedShape else if (focused) shape.focusedShape else shape.shape,
            if (pressed) colors.pressedContainerColor else if (focused) colors.focusedContainerColor else colors.containerColor,
            if (pressed) scale.pressedScale else if (focused) scale.focusedScale else scale.scale,
            if (pressed) border.pressedBorder else if (focused) border.focusedBorder else border.border,
        )
    ) {
        // Content color here follows focus only, so pressedContentColor is never applied, unlike
        // tv-material3, which uses it while the card is pressed.
        CompositionLocalProvider(
            LocalContentColor provides if (focused) colors.focusedContentColor else colors.contentColor
        ) { content() }
    }
}

class ButtonShape(val shape: Shape, val focusedShape: Shape, val pressedShape: Shape, val disabledShape: Shape, val focusedDisabledShape: Shape)
class ButtonColors(val containerColor: Color, val contentColor: Color, val focusedContainerColor: Color,
    val focusedContentColor: Color, val pressedContainerColor: Color, val pressedContentColor: Color,
    val disabledContainerColor: Color, val disabledContentColor: Color)
class ButtonScale(val scale: Float, val focusedScale: Float, val pressedScale: Float)
class ButtonBorder(val border: Border, val focusedBorder: Border, val pressedBorder: Border)

object ButtonDefaults {
    val ContentPadding = PaddingValues(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 10.dp)

    fun shape(shape: Shape = CircleShape, focusedShape: Shape = shape, pressedShape: Shape = shape,
        disabledShape: Shape = shape, focusedDisabledShape: Shape = disabledShape) =
        ButtonShape(shape, focusedShape, pressedShape, disabledShape, focusedDisabledShape)

    /**
     * These are fixed colors again, rather than colors from the theme's color scheme as in
     * tv-material3.
     */
    @Composable
    fun colors(
        containerColor: Color = Color(0xFF424548),
        contentColor: Color = Color.White,
        focusedContainerColor: Color = Color.White,
        focusedContentColor: Color = Color.Black,
        pressedContainerColor: Color = focusedContainerColor,
        pressedContentColor: Color = focusedContentColor,
        disabledContainerColor: Color = containerColor.copy(alpha = 0.4f),
        disabledContentColor: Color = contentColor.copy(alpha = 0.4f),
    ) = ButtonColors(containerColor, contentColor, focusedContainerColor, focusedContentColor,
        pressedContainerColor, pressedContentColor, disabledContainerColor, disabledContentColor)

    fun scale(scale: Float = 1f, focusedScale: Float = 1.1f, pressedScale: Float = scale) = ButtonScale(scale, focusedScale, pressedScale)

    fun border(border: Border = Border.None, focusedBorder: Border = border, pressedBorder: Border = focusedBorder) =
        ButtonBorder(border, focusedBorder, pressedBorder)
}

/**
 * tonalElevation is accepted and ignored in this stub, unlike tv-material3.
 */
@Composable
fun Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    onLongClick: (() -> Unit)? = null,
    enabled: Boolean = true,
    scale: ButtonScale = ButtonDefaults.scale(),
    shape: ButtonShape = ButtonDefaults.shape(),
    colors: ButtonColors = ButtonDefaults.colors(),
    tonalElevation: Dp = 0.dp,
    border: ButtonBorder = ButtonDefaults.border(),
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    interactionSource: MutableInteractionSource? = null,
    content: @Composable RowScope.() -> Unit,
) {
    val source = interactionSource ?: remember { MutableInteractionSource() }
    val focused by source.collectIsFocusedAsState()
    val pressed by source.collectIsPressedAsState()
    Row(
        modifier
            .surface(
                onClick, onLongClick, enabled, source,
                if (!enabled) shape.disabledShape else if (pressed) shape.pressedShape else if (focused) shape.focusedShape else shape.shape,
                if (!enabled) colors.disabledContainerColor else if (pressed) colors.pressedContainerColor
                else if (focused) colors.focusedContainerColor else colors.containerColor,
                if (pressed) scale.pressedScale else if (focused) scale.focusedScale else scale.scale,
                if (pressed) border.pressedBorder else if (focused) border.focusedBorder else border.border,
            )
            .defaultMinSize(minHeight = 40.dp)
            .padding(contentPadding),
        horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // pressedContentColor is never used here, unlike tv-material3.
        CompositionLocalProvider(
            LocalContentColor provides if (!enabled) colors.disabledContentColor
            else if (focused) colors.focusedContentColor else colors.contentColor
        ) { content() }
    }
}

@Composable
fun Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    style: TextStyle = LocalTextStyle.current,
) {
    androidx.compose.material3.Text(text = text, modifier = modifier, color = color, fontSize = fontSize, fontStyle = fontStyle,
    fontWeight = fontWeight, fontFamily = fontFamily, letterSpacing = letterSpacing, textDecoration = textDecoration,
    textAlign = textAlign, lineHeight = lineHeight, overflow = overflow, softWrap = softWrap, maxLines = maxLines,
    minLines = minLines, onTextLayout = onTextLayout, style = style)
}

@Composable
fun Text(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    style: TextStyle = LocalTextStyle.current,
) {
    androidx.compose.material3.Text(text = text, modifier = modifier, color = color, fontSize = fontSize, fontStyle = fontStyle,
    fontWeight = fontWeight, fontFamily = fontFamily, letterSpacing = letterSpacing, textDecoration = textDecoration,
    textAlign = textAlign, lineHeight = lineHeight, overflow = overflow, softWrap = softWrap, maxLines = maxLines,
    minLines = minLines, onTextLayout = onTextLayout, style = style)
}

@Composable
fun Icon(painter: Painter, contentDescription: String?, modifier: Modifier = Modifier, tint: Color = LocalContentColor.current) {
    androidx.compose.material3.Icon(painter, contentDescription, modifier, tint)
}

@Composable
fun Icon(imageVector: ImageVector, contentDescription: String?, modifier: Modifier = Modifier, tint: Color = LocalContentColor.current) {
    androidx.compose.material3.Icon(imageVector, contentDescription, modifier, tint)
}
