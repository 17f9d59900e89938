/*
 * Declares a non-suspending lookup of the latest progress for a history item, returning an
 * IntArray or null.
 */
package tw.com.lanvotix.android.animad.domain.usecase.screen.history

import tw.com.lanvotix.android.animad.model.ui.anime.HistoryAnimeUiModel

interface FetchLatestProgressUseCase {

    operator fun invoke(model: HistoryAnimeUiModel): IntArray?
}
