/*
 * Declares the login view model contract: a state flow of LoginUiState and a UI event handler. Its
 * Factory builds TvLoginViewModelImpl with the account returned by provideBahamut.
 */
package tw.com.lanvotix.android.animad.tv.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.flow.StateFlow
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.state.uistate.LoginUiState

abstract class TvLoginViewModel : ViewModel() {
    companion object {
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer<TvLoginViewModel> {
                // this is the CreationExtras receiver of the initializer block, passed on to
                // provideBahamut.
                TvLoginViewModelImpl(provideBahamut(this))
            }
        }
    }

    abstract val uiState: StateFlow<LoginUiState>

    abstract val uiEventHandler: UiEventHandler
}
