/*
 * Each history list entry is either a group heading string or one anime's history item.
 */
package tw.com.lanvotix.android.animad.model.ui.screen

import tw.com.lanvotix.android.animad.model.ui.anime.HistoryAnimeUiModel

sealed class HistoryScreenModel {
    data class GroupTitle(val title: String) : HistoryScreenModel()
    data class AnimeHistory(val model: HistoryAnimeUiModel) : HistoryScreenModel()
}
