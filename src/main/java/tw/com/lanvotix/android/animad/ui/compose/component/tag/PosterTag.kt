/*
 * Defines small badge composables that share one look from TagStyleDefault for text color, font
 * size, shape and shadow. Each plain text badge is a Text whose modifier chain runs from the
 * caller's modifier to the shadow, then a background color from a color resource, then 4 by 1 dp
 * padding. PopularTag builds the same frame around an icon and a count formatted by
 * Static.getPopularString, and NewArrivalTag is only a vector image. Every badge has a matching
 * preview function.
 */
package tw.com.lanvotix.android.animad.ui.compose.component.tag

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.Static
import tw.com.lanvotix.android.animad.ui.theme.style.TagStyleDefault

/**
 * The caller's modifier comes first, so its placement and size wrap the shadow and background.
 * Padding comes last, so it sits inside the colored area, which extends 4 dp past the text on each
 * side and 1 dp above and below.
 */
@Composable
fun BilingualTag(
    modifier: Modifier = Modifier
) {
    Text(
        text = stringResource(R.string.info_bilingual_label),
        modifier = modifier.dropShadow()
            .background(
                color = colorResource(R.color.bilingual_tag_background_color),
                shape = TagStyleDefault.shape
            )
            .padding(horizontal = 4.dp, vertical = 1.dp),
        color = TagStyleDefault.color,
        fontSize = TagStyleDefault.size,
    )
}

@Preview
@Composable
fun BilingualTagPreview() {
    BilingualTag()
}

/**
 * Shows the caller's text exactly as passed. An empty edition still draws the shadow, background
 * and padding around an empty line rather than nothing.
 */
@Composable
fun EditionTag(
    edition: String,
    modifier: Modifier = Modifier
) {
    Text(
        text = edition,
        modifier = modifier.dropShadow()
            .background(
                color = colorResource(R.color.edition_tag_background_color),
                shape = TagStyleDefault.shape
            )
            .padding(horizontal = 4.dp, vertical = 1.dp),
        color = TagStyleDefault.color,
        fontSize = TagStyleDefault.size,
    )
}

@Preview
@Composable
fun EditionTagPreview() {
    // Uses a fixed sample edition string so the preview has text to lay out.
    EditionTag(edition = "年齡認證")
}

/**
 * Follows the same pattern as BilingualTag and differs only in its string and background color
 * resources.
 */
@Composable
fun MovieTag(
    modifier: Modifier = Modifier
) {
    Text(
        text = stringResource(R.string.info_movie_label),
        modifier = modifier.dropShadow()
            .background(
                color = colorResource(R.color.movie_tag_background_color),
                shape = TagStyleDefault.shape
            )
            .padding(horizontal = 4.dp, vertical = 1.dp),
        color = TagStyleDefault.color,
        fontSize = TagStyleDefault.size,
    )
}

@Preview
@Composable
fun MovieTagPreview() {
    MovieTag()
}

/**
 * Draws the vector at its own size unless the modifier constrains it. Unlike the other tags, no
 * shadow, background or padding is added here.
 */
@Composable
fun NewArrivalTag(
    modifier: Modifier = Modifier
) {
    Image(
        imageVector = ImageVector.vectorResource(R.drawable.ic_new_tag_42),
        contentDescription = "",
        modifier = modifier
    )
}

@Preview
@Composable
fun NewArrivalTagPreview() {
    NewArrivalTag()
}

/**
 * The count goes to Static.getPopularString together with the current context. This function
 * applies no range check, so the displayed text depends entirely on that call.
 */
@Composable
fun PopularTag(
    popular: Int,
    modifier: Modifier = Modifier
) {
    // widthIn and heightIn come before background, so the shadow and background cover at least 40
    // by 20 dp even when the count text is short. Padding after them keeps the content inside that
    // area.
    Row(
        modifier = modifier
            .dropShadow()
            .widthIn(min = 40.dp)
            .heightIn(min = 20.dp)
            .background(
                color = colorResource(R.color.popular_tag_background_color),
                shape = TagStyleDefault.shape
            )
            .padding(horizontal = 4.dp, vertical = 1.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null description leaves the icon unlabelled for accessibility. Tinting it with the tag
        // text color keeps it the same color as the number.
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.ic_popular_white_14dp),
            contentDescription = null,
            tint = TagStyleDefault.color
        )
        // The 2 dp start padding separates the text from the icon, and the 1 dp bottom padding
        // lifts the text slightly within the centered row.
        Text(
            text = Static.getPopularString(LocalContext.current, popular),
            modifier = Modifier.padding(start = 2.dp, bottom = 1.dp),
            color = TagStyleDefault.color,
            fontSize = TagStyleDefault.size,
        )
    }
}

@Preview
@Composable
fun PopularTagPreview() {
    // A five-digit sample shows how getPopularString formats a larger count.
    PopularTag(popular = 12345)
}

@Composable
fun SeriesTag(
    modifier: Modifier = Modifier
) {
    Text(
        text = stringResource(R.string.info_series_label),
        modifier = modifier.dropShadow()
            .background(
                color = colorResource(R.color.series_tag_background_color),
                shape = TagStyleDefault.shape
            )
            .padding(horizontal = 4.dp, vertical = 1.dp),
        color = TagStyleDefault.color,
        fontSize = TagStyleDefault.size,
    )
}

@Preview
@Composable
fun SeriesTagPreview() {
    SeriesTag()
}

@Composable
fun VipOnlyTag(
    modifier: Modifier = Modifier
) {
    Text(
        text = stringResource(R.string.info_vip_only_label),
        modifier = modifier.dropShadow()
            .background(
                color = colorResource(R.color.vip_only_tag_background_color),
                shape = TagStyleDefault.shape
            )
            .padding(horizontal = 4.dp, vertical = 1.dp),
        color = TagStyleDefault.color,
        fontSize = TagStyleDefault.size,
    )
}

@Preview
@Composable
fun VipOnlyTagPreview() {
    // Uses the default empty modifier, so the preview shows the tag at its content size.
    VipOnlyTag()
}

// Applies the shared tag shadow using the tag shape
@Composable
private fun Modifier.dropShadow(): Modifier = this.then(
    Modifier.dropShadow(shape = TagStyleDefault.shape, shadow = TagStyleDefault.shadow)
)
