/*
 * Declares the playback detail screen's contract: a state flow, an event handler, a separate
 * string flow for parent-mode errors, and loadDetail taking animeSn and videoSn. The Factory wires
 * seven repositories from provideRepository into TvPlaybackDetailViewModelImpl.
 */
package tw.com.lanvotix.android.animad.tv.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.flow.StateFlow
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.state.uistate.PlaybackDetailUiState

abstract class TvPlaybackDetailViewModel : ViewModel() {
    abstract val uiState: StateFlow<PlaybackDetailUiState>
    abstract val uiEventHandler: UiEventHandler
    abstract val parentModeError: StateFlow<String>

    abstract fun loadDetail(animeSn: Long, videoSn: Long)

    companion object {
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer<TvPlaybackDetailViewModel> {
                val provider = provideRepository(this)
                // The arguments are passed by position, so their order must match the Impl
                // constructor's parameter order.
                TvPlaybackDetailViewModelImpl(
                    provider.playbackDetailRepository,
                    provider.memberRepository,
                    provider.settingRepository,
                    provider.constantRepository,
                    provider.homeRepository,
                    provider.animeListRepository,
                    provider.myCollectionRepository
                )
            }
        }
    }
}
