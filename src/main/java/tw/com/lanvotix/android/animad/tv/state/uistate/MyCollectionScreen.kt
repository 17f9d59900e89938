/*
 * Chooses what the collection view shows on top: nothing extra, or a playback detail screen for
 * one Anime.
 */
package tw.com.lanvotix.android.animad.tv.state.uistate

import androidx.compose.runtime.Stable

import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime

@Stable
sealed class MyCollectionScreen {
    data object None : MyCollectionScreen()

    data class PlaybackDetailScreen (
        val item: Anime,
    ) : MyCollectionScreen()
}
