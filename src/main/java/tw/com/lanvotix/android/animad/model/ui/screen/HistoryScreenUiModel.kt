/*
 * Screen state wrapping history rows that mix group titles and anime entries.
 */
package tw.com.lanvotix.android.animad.model.ui.screen

data class HistoryScreenUiModel(
    val animes: List<HistoryScreenModel>
)
