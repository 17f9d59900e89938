/*
 * Draws one home-list row as a recommendation section from the item's title and animes, then adds
 * a 24 dp gap before the next row.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime

@Composable
internal fun LazyItemScope.TvHomeScreenRecommendItem(
    index: Int,
    items: List<Anime?>,
    focusResetKey: Any?,
) {
    // The cast throws if the item at index is null or is not a RecommendAnime.
    val item = items[index] as Anime.RecommendAnime

    RecommendAnimeSection(
        index = index,
        title = item.model.title,
        animes = item.model.animes,
        focusResetKey = focusResetKey,
    )

    Spacer(modifier = Modifier.height(24.dp))
}
