/*
 * A focusable TV card for a bangumi anime item: a tv-material Card holds the poster and supplies
 * focus scale and border, and the title band below shares that Card's interaction source. Because
 * the source is shared, the title's focused style and marquee follow the poster's focus even
 * though the band itself is not focusable. BangumiAnimeCard stacks CardPoster (inside the Card)
 * above CardContent in a Column. CardPoster layers the image, a gradient, tags, a subscription
 * mark, an episode label and a view count in one Box. Clicks reach the same callback with the item
 * from both the Card's onClick and a tap detector on the outer column.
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
import androidx.compose.ui.graphics.Color as ComposeColor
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
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.tv.compose.component.tag.EditionTag
import tw.com.lanvotix.android.animad.tv.compose.component.tag.VipOnlyTag
import tw.com.lanvotix.android.animad.tv.compose.component.widget.ViewCount
import tw.com.lanvotix.android.animad.tv.compose.effect.marqueeOnFocus
import tw.com.lanvotix.android.animad.tv.compose.theme.TvAppTheme
import tw.com.lanvotix.android.animad.tv.compose.theme.style.AnimeCardStyle
import tw.com.lanvotix.android.animad.tv.constant.Color
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.BangumiAnimeUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.HighlightTag
import tw.com.lanvotix.android.animad.ui.compose.component.button.SubscribeButton
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Text as SectionTitleText

/**
 * TV bangumi anime card: a focusable poster with highlight tags, subscription mark,
 * episode label and view count, followed by the title and an optional metadata line.
 */
@Composable
fun BangumiAnimeCard(
    item: BangumiAnimeUiModel,
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    size: DpSize = DpSize(
        width = dimensionResource(id = R.dimen.tv_bangumi_card_width),
        height = Dp.Unspecified,
    ),
    onClick: (BangumiAnimeUiModel) -> Unit,
) {
    // pointerInput(Unit) is keyed on Unit, so its block is not restarted on recomposition; reading
    // onClickEvent.value at tap time makes the detector call the latest onClick lambda.
    val onClickEvent = rememberUpdatedState(onClick)

    // The width comes from size, and its default height of Dp.Unspecified leaves the height to the
    // content: the poster's 16:9 box plus the title band.
    Column(
        modifier = modifier
            .size(size = size)
            .pointerInput(Unit) {
                // This detector covers taps anywhere in the column, including the title and
                // metadata band, which has no click handling of its own.
                detectTapGestures { onClickEvent.value(item) }
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Poster card
        Card(
            onClick = { onClick(item) },
            shape = CardDefaults.shape(
                shape = AnimeCardStyle.AnimeCardShape,
            ),
            border = CardDefaults.border(
                focusedBorder = AnimeCardStyle.AnimeCardFocusedBorder,
            ),
            scale = CardDefaults.scale(focusedScale = 1.08f),
            colors = CardDefaults.colors(containerColor = Color.Transparent),
            interactionSource = interactionSource,
        ) {
            // The Card's scale and border apply around this poster only, so a focused card grows
            // to 1.08 times its size while the text band stays unscaled.
            CardPoster(item = item)
        }

        // Title + metadata band
        CardContent(
            title = item.title,
            metadata = item.metadata,
            modifier = Modifier.padding(
                horizontal = 4.dp,
                vertical = 6.dp,
            ),
            interactionSource = interactionSource,
        )
    }
}

/**
 * An empty title still takes a fixed-height row, so titles line up across cards; an empty metadata
 * string drops both the second line and its spacer.
 */
@Composable
private fun CardContent(
    title: String = "",
    metadata: String = "",
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // It passes the poster's interaction source rather than a new one, so the title reacts to
        // the Card gaining focus.
        CardTitle(
            text = title,
            interactionSource = interactionSource,
        )

        // Metadata line, only shown when present
        if (metadata.isNotEmpty()) {
            // The spacer sits inside the metadata branch so that cards without metadata get no
            // trailing gap.
            Spacer(modifier = Modifier.height(2.dp))
            // dimensionResource returns Dp, and .value.sp reuses that number as sp, so a 12dp
            // resource becomes 12.sp; the fixed height and single ellipsized line keep the band
            // the same size for any text length.
            SectionTitleText(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(AnimeCardStyle.Info.infoHeight),
                text = metadata,
                color = Color.Lavender60,
                fontSize = dimensionResource(id = R.dimen.card_info_text_size).value.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AnimeCardStyle.Info.style(),
            )
        }
    }
}

@Composable
private fun CardTitle(
    modifier: Modifier = Modifier,
    text: String,
    color: ComposeColor = Color.White,
    fontSize: TextUnit = dimensionResource(id = R.dimen.tv_card_title_text_size).value.sp,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    // This state is true while the shared source reports focus, and it selects the focused or
    // unfocused title style.
    val focused by interactionSource.collectIsFocusedAsState()
    val textStyle = AnimeCardStyle.Title.style(focused)
    // The fixed titleHeight and maxLines of 1 clip long titles to an ellipsis at rest;
    // marqueeOnFocus is driven by the same source, so it scrolls a long title only while the
    // poster has focus.
    SectionTitleText(
        text = text,
        color = color,
        fontSize = fontSize,
        modifier = modifier
            .fillMaxWidth()
            .height(AnimeCardStyle.Title.titleHeight)
            .marqueeOnFocus(source = interactionSource),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = textStyle,
    )
}

@Composable
private fun CardPoster(item: BangumiAnimeUiModel) {
    // aspectRatio comes before fillMaxSize, so the width fills and the height follows at 16:9; for
    // example, a 320dp wide card gives a 180dp tall poster.
    Box(
        modifier = Modifier
            .aspectRatio(ratio = 16f / 9f)
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Children are drawn in declaration order, so the image comes first, the gradient darkens
        // its lower 65% toward BlackAlpha80, and the labels are drawn over that darker area.
        CardImage(
            url = item.imageUrl,
            modifier = Modifier.fillMaxSize(),
        )

        // Gradient overlay over the lower part of the poster
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .fillMaxHeight(0.65f)
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            Color.Transparent,
                            Color.BlackAlpha80,
                        ),
                    ),
                ),
        )

        // Highlight tags (edition / VIP only) at the poster's top-left
        CardTagColumn(
            tag = item.meta.highlightTag,
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(8.dp),
        )

        // Subscribe button (top-right)
        if (item.meta.subscribed) {
            // It renders only for subscribed items, with isSubscribed fixed to true and a no-op
            // onClick. Because size comes before padding, the 8dp top and end padding sit inside
            // the 24dp box, leaving the button 16dp by 16dp.
            SubscribeButton(
                isSubscribed = true,
                onClick = {},
                modifier = Modifier
                    .size(24.dp)
                    .align(Alignment.TopEnd)
                    .padding(
                        top = 8.dp,
                        end = 8.dp,
                    ),
            )
        }

        // Episode label (bottom-left)
        if (item.meta.episode.isNotEmpty()) {
            // The label is skipped for an empty episode string and uses a fixed 12.sp rather than
            // a dimension resource; ViewCount below is drawn unconditionally.
            SectionTitleText(
                text = item.meta.episode,
                color = Color.White,
                fontSize = 12.sp,
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(
                        start = 8.dp,
                        bottom = 6.dp,
                    ),
            )
        }

        // View count (bottom-right)
        ViewCount(
            count = item.meta.viewCount,
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(
                    end = 4.dp,
                    bottom = 4.dp,
                ),
        )
    }
}

@Composable
private fun CardTagColumn(
    tag: HighlightTag,
    modifier: Modifier = Modifier,
) {
    // The edition tag, when present, stacks above the VIP tag with a 2dp gap; if neither applies,
    // the column is empty and takes no space.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        if (tag.edition.isNotEmpty()) {
            EditionTag(
                text = tag.edition,
                modifier = Modifier.padding(bottom = 2.dp),
            )
        }
        if (tag.vipOnly) {
            VipOnlyTag()
        }
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun CardImage(
    url: String,
    modifier: Modifier = Modifier,
) {
    // The ic_noimg placeholder shows while the URL loads. centerCrop fills the 16:9 box and crops
    // whatever overflows rather than letterboxing.
    GlideImage(
        model = url,
        contentDescription = "",
        modifier = modifier,
        requestBuilderTransform = {
            it.placeholder(R.drawable.ic_noimg).centerCrop()
        },
    )
}

@Composable
private fun BangumiAnimeCardPreview() {
    TvAppTheme {
    }
}
