/*
 * Shows a screen heading as bold white 32 sp TV Material text and passes the caller's modifier
 * through.
 */
package tw.com.lanvotix.android.animad.tv.compose.component.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp

import tw.com.lanvotix.android.animad.tv.constant.Color

import androidx.tv.material3.Text as SectionTitleText

@Composable
fun ScreenTitle(title: String, modifier: Modifier = Modifier) {
    SectionTitleText(
        text = title,
        modifier = modifier,
        color = Color.White,
        fontSize = 32.sp,
        fontWeight = FontWeight.Bold,
    )
}

/**
 * Preview for the design tools only, with a fixed sample title.
 */
@Composable
@Preview
private fun ScreenTitlePreview() {
    ScreenTitle(title = "\u9996\u9801")
}
