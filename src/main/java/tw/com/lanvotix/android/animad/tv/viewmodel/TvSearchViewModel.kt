/*
 * Defines what the search screen's view model exposes: UI state plus an event handler. Factory
 * builds TvSearchViewModelImpl through the same initializer pattern as the other screen view
 * models.
 */
package tw.com.lanvotix.android.animad.tv.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import kotlinx.coroutines.flow.StateFlow

import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.state.uistate.SearchUiState

abstract class TvSearchViewModel : ViewModel() {

    abstract val uiEventHandler: UiEventHandler

    abstract val uiState: StateFlow<SearchUiState>

    companion object {

        val Factory: ViewModelProvider.Factory = viewModelFactory {

            initializer<TvSearchViewModel> {

                val repoProvider = provideRepository(this@initializer)

                // The implementation takes the search repository and, as a second dependency, the
                // value from provideBahamut. Both come from the same initializer.
                TvSearchViewModelImpl(
                    repoProvider.searchRepository,
                    provideBahamut(this@initializer)
                )
            }
        }
    }
}
