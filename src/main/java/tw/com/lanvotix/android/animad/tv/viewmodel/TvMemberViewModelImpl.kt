/*
 * Backs the member screen with a VIP info request held as a StateFlow inside uiState, and copies
 * the parent-mode flag from each successful response into the setting repository. Each write of
 * that flag is followed by a Unit on parentModeSync. uiEventHandler either marks repository data
 * expired or reloads: a logged-in user gets a fresh request swapped into uiState, while a
 * logged-out user has parent mode cleared. Status getters and pincode calls pass straight through
 * to the two repositories.
 */
package tw.com.lanvotix.android.animad.tv.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.event.uievent.MemberUiEvent
import tw.com.lanvotix.android.animad.tv.event.uievent.UiEvent
import tw.com.lanvotix.android.animad.tv.model.datamodel.user.MemberDataModel
import tw.com.lanvotix.android.animad.tv.repository.TvMemberRepository
import tw.com.lanvotix.android.animad.tv.repository.TvSettingRepository
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState
import tw.com.lanvotix.android.animad.tv.state.uistate.MemberUiState

class TvMemberViewModelImpl(
    private val repository: TvMemberRepository,
    private val settingRepository: TvSettingRepository
) : TvMemberViewModel() {
    /**
     * fetchData only builds the flow here; with SharingStarted.Lazily, its request body runs when
     * uiState's model is first collected.
     */
    private val _uiState = MutableStateFlow(MemberUiState(fetchData()))
    override val uiState = _uiState.asStateFlow()

    /**
     * Replay is zero, so a signal sent with no collector is lost; the one-slot buffer lets a
     * single emit return without waiting for a slow collector.
     */
    private val _parentModeSync = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    override val parentModeSync = _parentModeSync.asSharedFlow()

    /**
     * Makes one fetchVipInfo call and emits its mapped result once, so the returned StateFlow
     * moves from its initial Loading to that single result.
     */
    private fun fetchData(refresh: Boolean = false): Flow<RequestState<MemberDataModel>> {
        return flow {
            emit(
                when (val result = repository.fetchVipInfo(refresh)) {
                    is RequestState.Loading -> RequestState.Loading
                    is RequestState.Success -> {
                        val success = RequestState.Success(result.value)
                        // The flag is written before the signal, so a collector reacting to it
                        // reads the new value.
                        settingRepository.isParentModeEnabled = result.value.parentModeEnabled
                        _parentModeSync.emit(Unit)
                        success
                    }
                    is RequestState.Error -> RequestState.Error(result.error)
                }
            )
        }.stateIn(viewModelScope, SharingStarted.Lazily, RequestState.Loading)
    }

    override val uiEventHandler = object : UiEventHandler {
        override fun onEvent(event: UiEvent) {
            when (event) {
                MemberUiEvent.MarkDataExpired -> markDataExpired()
                MemberUiEvent.RefreshScreen -> refreshData()
            }
        }
    }

    private fun markDataExpired() {
        repository.markDataExpired()
    }

    /**
     * The expiry mark runs even for a logged-out user; in that case the model in uiState is left
     * unchanged.
     */
    private fun refreshData() {
        markDataExpired()
        viewModelScope.launch {
            if (repository.isLoggedIn()) {
                _uiState.update {
                    it.copy(model = fetchData(true))
                }
            } else {
                settingRepository.isParentModeEnabled = false
                _parentModeSync.emit(Unit)
            }
        }
    }

    /**
     * The fetch result is not checked, so onComplete runs after Success and Error alike; this path
     * neither updates uiState nor writes the parent-mode flag.
     */
    override fun verifyVip(onComplete: Runnable?) {
        viewModelScope.launch {
            repository.fetchVipInfo(true)
            onComplete?.run()
        }
    }

    override val isMemberVIP: Boolean
        get() = repository.isMemberVIP()

    override val isAgeAuthGranted: Boolean
        get() = repository.isAgeAuthGranted()

    override val memberType: Int
        get() = repository.getMemberType()

    override val isParentModeEnabled: Boolean
        get() = settingRepository.isParentModeEnabled

    override suspend fun enableParentMode(pincode: String) = settingRepository.enableParentMode(pincode)

    override suspend fun disableParentMode(pincode: String) = settingRepository.disableParentMode(pincode)

    override suspend fun verifyParentModePincode(videoSn: Long, pincode: String) = repository.verifyParentModePincode(videoSn, pincode)

    override suspend fun resetParentModePincode(password: String, newPincode: String) = settingRepository.resetParentModePincode(password, newPincode)
}
