/*
 * Declares the home view model contract: a ui state flow, an event handler and a per-day lookup of
 * bangumi schedule entries, plus a factory that builds TvHomeViewModelImpl with the home
 * repository.
 */
package tw.com.lanvotix.android.animad.tv.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.flow.StateFlow
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime
import tw.com.lanvotix.android.animad.tv.state.uistate.HomeUiState

abstract class TvHomeViewModel: ViewModel() {

    abstract val uiState: StateFlow<HomeUiState>

    abstract val uiEventHandler: UiEventHandler

    /**
     * Returns a plain list rather than a flow, so the result reflects only the data held at the
     * time of the call.
     */
    abstract fun getBangumiList(day: Int): List<Anime.BangumiScheduleAnime>

    companion object {

        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer<TvHomeViewModel> {
                TvHomeViewModelImpl(provideRepository(this).homeRepository)
            }
        }
    }

}
