/*
 * Renders a focusable TV card that shows a tinted icon and optional title and subtitle lines, used
 * here by the preview. The card's focus state is read from the interaction source and drives three
 * colours: the background, the icon tint and the text colour. Its size comes from an invisible
 * placeholder layout. The visible column is stretched over that size and centres the icon and
 * text.
 */
package tw.com.lanvotix.android.animad.tv.compose.card

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.tv.compose.effect.glowOnFocus
import tw.com.lanvotix.android.animad.tv.compose.theme.style.IconCardStyle
import tw.com.lanvotix.android.animad.tv.constant.Color

import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Card
import androidx.tv.material3.Text as SectionTitleText

/**
 * Both clicks from the card itself and touch taps caught by the pointer handler end up calling
 * onClick. The `color` argument only reaches the inner background box. If a caller passes their
 * own `source`, the same source decides the focus colours, the card's focus visuals and the glow
 * effect.
 */
@Composable
fun IconCard(
    painter: Painter,
    modifier: Modifier = Modifier,
    source: MutableInteractionSource = remember { MutableInteractionSource() },
    color: ComposeColor = Color.MidnightMoss,
    title: String = "",
    subtitle: String = "",
    onClick: () -> Unit,
) {

    // The pointerInput block below is keyed on Unit, so it is started once and never restarted.
    // Reading through this state lets a tap reach the newest onClick after recomposition, not the
    // one from the first composition.
    val currentOnClick by rememberUpdatedState(onClick)

    // 狀態
    val isFocused by source.collectIsFocusedAsState()

    // 卡片本體
    val containerColor = if (isFocused) {
        Color.Gainsboro // 高亮狀態顏色
    } else {
        color // 原始背景色
    }
    // The focused background is light, so the icon and text switch to dark colours to stay
    // readable. Unfocused, they are light on the card colour.
    val iconTint = if (isFocused) {
        Color.NightRider
    } else {
        Color.Ghost
    }
    val titleColor = if (isFocused) {
        Color.NightRider
    } else {
        Color.White
    }
    val shape = CardDefaults.shape(IconCardStyle.IconCardShape)
    val border = CardDefaults.border(
        focusedBorder = IconCardStyle.IconCardFocusedBorder
    )
    val scale = CardDefaults.scale(
        focusedScale = 1.08f
    )
    // These card colours are fixed and ignore `color`. The inner Box paints containerColor over
    // the content area, so that is the colour actually seen behind the icon.
    val colors = CardDefaults.colors(
        containerColor = Color.MidnightMoss,
        focusedContainerColor = Color.Gainsboro
    )
    Card(
        onClick = onClick,
        modifier = modifier
            .pointerInput(Unit) {
                // 攔截單次點擊並觸發 onClick
                detectTapGestures(
                    onTap = { currentOnClick() }
                )
            },
        shape = shape,
        colors = colors,
        scale = scale,
        border = border,
        interactionSource = source,
    ) {
        // 卡片內容
        Box(
            modifier = Modifier
                .background(color = containerColor)
                .glowOnFocus(source),
            contentAlignment = Alignment.TopStart,
        ) {
            // This placeholder sets the Box size, since the Column below uses matchParentSize and
            // adds nothing to the measured size.
            DummyComposeForCardSize()

            Column(
                modifier = Modifier.matchParentSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The icon has a fixed 64dp size, whatever the card size is.
                CardImage(
                    painter = painter,
                    color = iconTint,
                    modifier = Modifier.size(64.dp)
                )

                // When both strings are empty, the content block is left out, so no spacer pushes
                // the icon off centre.
                if (title.isNotEmpty() || subtitle.isNotEmpty()) {
                    CardContent(
                        title = title,
                        subtitle = subtitle,
                        color = titleColor,
                    )
                }
            }

        }

    }
}

/**
 * Takes the full available width and a height of width / 0.7209302 plus 62dp. For example, a 155dp
 * width gives 155 / 0.7209302 = 215dp, plus 62dp, for a 277dp card.
 */
@Composable
private fun DummyComposeForCardSize() {
    Column (
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(0.7209302f) // 佔位用的卡片比例
        )

        // This adds fixed extra height below the ratio box, so the card is taller than the ratio
        // alone.
        Spacer(modifier = Modifier.height(62.dp))
    }


}

@Composable
private fun CardImage(
    painter: Painter,
    color: ComposeColor = Color.Ghost,
    modifier: Modifier = Modifier,
) {
    Icon(
        painter = painter,
        contentDescription = "",
        modifier = modifier,
        tint = color
    )
}

/**
 * Both lines read the same dimension resource and turn its dp number into sp. A value of 14dp
 * becomes 14.sp. Only the title is centred in its own text box.
 */
@Composable
private fun CardContent(
    modifier: Modifier = Modifier,
    title: String = "",
    subtitle: String = "",
    color: ComposeColor = Color.White,
) {
    Column (
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (title.isNotEmpty()) {
            Spacer(modifier = Modifier.height(24.dp))
            SectionTitleText(
                text = title,
                modifier = Modifier.wrapContentHeight(),
                color = color,
                fontSize = dimensionResource(R.dimen.tv_card_title_text_size).value.sp,
                textAlign = TextAlign.Center,
            )
        }

        // The subtitle gets the full 24dp gap only when it is the first line, and 16dp when it
        // follows a title.
        if (subtitle.isNotEmpty()) {
            Spacer(
                modifier = Modifier.height(
                    if (title.isEmpty()) {
                        24.dp
                    }
                    else {
                        16.dp
                    }
                )
            )
            SectionTitleText(
                text = subtitle,
                color = color,
                fontSize = dimensionResource(R.dimen.tv_card_title_text_size).value.sp,
            )
        }

    }
}

/**
 * Preview that passes only a drawable and a string resource, so the default card colour and a
 * no-op click are used.
 */
@Preview
@Composable
private fun IconCardPreview() {
    val painter = painterResource(R.drawable.tv_ic_category)
    val title = stringResource(R.string.tv_allanime_category_label)
    IconCard(
        painter = painter,
        title = title,
        onClick = {}
    )
}
