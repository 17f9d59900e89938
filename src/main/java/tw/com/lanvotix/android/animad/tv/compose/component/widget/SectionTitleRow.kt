/*
 * Draws a vertically centred row of a 32 dp white icon, a 12 dp gap and a bold 32 sp white title,
 * with adjustable top padding.
 */
package tw.com.lanvotix.android.animad.tv.compose.component.widget

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Icon
import androidx.tv.material3.Text
import tw.com.lanvotix.android.animad.tv.constant.Color

/**
 * A screen's title with its icon in front.
 */
@Composable
fun SectionTitleRow(
    @DrawableRes iconRes: Int,
    title: String,
    modifier: Modifier = Modifier,
    topPadding: Dp = 16.dp,
) {
    // The top padding is chained after the caller's modifier, so it applies inside any padding the
    // caller set.
    Row(modifier = modifier.padding(top = topPadding), verticalAlignment = Alignment.CenterVertically) {
        // Decorative only: without a content description, accessibility services read just the
        // title.
        Icon(painterResource(iconRes), contentDescription = null, modifier = Modifier.size(32.dp), tint = Color.White)
        Spacer(Modifier.width(12.dp))
        Text(title, color = Color.White, fontSize = 32.sp, fontWeight = FontWeight.Bold)
    }
}
