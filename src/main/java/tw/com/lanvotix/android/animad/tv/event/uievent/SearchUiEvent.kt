/*
 * Sealed set of events a TV search screen can raise; a `when` over SearchUiEvent that handles
 * every case needs no `else` branch.
 */
package tw.com.lanvotix.android.animad.tv.event.uievent

import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime

sealed class SearchUiEvent : UiEvent() {

    data class SearchByKeyword(val keyword: String) : SearchUiEvent()

    data class LaunchPlaybackDetailScreen(val item: Anime) : SearchUiEvent()

    data object ToIdleScreen : SearchUiEvent()

    data object ClearRecentSearch : SearchUiEvent()

    data class RefreshLoginState(val isLoggedIn: Boolean, val userId: String?) : SearchUiEvent()

    data object MarkLoginDataExpired : SearchUiEvent()
}
