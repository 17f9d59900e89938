/*
 * Renders the episode grid cell at an index by looking the episode up in items.
 */
package tw.com.lanvotix.android.animad.tv.compose.component.dialog

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.EpisodeState
import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.EpisodeUiModel

private class EpisodeGridItemContent(
    private val items: List<EpisodeUiModel>,
    private val currentEpisodeFocusRequester: FocusRequester,
    private val onEpisodeSelected: (EpisodeUiModel) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val episode = items[index]
        // Only an episode whose state is Current gets the shared focus requester, and every other
        // episode gets null. The onClick handler is remembered per callback and episode, so
        // recomposition reuses it until either one changes.
        EpisodeGridItem(
            episode = episode,
            focusRequester = currentEpisodeFocusRequester.takeIf { episode.state is EpisodeState.Current },
            onClick = remember(onEpisodeSelected, episode) { EpisodeGridItemClick(onEpisodeSelected, episode) },
        )
    }
}
