/*
 * Defines the settings view-model contract as a SettingUiState flow, an event handler and a
 * separate flow of parent-mode error text. Factory builds it as TvSettingViewModelImpl from the
 * settings repository and account that provideRepository and provideBahamut take from the creation
 * extras.
 */
package tw.com.lanvotix.android.animad.tv.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.flow.StateFlow
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.state.uistate.SettingUiState

abstract class TvSettingViewModel : ViewModel() {

    abstract val uiState: StateFlow<SettingUiState>

    abstract val uiEventHandler: UiEventHandler

    abstract val parentModeError: StateFlow<String>

    companion object {

        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer<TvSettingViewModel> {
                TvSettingViewModelImpl(
                    provideRepository(this).settingRepository,
                    provideBahamut(this)
                )
            }
        }
    }
}
