/*
 * Declares the member screen's contract: a screen state flow, a signal flow for parent-mode
 * changes, an event handler, read-only member checks, and suspend pincode actions that each return
 * a RequestState. The Factory builds the one implementation from the member and setting
 * repositories that provideRepository returns.
 */
package tw.com.lanvotix.android.animad.tv.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState
import tw.com.lanvotix.android.animad.tv.state.uistate.MemberUiState

abstract class TvMemberViewModel : ViewModel() {
    abstract val uiState: StateFlow<MemberUiState>
    /**
     * Emits Unit with no payload; each emission only signals that the stored parent-mode flag may
     * have changed, so collectors read isParentModeEnabled for the value.
     */
    abstract val parentModeSync: SharedFlow<Unit>
    abstract val uiEventHandler: UiEventHandler

    abstract fun verifyVip(onComplete: Runnable? = null)

    abstract val isMemberVIP: Boolean

    abstract val isAgeAuthGranted: Boolean

    abstract val memberType: Int

    abstract val isParentModeEnabled: Boolean

    abstract suspend fun enableParentMode(
        pincode: String
    ): RequestState<Unit>

    abstract suspend fun disableParentMode(
        pincode: String
    ): RequestState<Unit>

    abstract suspend fun verifyParentModePincode(
        videoSn: Long,
        pincode: String
    ): RequestState<Unit>

    abstract suspend fun resetParentModePincode(
        password: String,
        newPincode: String
    ): RequestState<Unit>

    companion object {
        // Callers pass this to ViewModelProvider and receive the Impl instance typed as this
        // abstract class.
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer<TvMemberViewModel> {
                val provider = provideRepository(this)
                TvMemberViewModelImpl(provider.memberRepository, provider.settingRepository)
            }
        }
    }
}
