/*
 * Idle, or PlaybackScreen holding an Anime, in the same pattern as the other screen classes.
 */
package tw.com.lanvotix.android.animad.state.ui.screen

import tw.com.lanvotix.android.animad.model.ui.anime.Anime

sealed class HomeScreen {
    data object Idle : HomeScreen()

    data class PlaybackScreen(val item: Anime) : HomeScreen()
}
