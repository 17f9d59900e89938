/*
 * Closed set of home events, sealed under UiEvent so that a when over them can be exhaustive.
 */
package tw.com.lanvotix.android.animad.tv.event.uievent

import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime

sealed class HomeUiEvent : UiEvent() {

    data object ToIdleScreen: HomeUiEvent()

    data object RefreshScreen: HomeUiEvent()

    data class LaunchPlaybackDetailScreen(val item: Anime): HomeUiEvent()

    data object MarkDataExpired: HomeUiEvent()
}
