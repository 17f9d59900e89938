/*
 * Declares the history view model contract, a ui state flow and an event handler, plus a factory
 * that builds TvHistoryViewModelImp with the history repository taken from provideRepository.
 */
package tw.com.lanvotix.android.animad.tv.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.flow.StateFlow
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.state.uistate.HistoryUiState

abstract class TvHistoryViewModel: ViewModel() {

    abstract val uiState: StateFlow<HistoryUiState>

    abstract val uiEventHandler: UiEventHandler

    companion object {
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer<TvHistoryViewModel> {
                TvHistoryViewModelImp(provideRepository(this).historyRepository)
            }
        }
    }
}
