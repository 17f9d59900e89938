/*
 * Current anime list view; only PlaybackDetailScreen carries data, the selected Anime.
 */
package tw.com.lanvotix.android.animad.tv.state.uistate

import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime

sealed class AnimeListScreen {
    data object None : AnimeListScreen()

    data object CategoryScreen : AnimeListScreen()

    data class PlaybackDetailScreen(
        val item: Anime
    ) : AnimeListScreen()
}
