/*
 * Style for the anime list page that forwards its color and item padding to ListStyleDefault.
 */
package tw.com.lanvotix.android.animad.ui.theme.style

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * 動畫清單頁列表樣式
 */
object AllAnimeListStyle {

    val color: Color
        @Composable
        get() = ListStyleDefault.color

    val itemPadding = ListStyleDefault.itemPadding

}
