/*
 * Either Idle or a PlaybackScreen that carries one Anime item.
 */
package tw.com.lanvotix.android.animad.state.ui.screen

import tw.com.lanvotix.android.animad.model.ui.anime.Anime

sealed class MyAnimeScreen {
    data object Idle: MyAnimeScreen()
    data class PlaybackScreen(val item : Anime) : MyAnimeScreen()
}
