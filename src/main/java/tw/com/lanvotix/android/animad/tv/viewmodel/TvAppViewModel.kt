/*
 * Defines the app-level TV view model as an abstract type exposing an AppUiState flow and an event
 * handler, plus a Factory that builds TvAppViewModelImpl.
 */
package tw.com.lanvotix.android.animad.tv.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.flow.StateFlow
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.state.uistate.AppUiState

abstract class TvAppViewModel : ViewModel() {
    abstract val uiState: StateFlow<AppUiState>
    abstract val uiEventHandler: UiEventHandler

    companion object {
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer<TvAppViewModel> {
                // Built with the constantRepository taken from provideRepository for this creation
                // context.
                TvAppViewModelImpl(
                    provideRepository(this).constantRepository
                )
            }
        }
    }
}
