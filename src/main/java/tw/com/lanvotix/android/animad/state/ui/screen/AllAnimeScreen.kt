/*
 * Screen state: Idle, or PlaybackScreen carrying one Anime item; the data class compares by value.
 */
package tw.com.lanvotix.android.animad.state.ui.screen

import tw.com.lanvotix.android.animad.model.ui.anime.Anime

sealed class AllAnimeScreen {
    data object Idle : AllAnimeScreen()
    data class PlaybackScreen(val item: Anime) : AllAnimeScreen()
}
