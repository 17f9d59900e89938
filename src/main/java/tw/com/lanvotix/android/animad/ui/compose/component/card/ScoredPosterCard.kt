/*
 * Renders a tappable poster card for a scored anime: a cover image with tags and a subscribe
 * button laid over it, and the title, an info line and a score below. ScoredPosterCard puts a
 * Column inside a Material Card and passes the same model to CardImage and CardContent. CardImage
 * places its overlays in a Box, and AnimeTags supplies the column of tags at the lower left. Both
 * callbacks receive the model the card was built with. The Column calls onClick, and the subscribe
 * button calls onSubscribeClick. Colours, sizes, shape and elevation all come from
 * ScoredPosterCardStyle.
 */
package tw.com.lanvotix.android.animad.ui.compose.component.card

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import java.util.Locale
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.model.ui.anime.HighlightTag
import tw.com.lanvotix.android.animad.model.ui.anime.ScoredAnimeMeta
import tw.com.lanvotix.android.animad.model.ui.anime.ScoredAnimeUiModel
import tw.com.lanvotix.android.animad.ui.compose.component.button.SubscribeButton
import tw.com.lanvotix.android.animad.ui.compose.component.tag.BilingualTag
import tw.com.lanvotix.android.animad.ui.compose.component.tag.EditionTag
import tw.com.lanvotix.android.animad.ui.compose.component.tag.NewArrivalTag
import tw.com.lanvotix.android.animad.ui.compose.component.tag.PopularTag
import tw.com.lanvotix.android.animad.ui.compose.component.tag.SeriesTag
import tw.com.lanvotix.android.animad.ui.compose.component.tag.VipOnlyTag
import tw.com.lanvotix.android.animad.ui.theme.style.ScoredPosterCardStyle

/**
 * Each stacked tag gets this gap below it, and PopularTag uses the same bottom padding, so the
 * lowest tag on the left and the view-count tag on the right sit at the same distance from the
 * image's bottom edge.
 */
private val tagBottomPadding = 4.dp

/**
 * Stacks the tags top to bottom in a fixed order: bilingual, series, edition, VIP-only. Each tag
 * appears only when its flag is set, and an empty edition string hides the edition tag. newAdded
 * is not read here, because CardImage draws that tag in the top corner. If no flag is set, the
 * Column is empty.
 */
@Composable
private fun AnimeTags(tag: HighlightTag, modifier: Modifier = Modifier) {
    Column(modifier = modifier) {
        if (tag.bilingual) {
            BilingualTag(Modifier.padding(bottom = tagBottomPadding))
        }
        if (tag.series) {
            SeriesTag(Modifier.padding(bottom = tagBottomPadding))
        }
        if (tag.edition.isNotEmpty()) {
            EditionTag(tag.edition, Modifier.padding(bottom = tagBottomPadding))
        }
        if (tag.vipOnly) {
            VipOnlyTag(Modifier.padding(bottom = tagBottomPadding))
        }
    }
}

/**
 * Draws three text rows: the title, then info and score, each 2dp below the row above. Info and
 * score are clipped to one line using the style's overflow mode.
 */
@Composable
private fun CardContent(model: ScoredAnimeUiModel, modifier: Modifier = Modifier) {
    Column(modifier = modifier) {
        Text(
            text = model.title,
            color = ScoredPosterCardStyle.Title.color,
            fontSize = ScoredPosterCardStyle.Title.size,
        )

        Text(
            text = model.info,
            modifier = Modifier.padding(top = 2.dp),
            color = ScoredPosterCardStyle.Info.color,
            fontSize = ScoredPosterCardStyle.Info.size,
            overflow = ScoredPosterCardStyle.Info.overflow,
            maxLines = 1,
        )

        val score = model.meta.score
        // The format resource is read on every composition, even when the counting text is used
        // instead.
        val animadFormat = stringResource(R.string.animad_score_format)

        // Unscored anime show the "counting" text instead of a number
        val scoreFormatted = if (score > 0f) {
            // Locale.US keeps the decimal separator a dot whatever the device locale, so 4.5f
            // never comes out with a comma. Zero and negative scores both take the else branch.
            String.format(Locale.US, animadFormat, score)
        } else {
            stringResource(R.string.anime_rating_score_counting_with_icon)
        }

        Text(
            text = scoreFormatted,
            modifier = Modifier.padding(top = 2.dp),
            color = ScoredPosterCardStyle.Score.color,
            fontSize = ScoredPosterCardStyle.Score.size,
            overflow = ScoredPosterCardStyle.Score.overflow,
            maxLines = 1,
        )
    }
}

/**
 * The Box fills with the image and aligns each overlay to a corner: the new-arrival tag at
 * top-start, the subscribe button at top-end, other tags at bottom-start and the view count at
 * bottom-end. Later children draw above earlier ones. The placeholder drawable shows while Glide
 * loads the URL.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun CardImage(model: ScoredAnimeUiModel, onSubscribeClick: (ScoredAnimeUiModel) -> Unit, modifier: Modifier = Modifier) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        GlideImage(
            model = model.imageUrl,
            contentDescription = model.title,
            modifier = Modifier.fillMaxSize(),
            contentScale = ScoredPosterCardStyle.Image.scaleType,
            loading = placeholder(R.drawable.ic_noimg_v)
        )

        if (model.meta.highlightTag.newAdded) {
            NewArrivalTag(Modifier.align(Alignment.TopStart))
        }

        AnimeTags(
            tag = model.meta.highlightTag,
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = 4.dp)
        )

        PopularTag(
            model.meta.viewCount,
            Modifier
                .align(Alignment.BottomEnd)
                .padding(end = 4.dp, bottom = tagBottomPadding)
        )

        SubscribeButton(
            model.meta.subscribed,
            { onSubscribeClick(model) },
            Modifier
                .size(36.dp)
                .align(Alignment.TopEnd)
        )
    }
}

/**
 * The caller's modifier sizes the card, and the image takes the full width with a 0.75 aspect
 * ratio. A 150dp-wide card therefore gets an image 200dp tall, with the text section below it.
 */
@Composable
fun ScoredPosterCard(model: ScoredAnimeUiModel, onClick: (ScoredAnimeUiModel) -> Unit,
                     onSubscribeClick: (ScoredAnimeUiModel) -> Unit, modifier: Modifier = Modifier
) {
    Card(
        modifier = modifier,
        shape = ScoredPosterCardStyle.shape,
        colors = CardDefaults.cardColors(containerColor = ScoredPosterCardStyle.backgroundColor),
        elevation = CardDefaults.cardElevation(defaultElevation = ScoredPosterCardStyle.elevation),
    ) {
        Column(
            modifier = Modifier.clickable { onClick(model) }
        ) {
            CardImage(
                model = model,
                onSubscribeClick = onSubscribeClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(0.75f),
            )

            CardContent(
                model = model,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp)
            )
        }
    }
}

// Preview
@Composable
fun ScoredPosterCardPreview() {
    // Turns on every highlight flag and uses a positive score, so the preview shows every overlay
    // tag and the numeric score branch rather than the counting text.
    val model = ScoredAnimeUiModel(
        "Anime Title",
        "",
        ScoredAnimeMeta(
            dateInfo = "年份：2013/10",
            subscribed = true,
            totalEpisode = 12,
            viewCount = 124,
            score = 4.5f,
            highlightTag = HighlightTag(
                newAdded = true,
                bilingual = true,
                edition = "年齡限制",
                vipOnly = true,
                series = true
            )
        )
    )

    ScoredPosterCard(
        model = model,
        onClick = {},
        onSubscribeClick = {}
    )
}
