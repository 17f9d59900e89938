/*
 * Shows a white popularity icon followed by a single-line count label. The label is chosen in one
 * of three ways: with isPopular, Static.getPopularString builds it from the count; otherwise
 * counts above 1000 are comma-grouped in US format, and any other count shows a fixed default
 * string resource.
 */
package tw.com.lanvotix.android.animad.tv.compose.component.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.NumberFormat
import java.util.Locale
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.Static
import tw.com.lanvotix.android.animad.tv.compose.theme.TvAppTheme
import tw.com.lanvotix.android.animad.tv.constant.Color
import androidx.tv.material3.Text as SectionTitleText

@Composable
fun ViewCount(
    textSize: TextUnit = dimensionResource(id = R.dimen.tv_card_tag_text_size).value.sp,
    count: Int = 0,
    isPopular: Boolean = true,
    modifier: Modifier = Modifier,
) {
    // With isPopular false, count 1234 gives "1,234", while 1000 or less, including 0, gives the
    // default string because the check is strictly greater than 1000.
    val popularString =
        if (isPopular) Static.getPopularString(LocalContext.current, count)
        else if (count > 1000) count.formatWithComma()
        else stringResource(id = R.string.list_view_count_default)

    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = modifier,
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_popular_white_14dp),
            contentDescription = "",
            tint = Color.White
        )
        SectionTitleText(
            text = popularString,
            color = Color.White,
            fontSize = textSize,
            modifier = Modifier.padding(start = 4.dp),
            maxLines = 1
        )
    }
}

@Preview
@Composable
private fun ViewCountPreview() {
    TvAppTheme {
        // isPopular keeps its default of true, so this preview goes through
        // Static.getPopularString, not the comma formatting.
        ViewCount(count = 1234)
    }
}

private fun Int.formatWithComma(): String {
    // Locale.US fixes comma grouping whatever the device locale, e.g. 1234567 becomes "1,234,567".
    val formatter = NumberFormat.getNumberInstance(Locale.US)
    return formatter.format(this)
}
