/*
 * Draws a poster-style anime card for a TV screen: a focusable Card holding the poster image with
 * its overlays, and below it a title and an optional info line. The public PosterAnimeCard takes
 * an Anime.PosterAnime, pulls out its PosterAnimeUiModel, and passes a no-argument click lambda to
 * the private overload. One MutableInteractionSource is shared by the Card and the title, so
 * focusing the card changes the title's style and starts its marquee. CardInfo splits the info
 * string at a full-width colon and at the last "共", giving a label part and a count part that sit
 * at opposite ends of a row.
 */
package tw.com.lanvotix.android.animad.tv.compose.card

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage

import okhttp3.internal.trimSubstring

import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.tv.compose.component.tag.BilingualTag
import tw.com.lanvotix.android.animad.tv.compose.component.tag.EditionTag
import tw.com.lanvotix.android.animad.tv.compose.component.tag.VipOnlyTag
import tw.com.lanvotix.android.animad.tv.compose.component.tag.SeriesTag
import tw.com.lanvotix.android.animad.tv.compose.component.widget.ViewCount
import tw.com.lanvotix.android.animad.tv.compose.effect.marqueeOnFocus
import tw.com.lanvotix.android.animad.tv.compose.theme.TvAppTheme
import tw.com.lanvotix.android.animad.tv.compose.theme.style.AnimeCardStyle
import tw.com.lanvotix.android.animad.tv.constant.Color
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.HighlightTag
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.PosterAnimeUiModel
import tw.com.lanvotix.android.animad.ui.compose.component.button.SubscribeButton

import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Card
import androidx.tv.material3.Text as SectionTitleText

/**
 * Public entry point; it wraps onClick so the caller gets back the same Anime.PosterAnime it
 * passed in, not the inner UI model.
 */
@Composable
fun PosterAnimeCard(
    anime: Anime.PosterAnime,
    modifier: Modifier = Modifier,
    source: MutableInteractionSource = remember {
        MutableInteractionSource()
    },
    size: DpSize = DpSize(
        width = 124.dp,
        height = Dp.Unspecified, // height is computed using aspect ratio
    ),
    onClick: (Anime.PosterAnime) -> Unit,
) {
    PosterAnimeCard(
        model = anime.model,
        modifier = modifier,
        source = source,
        size = size,
        onAnimeClick = { onClick(anime) },
    )
}

@Composable
private fun PosterAnimeCard(
    model: PosterAnimeUiModel,
    modifier: Modifier = Modifier,
    source: MutableInteractionSource = remember {
        MutableInteractionSource()
    },
    size: DpSize = DpSize(
        width = 124.dp,
        height = Dp.Unspecified,
    ),
    onAnimeClick: () -> Unit,
) {
    // pointerInput(Unit) below is keyed on Unit, so its gesture block never restarts. Reading the
    // click through rememberUpdatedState lets that block still call the newest lambda after
    // recomposition.
    val currentOnClick by rememberUpdatedState(onAnimeClick)

    // The tap detector covers the whole column, title and info included, so a touch anywhere on
    // the card clicks it. The Card's own onClick handles focus-based selection.
    Column(
        modifier = modifier
            .size(size)
            .pointerInput(Unit) {
                detectTapGestures(
                    onTap = {
                        currentOnClick()
                    }
                )
            }
    ) {
        // The shared source drives the Card's focused scale of 1.08 and its focused border. The
        // transparent container lets the poster fill the card shape with no colored background
        // behind it.
        Card(
            onClick = onAnimeClick,
            shape = CardDefaults.shape(
                shape = AnimeCardStyle.AnimeCardShape
            ),
            colors = CardDefaults.colors(
                containerColor = Color.Transparent,
            ),
            scale = CardDefaults.scale(
                focusedScale = 1.08f,
            ),
            border = CardDefaults.border(
                focusedBorder = AnimeCardStyle.AnimeCardFocusedBorder
            ),
            interactionSource = source,
        ) {
            CardPoster(model)
        }

        // Passing the same source here is what lets the title below react to focus on the Card
        // above it.
        CardContent(
            modifier = Modifier.padding(
                horizontal = 4.dp,
                vertical = 6.dp,
            ),
            source = source,
            title = model.title,
            info = model.info,
        )
    }
}

/**
 * Image, Tag, View Count
 */
@Composable
private fun CardPoster(
    model: PosterAnimeUiModel,
    modifier: Modifier = Modifier,
) {
    // Width is set from outside and height comes from this ratio, so the default 124dp width gives
    // a poster 124 / 0.7209302 ≈ 172dp tall.
    Box(
        modifier = modifier
            .aspectRatio(0.7209302f)
            .fillMaxSize(),
    ) {
        // Box children draw in declaration order, so the image sits at the bottom and the
        // gradient, tags, subscribe mark and view count draw over it.
        CardImage(
            imageUrl = model.imageUrl,
            modifier = Modifier.fillMaxSize(),
        )
        // gradient
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .fillMaxHeight(fraction = 0.65f)
                .background(
                    Brush.verticalGradient(
                        colors = listOf(
                            Color.Transparent,
                            Color.BlackAlpha80,
                        )
                    )
                )
        )

        // Tags are anchored top-left with 8dp inset; the subscribe mark uses the opposite top
        // corner so the two don't overlap.
        CardTagColumn(
            tag = model.meta.highlightTag,
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(8.dp),
        )

        // Shown only for subscribed items, always in its subscribed state and at a fixed 24dp
        // size.
        if (model.meta.subscribed) {
            SubscribeButton(
                isSubscribed = true,
                onClick = { },
                modifier = Modifier
                    .size(24.dp)
                    .align(Alignment.TopEnd)
                    .padding(
                        top = 8.dp,
                        end = 8.dp
                    ),
            )
        }

        // Placed bottom-right, inside the lower 65% band that the gradient darkens from
        // transparent to BlackAlpha80.
        ViewCount(
            count = model.meta.viewCount,
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(
                    end = 4.dp,
                    bottom = 4.dp,
                ),
        )
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun CardImage(
    imageUrl: String,
    modifier: Modifier = Modifier,
) {
    // Glide shows the placeholder drawable until the URL loads, and centerCrop fills the poster
    // box without letterboxing.
    GlideImage(
        model = imageUrl,
        contentDescription = "",
        modifier = modifier,
        requestBuilderTransform = {
            it.placeholder(R.drawable.ic_noimg_v)
                .centerCrop()
        }
    )
}

@Composable
private fun CardTagColumn(
    tag: HighlightTag,
    modifier: Modifier = Modifier,
) {
    // Tags stack from the top in a fixed order: bilingual, series, edition, VIP-only. If no flag
    // is set and edition is empty, the column is empty.
    Column(
        modifier = modifier,
    ) {
        if (tag.bilingual) {
            BilingualTag()
            // Each tag brings its own 2dp spacer, so the gap only appears after tags that are
            // actually shown.
            Spacer(modifier = Modifier.height(2.dp))
        }
        if (tag.series) {
            SeriesTag()
            Spacer(modifier = Modifier.height(2.dp))
        }
        // Edition is text, not a flag, so an empty string means no edition tag.
        if (tag.edition.isNotEmpty()) {
            EditionTag(
                text = tag.edition,
            )
            Spacer(modifier = Modifier.height(2.dp))
        }
        if (tag.vipOnly) {
            VipOnlyTag()
            Spacer(modifier = Modifier.height(2.dp))
        }
    }
}

/**
 * Title, info
 */
@Composable
private fun CardContent(
    modifier: Modifier = Modifier,
    source: MutableInteractionSource = remember {
        MutableInteractionSource()
    },
    title: String = "",
    info: String = "",
) {
    Column(modifier = modifier) {
        // The title is always laid out, even when blank, so its fixed height keeps card heights
        // equal across a row.
        CardTitle(
            title = title,
            source = source,
        )

        Spacer(modifier = Modifier.height(2.dp))

        // The info row is left out entirely when info is empty, and the spacer above it stays.
        if (info.isNotEmpty()) {
            CardInfo(info)
        }
    }
}

@Composable
private fun CardTitle(
    title: String,
    source: MutableInteractionSource = remember {
        MutableInteractionSource()
    },
    color: androidx.compose.ui.graphics.Color = Color.White,
    fontSize: TextUnit = dimensionResource(
        id = R.dimen.tv_card_title_text_size
    ).value.sp,
) {
    // This focus state comes from the shared source, so it tracks the Card's focus, not the text's
    // own.
    val focused by source.collectIsFocusedAsState()

    // The text is kept to a single ellipsized line at a fixed height; marqueeOnFocus uses the same
    // source to scroll it when the card is focused.
    SectionTitleText(
        text = title,
        modifier = Modifier
            .fillMaxWidth()
            .height(AnimeCardStyle.Title.titleHeight)
            .marqueeOnFocus(source),
        color = color,
        fontSize = fontSize,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = 1,
        style = AnimeCardStyle.Title.style(focused)
    )
}

@Composable
private fun CardInfo(
    info: String,
    color: androidx.compose.ui.graphics.Color = Color.Lavender60,
    fontSize: TextUnit = dimensionResource(R.dimen.card_info_text_size).value.sp,
) {
    // With no colon, start is -1 and the label begins at index 0. With no "共", end is the full
    // length and the count becomes empty. The code expects any colon to come before the last "共".
    val start = info.indexOf("：")
    val end = info.lastIndexOf("共").let { if (it < 0) info.length else it }
    // Example: for "A：B C 共 12", start = 1 and end = 6, so the label is the trimmed substring(2,
    // 6) = "B C" and the count is "共 12" with its whitespace removed, giving "共12".
    val showText = info.trimSubstring(start + 1, end)
    val showCount = info.substring(startIndex = end, endIndex = info.length).filterNot {
        it.isWhitespace()
    }
    // SpaceBetween puts the label at the left edge and the count at the right edge.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        SectionTitleText(
            text = showText,
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .height(AnimeCardStyle.Info.infoHeight)
                .padding(top = 2.dp),
            color = color,
            fontSize = fontSize,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            style = AnimeCardStyle.Info.style()
        )
        // The count uses a fixed 12sp instead of the fontSize parameter, and its two stacked
        // paddings give 9dp on the start side and 5dp on the end side.
        SectionTitleText(
            text = showCount,
            modifier = Modifier
                .padding(start = 4.dp)
                .padding(
                    horizontal = 5.dp,
                    vertical = 1.dp,
                ),
            color = Color.Lavender60,
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
        )
    }
}

@Composable
private fun PosterAnimeCardPreview() {
    TvAppTheme {

    }
}
