/*
 * Invoking this handler calls onEpisodeSelected with the episode it was built with, so each
 * handler object stands for one episode's click.
 */
package tw.com.lanvotix.android.animad.tv.compose.component.dialog

import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.EpisodeUiModel

internal class EpisodeGridItemClick(
    private val onEpisodeSelected: (EpisodeUiModel) -> Unit,
    private val episode: EpisodeUiModel,
) : () -> Unit {
    override fun invoke() {
        onEpisodeSelected(episode)
    }
}
