/*
 * Renders one anime entry as a fixed-width poster card in Compose. PosterCard stacks CardImage, an
 * 8.dp spacer and CardContent in a column. CardImage layers the Glide-loaded poster under three
 * overlays: highlight tags at the bottom start, a popularity tag at the bottom end and a subscribe
 * button at the top end. Taps on the column go to onCardClick, and the subscribe button calls
 * onImageClick; both receive the same model. Sizes, colors and text limits come from
 * PosterCardStyle, and tagBottomPadding keeps the bottom spacing of both tag groups the same.
 */
package tw.com.lanvotix.android.animad.ui.compose.component.card

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder

import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.model.ui.anime.AnimeMeta
import tw.com.lanvotix.android.animad.model.ui.anime.AnimeUiModel
import tw.com.lanvotix.android.animad.model.ui.anime.HighlightTag
import tw.com.lanvotix.android.animad.ui.compose.component.button.SubscribeButton
import tw.com.lanvotix.android.animad.ui.compose.component.tag.BilingualTag
import tw.com.lanvotix.android.animad.ui.compose.component.tag.EditionTag
import tw.com.lanvotix.android.animad.ui.compose.component.tag.PopularTag
import tw.com.lanvotix.android.animad.ui.compose.component.tag.SeriesTag
import tw.com.lanvotix.android.animad.ui.compose.component.tag.VipOnlyTag
import tw.com.lanvotix.android.animad.ui.theme.style.PosterCardStyle

/**
 * Bottom gap shared by every stacked highlight tag and by the popularity tag, so the lowest tag on
 * each side ends 4.dp above the poster's bottom edge.
 */
private val tagBottomPadding = 4.dp

@Composable
private fun AnimeTags(
    tag: HighlightTag,
    modifier: Modifier = Modifier,
) {
    // Tags stack top to bottom in a fixed order: bilingual, series, edition, vip-only. A false
    // flag or an empty edition string adds nothing, so a tag with nothing set leaves an empty
    // column. Each tag carries its own bottom padding, so the gap also follows the last visible
    // tag.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        if (tag.bilingual) BilingualTag(
            modifier = Modifier.padding(bottom = tagBottomPadding),
        )

        if (tag.series) SeriesTag(
            modifier = Modifier.padding(bottom = tagBottomPadding),
        )

        if (tag.edition.isNotEmpty()) EditionTag(
            edition = tag.edition,
            modifier = Modifier.padding(bottom = tagBottomPadding),
        )

        if (tag.vipOnly) VipOnlyTag(
            modifier = Modifier.padding(bottom = tagBottomPadding),
        )
    }
}

@Composable
private fun CardContent(
    model: AnimeUiModel,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The title may wrap up to the style's maxLine lines before overflow applies, while the
        // info line below is held to a single line with a 2.dp gap above it.
        Text(
            text = model.title,
            modifier = Modifier,
            color = PosterCardStyle.Title.color,
            fontSize = PosterCardStyle.Title.size,
            overflow = PosterCardStyle.Title.overflow,
            maxLines = PosterCardStyle.Title.maxLine,
        )
        Text(
            text = model.info,
            modifier = Modifier.padding(top = 2.dp),
            color = PosterCardStyle.Info.color,
            fontSize = PosterCardStyle.Info.size,
            overflow = PosterCardStyle.Info.overflow,
            maxLines = 1,
        )
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun CardImage(
    model: AnimeUiModel,
    onImageClick: (AnimeUiModel) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The transparent container lets the card add only its shape from PosterCardStyle, and that
    // shape clips the poster and overlays.
    Card(
        modifier = modifier,
        shape = PosterCardStyle.shape,
        colors = CardDefaults.cardColors(
            containerColor = Color.Transparent,
        ),
    ) {
        // Box children draw in declaration order, so the image is painted first and the tags and
        // subscribe button sit on top of it.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // The drawable is shown while the URL loads, and the title doubles as the
            // accessibility description.
            GlideImage(
                model = model.imageUrl,
                contentDescription = model.title,
                modifier = Modifier.fillMaxSize(),
                contentScale = PosterCardStyle.Image.scaleType,
                loading = placeholder(R.drawable.ic_noimg_v),
            )

            AnimeTags(
                tag = model.meta.highlightTag,
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = 4.dp),
            )

            PopularTag(
                popular = model.meta.viewCount,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(
                        end = 4.dp,
                        bottom = tagBottomPadding,
                    ),
            )

            // The 36.dp button sits in the top-end corner, and its click passes the whole model to
            // onImageClick.
            SubscribeButton(
                isSubscribed = model.meta.subscribed,
                onClick = { onImageClick(model) },
                modifier = Modifier
                    .size(36.dp)
                    .align(Alignment.TopEnd),
            )
        }
    }
}

@Composable
fun PosterCard(
    model: AnimeUiModel,
    onCardClick: (AnimeUiModel) -> Unit,
    onImageClick: (AnimeUiModel) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is applied before the style width and the clickable, so the tap area
    // covers the poster, the spacer and both text lines.
    Column(
        modifier = modifier
            .width(PosterCardStyle.width)
            .clickable { onCardClick(model) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The poster fills the card's width at the style's fixed height, so every card in a row
        // has the same image size whatever the picture's own dimensions.
        CardImage(
            model = model,
            onImageClick = onImageClick,
            modifier = Modifier
                .fillMaxWidth()
                .height(PosterCardStyle.height),
        )

        Spacer(
            modifier = Modifier.height(8.dp),
        )

        CardContent(
            model = model,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

@Composable
fun PosterCardPreview() {
    // The sample model uses a default AnimeMeta, and the callbacks do nothing, so the card can be
    // rendered without real data.
    val model = AnimeUiModel(
        title = "Anime Title",
        info = "Anime Info",
        imageUrl = "https://example.com/image.jpg",
        meta = AnimeMeta(),
    )

    PosterCard(
        model = model,
        onCardClick = {},
        onImageClick = {},
    )
}
