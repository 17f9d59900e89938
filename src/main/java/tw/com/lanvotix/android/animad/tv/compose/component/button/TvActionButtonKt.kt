/*
 * Draws a fixed-height TV action button with text and an optional leading icon. Three public
 * overloads cover no icon, a drawable resource icon and an ImageVector icon. Each one hands its
 * arguments to TvActionButtonBase. The icon overloads pass a slot lambda that draws a 20dp icon
 * followed by a 6dp spacer. The base applies the height, shape and colors from ActionButtonStyle,
 * and the enabled flag only picks the color set.
 */
package tw.com.lanvotix.android.animad.tv.compose.component.button

import androidx.annotation.DrawableRes
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Icon
import androidx.tv.material3.Text
import tw.com.lanvotix.android.animad.tv.compose.theme.TvAppTheme
import tw.com.lanvotix.android.animad.tv.compose.theme.style.ActionButtonStyle

/**
 * Text-only variant: passes a null icon slot, so the base draws nothing before the text.
 */
@Composable
fun TvActionButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = false,
    textStyle: TextStyle = ActionButtonStyle.Text.style,
    textModifier: Modifier = Modifier,
) {
    TvActionButtonBase(
        text = text,
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        textStyle = textStyle,
        textModifier = textModifier,
        icon = null,
    )
}

/**
 * Draws the icon from a drawable resource through painterResource. The button text doubles as the
 * icon's content description.
 */
@Composable
fun TvActionButton(
    text: String,
    @DrawableRes resId: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = false,
    textStyle: TextStyle = ActionButtonStyle.Text.style,
    iconModifier: Modifier = Modifier,
    textModifier: Modifier = Modifier,
) {
    TvActionButtonBase(
        text = text,
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        textStyle = textStyle,
        textModifier = textModifier,
        icon = {
            Icon(
                painter = painterResource(resId),
                contentDescription = text,
                modifier = iconModifier.size(20.dp),
            )
            Spacer(Modifier.width(6.dp))
        },
    )
}

/**
 * Same layout as the resource variant, but the icon comes from an ImageVector.
 */
@Composable
fun TvActionButton(
    text: String,
    icon: ImageVector,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = false,
    textStyle: TextStyle = ActionButtonStyle.Text.style,
    iconModifier: Modifier = Modifier,
    textModifier: Modifier = Modifier,
) {
    TvActionButtonBase(
        text = text,
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        textStyle = textStyle,
        textModifier = textModifier,
        icon = {
            Icon(
                imageVector = icon,
                contentDescription = text,
                modifier = iconModifier.size(20.dp),
            )
            Spacer(Modifier.width(6.dp))
        },
    )
}

/**
 * Shared body for every overload. The optional icon slot is drawn before the text inside the
 * Button's content.
 */
@Composable
internal fun TvActionButtonBase(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = false,
    textStyle: TextStyle = ActionButtonStyle.Text.style,
    textModifier: Modifier = Modifier,
    icon: (@Composable () -> Unit)? = null,
) {
    // pointerInput below is keyed on Unit, so its gesture block starts once and is not restarted
    // when onClick changes. Reading the callback through this state makes each tap call the newest
    // lambda rather than the one captured first.
    val currentOnClick by rememberUpdatedState(onClick)
    // The Button gets onClick directly for its own click handling, while the pointerInput modifier
    // separately turns taps into the same callback.
    Button(
        onClick = onClick,
        modifier = modifier
            .height(ActionButtonStyle.ActionButtonHeight)
            // Touch taps are handled here as well, always using the latest click callback
            .pointerInput(Unit) {
                detectTapGestures(onTap = { currentOnClick() })
            },
        shape = ButtonDefaults.shape(shape = ActionButtonStyle.ActionButtonShape),
        colors = ActionButtonStyle.colors(enabled),
    ) {
        // Runs the icon and spacer emitted by the icon overloads. When the slot is null, the text
        // stands alone.
        icon?.invoke()
        // Alignment is read from the given textStyle, so a caller's custom style also controls
        // where the text sits.
        Text(
            text = text,
            modifier = textModifier,
            textAlign = textStyle.textAlign,
            style = textStyle,
        )
    }
}

/**
 * Preview of the text-only button with the default enabled value of false.
 */
@Preview
@Composable
private fun TvActionButtonBasePreview() {
    TvAppTheme {
        TvActionButton(
            onClick = { },
            modifier = Modifier.width(160.dp),
            text = "Edit List",
        )
    }
}

/**
 * Preview of the vector-icon overload at the same width.
 */
@Preview
@Composable
private fun TvActionButtonBaseWithIconPreview() {
    TvAppTheme {
        TvActionButton(
            text = "Edit List",
            icon = Icons.Default.Edit,
            onClick = { },
            modifier = Modifier.width(160.dp),
        )
    }
}

/**
 * Preview with enabled set to true, which selects the other color set from
 * ActionButtonStyle.colors.
 */
@Preview
@Composable
private fun TvActionButtonBasePrimaryPreview() {
    TvAppTheme {
        TvActionButton(
            onClick = { },
            modifier = Modifier.width(160.dp),
            enabled = true,
            text = "Assign",
        )
    }
}
