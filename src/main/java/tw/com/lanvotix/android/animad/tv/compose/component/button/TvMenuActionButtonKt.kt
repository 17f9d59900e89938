/*
 * Provides a TV menu action button in three overloads that differ only in the icon: a vector
 * image, a drawable resource, or none. Each overload forwards to one private base composable. The
 * base builds a tv-material3 Button whose height, shape and colors come from SortButtonStyle, and
 * it draws the optional icon slot before the text. Each icon lambda carries its own 6dp spacer, so
 * the gap appears only when there is an icon. Private previews render the no-icon and vector-icon
 * variants, each selected and unselected, inside TvAppTheme.
 */
package tw.com.lanvotix.android.animad.tv.compose.component.button

import androidx.annotation.DrawableRes
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import tw.com.lanvotix.android.animad.tv.compose.theme.TvAppTheme
import tw.com.lanvotix.android.animad.tv.compose.theme.style.SortButtonStyle

import androidx.tv.material3.Icon as PainterIcon
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Text as SectionTitleText
import androidx.tv.material3.Icon as VectorIcon

/**
 * 通用 TV Menu 操作按鈕（帶圖標）
 * @param text 按鈕文字
 * @param icon 圖示
 * @param selected 是否被選中
 * @param modifier 修飾符
 * @param onClick 點擊回調
 */
@Composable
fun TvMenuActionButton(
    text: String,
    icon: ImageVector,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The vector icon is drawn at 20dp and reuses the button text as its contentDescription. The
    // spacer sits inside the slot, so the text gets a leading gap only when an icon is present.
    TvMenuActionButtonBase(
        text = text,
        selected = selected,
        modifier = modifier,
        onClick = onClick,
        icon = {
            VectorIcon(
                imageVector = icon,
                contentDescription = text,
                modifier = Modifier.size(20.dp)
            )
            Spacer(modifier = Modifier.width(6.dp))
        }
    )
}

/**
 * 通用 TV Menu 操作按鈕（帶圖標）
 * @param text 按鈕文字
 * @param iconRes 圖示資源 ID
 * @param selected 是否被選中
 * @param modifier 修飾符
 * @param onClick 點擊回調
 */
@Composable
fun TvMenuActionButton(
    text: String,
    @DrawableRes iconRes: Int,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The drawable variant draws its icon at 18dp, 2dp smaller than the vector variant.
    // painterResource loads iconRes during composition.
    TvMenuActionButtonBase(
        text = text,
        selected = selected,
        modifier = modifier,
        onClick = onClick,
        icon = {
            PainterIcon(
                painter = painterResource(id = iconRes),
                contentDescription = text,
                modifier = Modifier.size(18.dp)
            )
            Spacer(modifier = Modifier.width(6.dp))
        }
    )
}

/**
 * 通用 TV Menu 操作按鈕（不帶圖標）
 * @param text 按鈕文字
 * @param selected 是否被選中
 * @param modifier 修飾符
 * @param onClick 點擊回調
 */
@Composable
fun TvMenuActionButton(
    text: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // No icon lambda is passed, so the base keeps its null default and lays out only the text.
    TvMenuActionButtonBase(
        text = text,
        selected = selected,
        modifier = modifier,
        onClick = onClick
    )
}

/**
 * 通用 TV Menu 操作按鈕的基礎實現
 * @param text 按鈕文字
 * @param selected 是否被選中
 * @param modifier 修飾符
 * @param onClick 點擊回調
 * @param icon 圖示內容（可選）
 */
@Composable
private fun TvMenuActionButtonBase(
    text: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    icon: (@Composable () -> Unit)? = null
) {
    // pointerInput(Unit) never restarts its gesture block on recomposition. Reading onClick
    // through this state lets each tap call the latest callback rather than the one captured at
    // first composition.
    val currentOnClick by rememberUpdatedState(onClick)
    // Height, shape and colors below all come from this style object.
    val cardMetrics = SortButtonStyle

    // The Button's own click handling gets onClick directly, alongside the tap detector added to
    // its modifier.
    Button(
        onClick = onClick,
        modifier = modifier
            .height(cardMetrics.SortButtonHeight)
            .pointerInput(Unit) {
                // onTap runs once a press is released without being cancelled, and it calls the
                // current callback from the state above.
                detectTapGestures(
                    onTap = { currentOnClick() }
                )
            },
        shape = ButtonDefaults.shape(cardMetrics.SortButtonShape),
        colors = cardMetrics.colors(selected)
    ) {
        // A null slot, as in the no-icon overload, emits nothing before the text.
        icon?.invoke()
        // The text style is the same whether or not the button is selected; only colors(selected)
        // changes with selection.
        SectionTitleText(
            text = text,
            style = SortButtonStyle.Text.style
        )
    }
}

// 預覽：不帶圖標、未選中
@Composable
private fun TvMenuActionButtonPreview() {
    TvAppTheme {
        // Renders the no-icon button unselected.
        TvMenuActionButton(
            text = "Sort",
            selected = false,
            onClick = {}
        )
    }
}

// 預覽：不帶圖標、已選中
@Composable
private fun TvMenuActionButtonSelectedPreview() {
    TvAppTheme {
        // Renders the no-icon button with selected colors.
        TvMenuActionButton(
            text = "Sort",
            selected = true,
            onClick = {}
        )
    }
}

// 預覽：帶圖標、未選中
@Composable
private fun TvMenuActionButtonWithIconPreview() {
    TvAppTheme {
        // Passing an ImageVector picks the vector overload, which draws the 20dp icon and its
        // spacer.
        TvMenuActionButton(
            text = "Sort",
            icon = Icons.Default.Star,
            selected = false,
            onClick = {}
        )
    }
}

// 預覽：帶圖標、已選中
@Composable
private fun TvMenuActionButtonWithIconSelectedPreview() {
    TvAppTheme {
        // Renders the vector-icon button with selected colors.
        TvMenuActionButton(
            text = "Sort",
            icon = Icons.Default.Star,
            selected = true,
            onClick = {}
        )
    }
}
