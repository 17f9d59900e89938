/*
 * Renders one anime airing-schedule entry as a focusable TV card. The air time sits on the left.
 * On the right, a title of up to two lines sits above a divider line that ends in the
 * latest-episode label. The card stays transparent and shows focus by scaling to 1.04 and drawing
 * a border. One interaction source feeds both the card and the inner row's bring-to-front effect,
 * so both follow the same focus state. Clicks hand the whole model back to the caller, and onFocus
 * fires only when the card gains focus.
 */
package tw.com.lanvotix.android.animad.tv.compose.card

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.tv.compose.effect.bringToFrontOnFocus
import tw.com.lanvotix.android.animad.tv.compose.theme.style.BangumiScheduleCardStyle
import tw.com.lanvotix.android.animad.tv.constant.Color
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.BangumiScheduleMeta
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.BangumiScheduleUiModel

import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Card

/**
 * The default source is remembered per call site. Passing one in lets the caller share or observe
 * this card's interaction state.
 */
@Composable
fun BangumiScheduleCard(
    model: BangumiScheduleUiModel,
    modifier: Modifier = Modifier,
    source: MutableInteractionSource = remember { MutableInteractionSource() },
    onFocus: () -> Unit = {},
    onClick: (BangumiScheduleUiModel) -> Unit = {},
) {
    // The click lambda captures model, so the caller learns which schedule entry was chosen
    // without keeping its own lookup.
    Card(
        onClick = { onClick(model) },
        modifier = modifier.onFocusChanged { onFocusChangedAction(onFocus, it) },
        shape = CardDefaults.shape(BangumiScheduleCardStyle.BangumiScheduleCardShape),
        colors = CardDefaults.colors(
            containerColor = Color.Transparent,
            focusedContainerColor = Color.Transparent,
        ),
        scale = CardDefaults.scale(focusedScale = 1.04f),
        border = CardDefaults.border(focusedBorder = BangumiScheduleCardStyle.BangumiScheduleCardFocusedBorder),
        interactionSource = source,
    ) {
        // bringToFrontOnFocus gets the card's source rather than a new one, so the row reacts to
        // the card's focus.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .bringToFrontOnFocus(source)
                .padding(horizontal = 12.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            ScheduledTime(model.meta.updateTime, modifier = Modifier.padding(top = 4.dp))
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                BangumiTitle(title = model.title, modifier = Modifier.fillMaxWidth())
                Spacer(modifier = Modifier.height(8.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f) gives the divider all the width left after the 8dp spacer and the
                    // episode text, which pushes the episode label to the row's right end.
                    HorizontalDivider(
                        modifier = Modifier.weight(1f),
                        thickness = 1.dp,
                        color = Color.Lavender18
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    LatestEpisode(model.meta.episode)
                }
            }
        }
    }
}

/**
 * onFocusChanged also fires when focus is lost or moves within the card. This filter keeps onFocus
 * to moments when the card holds focus.
 */
private fun onFocusChangedAction(onFocus: () -> Unit, focusState: FocusState) {
    if (focusState.isFocused) {
        onFocus()
    }
}

@Composable
private fun BangumiTitle(title: String, modifier: Modifier = Modifier) {
    // The dimen's dp number is reused as sp, so a 14dp resource becomes 14.sp and follows the
    // user's font scale. Titles longer than two lines end in an ellipsis.
    Text(
        text = title,
        modifier = modifier,
        color = Color.White,
        fontSize = dimensionResource(R.dimen.tv_card_title_text_size).value.sp,
        lineHeight = 18.sp,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis,
    )
}

@Composable
private fun LatestEpisode(episode: String, modifier: Modifier = Modifier) {
    // No overflow is set, so an episode label wider than the space left is clipped at one line.
    Text(
        text = episode,
        modifier = modifier,
        color = Color.TowerGrey,
        fontSize = 12.sp,
        maxLines = 1,
    )
}

@Composable
private fun ScheduledTime(time: String, modifier: Modifier = Modifier) {
    Text(
        text = time,
        modifier = modifier,
        color = Color.TowerGrey70,
        fontSize = 14.sp,
        maxLines = 1,
    )
}

@Composable
private fun BangumiScheduleCardPreview() {
    val model = BangumiScheduleUiModel(
        title = "彼得・格里爾的賢者時間 Super Extra",
        meta = BangumiScheduleMeta(
            31744,
            1,
            "00:30",
            "第6集"
        )
    )
    // Only the model is passed, so the preview's focus and click callbacks are the empty defaults.
    BangumiScheduleCard(model)
}
