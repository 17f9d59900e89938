/*
 * Declares the constant view model contract, a ui state flow plus an event handler. Its Factory
 * builds TvConstantViewModelImpl from the constantRepository that provideRepository returns for
 * the creation extras.
 */
package tw.com.lanvotix.android.animad.tv.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import kotlinx.coroutines.flow.StateFlow

import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.state.uistate.ConstantUiState

abstract class TvConstantViewModel : ViewModel() {

    abstract val uiState: StateFlow<ConstantUiState>

    abstract val uiEventHandler: UiEventHandler

    companion object {
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer<TvConstantViewModel> {
                TvConstantViewModelImpl(provideRepository(this).constantRepository)
            }
        }
    }
}
