/*
 * Lays channels out as a horizontally scrolling row of cards, each given the same click callback.
 */
package tw.com.lanvotix.android.animad.ui.compose.component.list.anime

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import tw.com.lanvotix.android.animad.model.ui.other.AniChannel
import tw.com.lanvotix.android.animad.ui.compose.component.card.AniChannelCard

@Composable
fun AniChannelList(
    list: List<AniChannel>,
    spacing: Dp,
    onItemClick: (show: AniChannel) -> Unit,
    modifier: Modifier = Modifier
) {
    // End padding equals the spacing, so with 8.dp there are 8dp before the first card, between
    // cards and after the last.
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = spacing),
        horizontalArrangement = Arrangement.spacedBy(spacing),
    ) {
        // Keys are built from the channel name, so two channels with one name would collide.
        items(
            items = list,
            key = { "ani_channel_${it.name}" }
        ) { channel ->
            AniChannelCard(
                channel,
                onItemClick
            )
        }
    }
}
