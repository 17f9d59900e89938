/*
 * Declares the collection screen's contract as a state flow plus an event handler; its Factory
 * builds TvCollectionViewModelImpl from the collection repository and userPrefs that
 * provideRepository returns for the creation extras in scope.
 */
package tw.com.lanvotix.android.animad.tv.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.flow.StateFlow
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.state.uistate.MyCollectionUiState

abstract class TvMyCollectionViewModel : ViewModel() {
    abstract val uiState: StateFlow<MyCollectionUiState>
    abstract val uiEventHandler: UiEventHandler

    companion object {
        val Factory = viewModelFactory {
            initializer<TvMyCollectionViewModel> {
                val provider = provideRepository(this)
                TvCollectionViewModelImpl(provider.myCollectionRepository, provider.userPrefs)
            }
        }
    }
}
