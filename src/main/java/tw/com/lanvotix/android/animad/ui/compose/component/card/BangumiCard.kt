/*
 * Renders one anime entry as a clickable card: a 16:9 image with tags and a subscribe button drawn
 * over it, followed by a title line and an info line. BangumiCard passes the same model to
 * CardImage and CardContent, and only CardImage receives the subscribe callback. The card holds no
 * state of its own: the subscribed flag, the tags and all text come from the model, and clicks are
 * reported back through the callbacks. Two previews build sample models that cover both branches
 * of the tag and weekday logic.
 */
package tw.com.lanvotix.android.animad.ui.compose.component.card

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.model.ui.anime.BangumiAnimeMeta
import tw.com.lanvotix.android.animad.model.ui.anime.BangumiAnimeUiModel
import tw.com.lanvotix.android.animad.model.ui.anime.HighlightTag
import tw.com.lanvotix.android.animad.ui.compose.component.button.SubscribeButton
import tw.com.lanvotix.android.animad.ui.compose.component.tag.EditionTag
import tw.com.lanvotix.android.animad.ui.compose.component.tag.PopularTag
import tw.com.lanvotix.android.animad.ui.compose.component.tag.VipOnlyTag
import tw.com.lanvotix.android.animad.ui.theme.style.BangumiCardStyle
import tw.com.lanvotix.android.animad.util.DayOfWeek

/**
 * Shared by every bottom tag on both sides, so the last tag in AnimeTags and the PopularTag sit at
 * the same height above the image's bottom edge.
 */
private val tagBottomPadding = 4.dp

/**
 * Both callbacks receive the same model instance that was drawn, so the caller can tell which item
 * was tapped without tracking indices.
 */
@Composable
fun BangumiCard(
    model: BangumiAnimeUiModel,
    onClick: (BangumiAnimeUiModel) -> Unit,
    onSubscribeClick: (BangumiAnimeUiModel) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .clickable {
                onClick(model)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CardImage(
            model = model,
            onSubscribeClick = onSubscribeClick,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(16f / 9f)
        )
        CardContent(
            model = model,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
        )
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
private fun CardImage(
    model: BangumiAnimeUiModel,
    onSubscribeClick: (BangumiAnimeUiModel) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The transparent container means only the style's shape shows, clipping the image and its
    // overlays to the card outline.
    Card(
        modifier = modifier,
        shape = BangumiCardStyle.shape,
        colors = CardDefaults.cardColors(containerColor = Color.Transparent)
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Box draws its children in order, so everything after the image is painted on top of
            // it; if loading fails, the no-image drawable is shown instead.
            GlideImage(
                model = model.imageUrl,
                contentDescription = model.title,
                modifier = Modifier.fillMaxSize(),
                contentScale = BangumiCardStyle.Image.scaleType,
                failure = placeholder(R.drawable.ic_noimg)
            )
            // Stacked at the bottom-left, with the start inset matching the end inset of
            // PopularTag on the opposite corner.
            AnimeTags(
                tag = model.meta.highlightTag,
                modifier = Modifier
                    .align(alignment = Alignment.BottomStart)
                    .padding(start = 4.dp)
            )
            PopularTag(
                model.meta.viewCount,
                modifier = Modifier
                    .align(alignment = Alignment.BottomEnd)
                    .padding(end = 4.dp, bottom = tagBottomPadding)
            )
            // The lambda binds the model here, so the button only deals with the subscribed flag
            // and a no-argument click.
            SubscribeButton(
                model.meta.subscribed,
                { onSubscribeClick(model) },
                modifier = Modifier
                    .size(36.dp)
                    .align(alignment = Alignment.TopEnd)
            )
        }
    }
}

@Composable
private fun CardContent(
    model: BangumiAnimeUiModel,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = model.title,
            modifier = Modifier,
            color = BangumiCardStyle.Title.color,
            fontSize = BangumiCardStyle.Title.size,
            overflow = BangumiCardStyle.Title.overflow,
            maxLines = 1
        )
        Row(
            modifier = Modifier.padding(top = 2.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The weight causes the unweighted episode Text to be measured first, so the episode
            // keeps its full width and only this info text is clipped by its max-line and overflow
            // style.
            Text(
                text = buildInfoString(model),
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(weight = 1f)
                    .padding(end = 2.dp),
                color = BangumiCardStyle.Info.color,
                fontSize = BangumiCardStyle.Info.size,
                overflow = BangumiCardStyle.Info.overflow,
                maxLines = BangumiCardStyle.Info.maxLine
            )
            Text(
                text = model.meta.episode,
                color = BangumiCardStyle.Info.color,
                fontSize = BangumiCardStyle.Info.size
            )
        }
    }
}

/**
 * Either tag appears only when its field asks for it; with an empty edition and vipOnly false, the
 * column is empty and only the popular tag remains at the bottom.
 */
@Composable
private fun AnimeTags(
    tag: HighlightTag,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (tag.edition.isNotEmpty()) {
            EditionTag(
                tag.edition,
                modifier = Modifier.padding(bottom = tagBottomPadding)
            )
        }

        if (tag.vipOnly) {
            VipOnlyTag(modifier = Modifier.padding(bottom = tagBottomPadding))
        }
    }
}

/**
 * Builds date, optional day and time joined by single spaces; an updateDay of 0 makes the day part
 * empty, while both separators stay, so the date and time end up two spaces apart. Any other value
 * is wrapped in parentheses.
 */
private fun buildInfoString(model: BangumiAnimeUiModel): String {
    val meta = model.meta
    val day = if (meta.updateDay == 0) "" else "(" + DayOfWeek.getSimpleDayString(meta.updateDay) + ")"
    return meta.updateDate + " " + day + " " + meta.updateTime
}

/**
 * Covers a non-zero updateDay, no highlight tags and the unsubscribed state.
 */
@Preview(showBackground = true)
@Composable
private fun BangumiCardPreview() {
    val model = BangumiAnimeUiModel(
        title = "SPY×FAMILY間諜家家酒",
        imageUrl = "",
        meta = BangumiAnimeMeta(
            updateDay = 6,
            updateDate = "12/23",
            updateTime = "23:30",
            episode = "第13集",
            subscribed = false,
            viewCount = 1_024_500,
            highlightTag = HighlightTag(
                edition = "",
                vipOnly = false,
            )
        )
    )
    BangumiCard(model = model, onClick = {}, onSubscribeClick = {})
}

/**
 * Covers updateDay 0 (the empty day branch), both highlight tags stacked, and the subscribed
 * state.
 */
@Preview(showBackground = true)
@Composable
private fun BangumiCardVipPreview() {
    val model = BangumiAnimeUiModel(
        title = "【我推的孩子】",
        imageUrl = "",
        meta = BangumiAnimeMeta(
            updateDay = 0,
            updateDate = "04/12",
            updateTime = "23:00",
            episode = "電影",
            subscribed = true,
            viewCount = 124,
            highlightTag = HighlightTag(
                edition = "年齡限制",
                vipOnly = true,
            )
        )
    )
    BangumiCard(model = model, onClick = {}, onSubscribeClick = {})
}
