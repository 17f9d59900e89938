/*
 * Follows the other screen states: Idle, or PlaybackScreen holding one Anime item.
 */
package tw.com.lanvotix.android.animad.state.ui.screen

import tw.com.lanvotix.android.animad.model.ui.anime.Anime

sealed class HistoryScreen {
    data object Idle : HistoryScreen()

    data class PlaybackScreen(val item: Anime) : HistoryScreen()
}
