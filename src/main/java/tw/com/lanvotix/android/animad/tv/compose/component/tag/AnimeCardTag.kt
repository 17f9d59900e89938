/*
 * Draws small rounded, shadowed labels for anime cards on a TV screen. Each public tag function
 * picks a label string and a background colour, then hands them to one of two private builders:
 * CardTag for text alone, or CardTagWithIcon for an icon followed by text. Five tags take a
 * visible flag and compose nothing when it is false, EditionTag composes nothing for empty text,
 * and PopularTag derives its text from a view count. Each tag has a matching preview function that
 * calls it with sample values.
 */
package tw.com.lanvotix.android.animad.tv.compose.component.tag

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import java.text.NumberFormat
import java.util.Locale

import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.Static
import tw.com.lanvotix.android.animad.tv.compose.theme.style.AnimeCardTagStyle
import tw.com.lanvotix.android.animad.tv.constant.Color

import androidx.tv.material3.Text as SectionTitleText

/**
 * When visible is false, the if-expression yields Unit, so nothing is composed and no string
 * resource is read.
 */
@Composable
fun BilingualTag(
    visible: Boolean = true,
    modifier: Modifier = Modifier
) = if (!visible) Unit else CardTag(
    stringResource(id = R.string.info_bilingual_label),
    backgroundColor = Color.BilingualTagBackground,
    contentColor = Color.White,
    modifier = modifier,
)

@Composable
fun BilingualTagPreview() = BilingualTag()

/**
 * The modifier order matters: the shadow and background share one shape, and padding comes last so
 * the coloured background also fills the padded area around the text.
 */
@Composable
private fun CardTag(
    text: String,
    backgroundColor: ComposeColor = ComposeColor.Transparent,
    contentColor: ComposeColor = Color.White,
    fontSize: TextUnit = 11.sp,
    shape: Shape = AnimeCardTagStyle.TagCornerShape,
    elevation: Dp = AnimeCardTagStyle.TagElevation,
    contentPadding: PaddingValues = AnimeCardTagStyle.TagContentPadding,
    modifier: Modifier = Modifier,
) = Box(
    modifier = modifier
        .shadow(elevation = elevation, shape = shape)
        .background(color = backgroundColor, shape = shape)
        .padding(contentPadding),
    contentAlignment = Alignment.TopStart
) {
    // With maxLines = 1, a long label stays on a single row instead of making the tag taller.
    SectionTitleText(
        modifier = Modifier.padding(bottom = 1.dp),
        text = text,
        color = contentColor,
        fontSize = fontSize,
        letterSpacing = 0.1.sp,
        maxLines = 1,
    )
}

/**
 * Unlike CardTag, its elevation and padding defaults are fixed literals here, not values taken
 * from AnimeCardTagStyle.
 */
@Composable
private fun CardTagWithIcon(
    painter: Painter,
    text: String,
    backgroundColor: ComposeColor = ComposeColor.Transparent,
    contentColor: ComposeColor = Color.White,
    fontSize: TextUnit = 11.sp,
    shape: Shape = AnimeCardTagStyle.TagCornerShape,
    elevation: Dp = 4.dp,
    values: PaddingValues = PaddingValues(
        horizontal = 8.dp,
        vertical = 2.dp,
    ),
    modifier: Modifier = Modifier,
) = Row(
    modifier = modifier
        .shadow(elevation = elevation, shape = shape)
        .background(color = backgroundColor, shape = shape)
        .padding(values),
    verticalAlignment = Alignment.CenterVertically,
) {
    // The icon is always tinted white, whatever contentColor is. The empty content description is
    // passed as given.
    Icon(painter = painter, contentDescription = "", tint = Color.White)
    SectionTitleText(
        modifier = Modifier.padding(start = 4.dp, bottom = 1.dp),
        text = text,
        color = contentColor,
        fontSize = fontSize,
        letterSpacing = 0.1.sp,
        maxLines = 1,
    )
}

@Composable
fun EditionTag(
    text: String = "",
    modifier: Modifier = Modifier,
) {
    // The default text is empty, so calling EditionTag() with no arguments shows no tag.
    if (text.isEmpty()) return
    CardTag(
        text = text,
        backgroundColor = Color.EditionTagBackground,
        contentColor = Color.White,
        modifier = modifier,
    )
}

@Composable
fun EditionTagPreview() = EditionTag("年齡限制")

@Composable
fun MovieTag(
    visible: Boolean = true,
    modifier: Modifier = Modifier,
) = if (!visible) Unit else CardTag(
    text = stringResource(id = R.string.info_movie_label),
    backgroundColor = Color.MovieTagBackground,
    contentColor = Color.White,
    modifier = modifier,
)

@Composable
fun MovieTagPreview() = MovieTag()

@Composable
fun NewEpisodeTag(
    visible: Boolean = true,
    modifier: Modifier = Modifier,
) = if (!visible) Unit else CardTag(
    text = stringResource(id = R.string.info_new_episode_label),
    backgroundColor = Color.ChileanFire90,
    contentColor = Color.White,
    modifier = modifier,
)

@Composable
fun NewEpisodeTagPreview() = NewEpisodeTag()

@Composable
fun PopularTag(
    backgroundColor: ComposeColor = Color.PopularTagBackground,
    count: Int = 0,
    useStaticString: Boolean = true,
    modifier: Modifier = Modifier,
) {
    val iconResId = painterResource(id = R.drawable.ic_popular_white_14dp)
    // Branch order decides the text. useStaticString wins even when count is large, and that text
    // comes from Static.getPopularString. Otherwise a count above 1000 is shown with digit
    // grouping (2843191 becomes "2,843,191"). Any count of 1000 or less, including 0 and negative
    // values, shows the default string resource rather than the number.
    val text = when {
        useStaticString -> Static.getPopularString(LocalContext.current, count)
        count > 1000 -> formatWithComma(count)
        else -> stringResource(id = R.string.list_view_count_default)
    }
    CardTagWithIcon(
        painter = iconResId,
        text = text,
        backgroundColor = backgroundColor,
        contentColor = Color.White,
        modifier = modifier,
    )
}

@Composable
fun PopularTagPreview() = Column(horizontalAlignment = Alignment.CenterHorizontally) {
    PopularTag()
    Spacer(modifier = Modifier.padding(4.dp))
    // useStaticString still defaults to true here, so this large count goes through
    // Static.getPopularString, not formatWithComma.
    PopularTag(count = 2843191)
}

@Composable
fun SeriesTag(
    visible: Boolean = true,
    modifier: Modifier = Modifier,
) = if (!visible) Unit else CardTag(
    text = stringResource(id = R.string.info_series_label),
    backgroundColor = Color.SeriesTagBackground,
    contentColor = Color.White,
    modifier = modifier,
)

@Composable
fun SeriesTagPreview() = SeriesTag()

@Composable
fun VipOnlyTag(
    visible: Boolean = true,
    modifier: Modifier = Modifier,
) = if (!visible) Unit else CardTag(
    stringResource(id = R.string.info_vip_only_label),
    backgroundColor = Color.MangoTango,
    contentColor = Color.White,
    modifier = modifier,
)

@Composable
fun VipOnlyTagPreview() = VipOnlyTag()

/**
 * The locale is fixed to Locale.US, so the grouping separator is a comma on every device locale,
 * for example 1500 becomes "1,500".
 */
private fun formatWithComma(count: Int) = NumberFormat
    .getNumberInstance(Locale.US)
    .format(count)
