/*
 * Defines what the profile screen's view model exposes: a UI state stream and an event handler.
 * Factory builds the concrete TvProfileViewModelImpl and gives it the profile repository taken
 * from the repository provider.
 */
package tw.com.lanvotix.android.animad.tv.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

import kotlinx.coroutines.flow.StateFlow

import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.state.uistate.ProfileUiState

abstract class TvProfileViewModel : ViewModel() {

    abstract val uiEventHandler: UiEventHandler

    abstract val uiState: StateFlow<ProfileUiState>

    companion object {

        val Factory: ViewModelProvider.Factory = viewModelFactory {

            initializer<TvProfileViewModel> {

                val repoProvider = provideRepository(this@initializer)

                // The initializer is typed to the abstract class, so screens built through Factory
                // see only uiState and uiEventHandler.
                TvProfileViewModelImpl(repoProvider.profileRepository)
            }
        }
    }
}
