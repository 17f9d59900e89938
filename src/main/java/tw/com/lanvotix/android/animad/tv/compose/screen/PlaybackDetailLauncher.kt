/*
 * Binds one UiEventHandler into an (Anime) -> Unit callback, so a clicked Anime goes straight to
 * launchPlaybackDetailPage with that handler.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime

internal class PlaybackDetailLauncher(
    private val uiEventHandler: UiEventHandler
) : (Anime) -> Unit {
    override fun invoke(anime: Anime) {
        launchPlaybackDetailPage(
            uiEventHandler = uiEventHandler,
            anime = anime
        )
    }
}
