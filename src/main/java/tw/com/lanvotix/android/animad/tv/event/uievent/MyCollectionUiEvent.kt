/*
 * Closed set of collection events, sealed under UiEvent so that a when over them can be
 * exhaustive.
 */
package tw.com.lanvotix.android.animad.tv.event.uievent

import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime

sealed class MyCollectionUiEvent : UiEvent() {

    data object ToIdleScreen: MyCollectionUiEvent()

    data object RefreshScreen: MyCollectionUiEvent()

    data object LoadMore : MyCollectionUiEvent()

    data object MarkDataExpired: MyCollectionUiEvent()

    /**
     * The sort choice is a plain Int code rather than a typed value, so any Int is accepted here.
     */
    data class UpdateSort(val sort: Int) : MyCollectionUiEvent()

    data class LaunchPlaybackDetailScreen(val item: Anime): MyCollectionUiEvent()
}
