/*
 * Loads the detail of one episode for a TV playback detail screen and decides which action the
 * main button offers: play, log in, VIP, age check or parent-mode PIN. Detail results go into a
 * shared flow that replays its last value and is embedded in the UI state. The UI state's screen
 * field separately carries navigation and dialog targets. UI events enter through uiEventHandler
 * and are routed to private handlers that change the screen, re-emit an edited copy of the cached
 * detail, or call repositories. Mutable fields (current serial numbers, the parent-mode verified
 * flag, the pending error code) carry context from a fetch to later login and PIN events.
 */
package tw.com.lanvotix.android.animad.tv.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import org.greenrobot.eventbus.EventBus

import tw.com.lanvotix.android.animad.analytics.Analytics
import tw.com.lanvotix.android.animad.tv.event.ParentModeDisabled
import tw.com.lanvotix.android.animad.tv.event.SubscribeStateEvent
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.event.uievent.PlaybackDetailUiEvent
import tw.com.lanvotix.android.animad.tv.event.uievent.UiEvent
import tw.com.lanvotix.android.animad.tv.model.datamodel.playback.VideoTypeDataModel
import tw.com.lanvotix.android.animad.tv.model.mapper.mappingunction.screen.toTvScreenUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.anime.Anime
import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.TvPlaybackDetailScreenUiModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.screen.WatchPermission
import tw.com.lanvotix.android.animad.tv.repository.TvAnimeListRepository
import tw.com.lanvotix.android.animad.tv.repository.TvConstantRepository
import tw.com.lanvotix.android.animad.tv.repository.TvHomeRepository
import tw.com.lanvotix.android.animad.tv.repository.TvMemberRepository
import tw.com.lanvotix.android.animad.tv.repository.TvMyCollectionRepository
import tw.com.lanvotix.android.animad.tv.repository.TvPlaybackDetailRepository
import tw.com.lanvotix.android.animad.tv.repository.TvSettingRepository
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState
import tw.com.lanvotix.android.animad.tv.state.uistate.PlaybackActionState
import tw.com.lanvotix.android.animad.tv.state.uistate.PlaybackDetailScreen
import tw.com.lanvotix.android.animad.tv.state.uistate.PlaybackDetailUiState

class TvPlaybackDetailViewModelImpl(
    private val repository: TvPlaybackDetailRepository,
    private val memberRepository: TvMemberRepository,
    private val settingRepository: TvSettingRepository,
    private val constantRepository: TvConstantRepository,
    private val homeRepository: TvHomeRepository,
    private val animeListRepository: TvAnimeListRepository,
    private val myCollectionRepository: TvMyCollectionRepository,
) : TvPlaybackDetailViewModel() {

    /**
     * Pairs the chosen action with the denial code to remember when a login is asked for first.
     * The default 0 means nothing is pending. onLoginStateChanged later turns the remembered code
     * into the action to show once the user has logged in.
     */
    data class ActionStateResult(
        val state: PlaybackActionState,
        val pendingErrorCode: Int = 0,
    )

    /**
     * Serial numbers of the last requested detail, set when a fetch starts rather than when it
     * succeeds; 0 means none. loadDetail compares against both to skip refetches, and
     * onSyncToLatestWatched uses currentAnimeSn to keep a sync inside the same anime.
     */
    private var currentAnimeSn: Long = 0L
    private var currentVideoSn: Long = 0L

    /** 目前影片的父母模式是否已被驗證（影響 LaunchPlayback.launchParentMode）。 */
    private var parentModeVerified = false

    /**
     * A replay of one lets modelState read the latest detail synchronously through replayCache,
     * and lets a collector that subscribes late still get the current result.
     */
    private val _modelFlow = MutableSharedFlow<RequestState<TvPlaybackDetailScreenUiModel>>(replay = 1)
    /**
     * Only the newest fetch is kept; fetchAndLoad cancels the previous one before starting
     * another.
     */
    private var fetchJob: Job? = null

    /**
     * The state holds the detail flow itself, so screen changes and detail changes are published
     * separately; the screen starts as Idle.
     */
    private val _uiState = MutableStateFlow(
        PlaybackDetailUiState(PlaybackDetailScreen.Idle, _modelFlow)
    )
    override val uiState: StateFlow<PlaybackDetailUiState> = _uiState.asStateFlow()

    /**
     * Returns Loading while the replay cache is still empty, so every handler that needs a Success
     * treats an unloaded screen the same as a fetch in progress.
     */
    @Suppress("UNCHECKED_CAST")
    private val modelState: RequestState<TvPlaybackDetailScreenUiModel>
        get() = (_modelFlow.replayCache.lastOrNull()
            ?: RequestState.Loading) as RequestState<TvPlaybackDetailScreenUiModel>

    /**
     * An empty string means no error to show. It is cleared when the verify dialog opens and when
     * a dialog is dismissed, and it is set to the repository's error message on PIN failures.
     */
    private val _parentModeError = MutableStateFlow("")
    override val parentModeError: StateFlow<String> = _parentModeError.asStateFlow()

    // ── 權限判斷 ──

    private fun determineActionState(uiModel: TvPlaybackDetailScreenUiModel): ActionStateResult {
        // This check runs first, so while parent mode is on, a PIN requirement hides any other
        // denial until it is verified or turned off.
        if (uiModel.isParentModeRequired && settingRepository.isParentModeEnabled) {
            return ActionStateResult(PlaybackActionState.ParentModeRequired)
        }

        val watchPermission = uiModel.watchPermission
        return if (watchPermission is WatchPermission.Denied) {
            when (watchPermission.code) {
                // For these three codes a logged-out user is sent to log in first, and the code
                // goes back as pending so the VIP or age step can resume afterwards. For example,
                // code 1019 while logged out gives LoginRequired with pending 1019, which
                // onLoginStateChanged later turns into VipRequired. The combined VIP and age code
                // shows VipRequired.
                ERROR_VIP_AND_AGE_AUTH_REQUIRED, ERROR_VIP_AUTH_REQUIRED, ERROR_AGE_AUTH_REQUIRED -> {
                    when {
                        !memberRepository.isLoggedIn() ->
                            ActionStateResult(PlaybackActionState.LoginRequired, watchPermission.code)
                        watchPermission.code == ERROR_VIP_AUTH_REQUIRED ->
                            ActionStateResult(PlaybackActionState.VipRequired)
                        watchPermission.code == ERROR_AGE_AUTH_REQUIRED ->
                            ActionStateResult(PlaybackActionState.AgeAuthRequired)
                        watchPermission.code == ERROR_VIP_AND_AGE_AUTH_REQUIRED ->
                            ActionStateResult(PlaybackActionState.VipRequired)
                        else -> ActionStateResult(PlaybackActionState.Play)
                    }
                }
                // The login code is also returned as pending. onLoginStateChanged maps it to Play
                // once the user has logged in.
                ERROR_LOGIN_REQUIRED ->
                    ActionStateResult(PlaybackActionState.LoginRequired, watchPermission.code)
                else -> ActionStateResult(PlaybackActionState.Play)
            }
        } else {
            // A permission that is not Denied plays directly; denial codes not listed above also
            // end in Play through the else branch.
            ActionStateResult(PlaybackActionState.Play)
        }
    }

    // ── SN 提取 ──

    private fun extractSnPair(anime: Anime): Pair<Long, Long> = when (anime) {
        is Anime.BangumiAnime         -> anime.model.meta.animeSn to anime.model.meta.videoSn
        is Anime.PosterAnime          -> anime.model.meta.animeSn to anime.model.meta.videoSn
        is Anime.ScoredAnime          -> anime.model.meta.animeSn to anime.model.meta.videoSn
        is Anime.ContinueWatchAnime   -> 0L to anime.model.meta.videoSn
        is Anime.HistoryAnime         -> 0L to anime.model.meta.videoSn
        is Anime.BangumiScheduleAnime -> 0L to anime.model.meta.videoSn
        else                          -> 0L to 0L
    }

    // ── 內部資料需求 ──

    private fun fetchAndLoad(
        animeSn: Long,
        videoSn: Long,
        launchOnSuccess: Boolean,
    ) {
        // Verification is reset only when the target changes. Re-fetching the same pair keeps a
        // verified PIN, while moving from video 100 to 101 clears it.
        if (animeSn != currentAnimeSn || videoSn != currentVideoSn) {
            parentModeVerified = false
        }
        // These are stored before the fetch finishes, so a failed or cancelled fetch still counts
        // as current. loadDetail refetches it only because modelState is then not a Success.
        currentAnimeSn = animeSn
        currentVideoSn = videoSn
        // Cancelling stops an earlier, slower response from overwriting the detail of a newer
        // request.
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch {
            // Loading is emitted first, so handlers reading modelState during the fetch see no
            // Success and do nothing against the previous episode's detail.
            _modelFlow.emit(RequestState.Loading)
            val state = when (val fetchState = repository.fetchDetail(animeSn, videoSn, true)) {
                is RequestState.Loading -> RequestState.Loading
                is RequestState.Success -> {
                    // Video types are requested only after the detail succeeds. A failure there
                    // gives an empty list instead of failing the whole detail.
                    val videoTypes = fetchVideoTypes()
                    val uiModel = fetchState.value.toTvScreenUiModel(videoTypes)
                    val result = determineActionState(uiModel)
                    // Overwritten on every successful fetch, so a code left over from the previous
                    // episode is replaced, with 0 when no login is needed.
                    pendingTokenErrorCode = result.pendingErrorCode
                    RequestState.Success<TvPlaybackDetailScreenUiModel>(
                        uiModel.copy(actionState = result.state)
                    )
                }
                is RequestState.Error -> RequestState.Error(fetchState.error)
            }
            _modelFlow.emit(state)
            // Only episode selection passes launchOnSuccess. A Loading or Error result shows up in
            // the detail flow alone and leaves the screen unchanged.
            if (launchOnSuccess && state is RequestState.Success) {
                _uiState.update {
                    // launchParentMode carries the verified flag, which is false after a switch to
                    // a different episode or anime.
                    it.copy(screen = PlaybackDetailScreen.LaunchPlayback(
                        videoSn = state.value!!.videoSn,
                        launchParentMode = parentModeVerified
                    ))
                }
            }
        }
    }

    /**
     * Any result other than Success, including Loading, yields an empty list.
     */
    private suspend fun fetchVideoTypes(): List<VideoTypeDataModel> {
        return when (val state = constantRepository.fetchData(false)) {
            is RequestState.Success -> state.value.videoTypeList
            else -> emptyList()
        }
    }

    // ── onEvent 分派 ──

    override val uiEventHandler: UiEventHandler = object : UiEventHandler {
        // Each PlaybackDetailUiEvent maps to one handler; other UiEvent types match no branch and
        // are ignored.
        override fun onEvent(event: UiEvent) {
            when (event) {
                is PlaybackDetailUiEvent.Play -> onPlay()
                is PlaybackDetailUiEvent.PlayNext -> onPlayNext()
                is PlaybackDetailUiEvent.ToggleSubscribe -> onToggleSubscribe()
                is PlaybackDetailUiEvent.UpgradeVip -> onUpgradeVip()
                is PlaybackDetailUiEvent.AgeAuthGuide -> onAgeAuthGuide()
                is PlaybackDetailUiEvent.VerifyParentMode -> onVerifyParentMode()
                is PlaybackDetailUiEvent.NavigateToRelated -> onNavigateToRelated(event.anime)
                is PlaybackDetailUiEvent.EpisodeSelected -> onEpisodeSelected(event.animeSn, event.videoSn)
                is PlaybackDetailUiEvent.SubmitParentModePincode -> onSubmitParentModePincode(event.pincode)
                is PlaybackDetailUiEvent.ResetParentModePincode -> onResetParentModePincode(event.password, event.newPincode)
                is PlaybackDetailUiEvent.DisableParentMode -> onDisableParentMode(event.pincode)
                is PlaybackDetailUiEvent.ShowAnimeInfo -> onShowAnimeInfo()
                is PlaybackDetailUiEvent.ShowMoreEpisodes -> onShowMoreEpisodes()
                is PlaybackDetailUiEvent.DismissDialog -> onDismissDialog()
                is PlaybackDetailUiEvent.OnLoginStateChanged -> onLoginStateChanged()
                is PlaybackDetailUiEvent.OnParentModeStateChanged -> onParentModeStateChanged()
                is PlaybackDetailUiEvent.SyncToLatestWatched -> onSyncToLatestWatched(event.videoSn, event.animeSn)
            }
        }
    }

    // ── 事件處理 ──

    private fun onPlay() {
        // Playback starts only from a loaded detail; while it is Loading or Error the event does
        // nothing.
        val current = modelState
        if (current is RequestState.Success && current.value != null) {
            // 狀態已確定，直接發射導航，不重新 fetch
            _uiState.update {
                it.copy(screen = PlaybackDetailScreen.LaunchPlayback(
                    videoSn = current.value.videoSn,
                    launchParentMode = parentModeVerified
                ))
            }
        }
    }

    private fun onPlayNext() {
        val current = modelState
        if (current is RequestState.Success && current.value != null) {
            // A nextVideoSn of zero or less means there is no next episode, and nothing is
            // emitted.
            val nextSn = current.value.nextVideoSn
            if (nextSn > 0) {
                // The verified flag of the current episode is passed along unchanged for the next
                // one.
                _uiState.update {
                    it.copy(screen = PlaybackDetailScreen.LaunchPlayback(
                        videoSn = nextSn,
                        launchParentMode = parentModeVerified
                    ))
                }
            }
        }
    }

    /**
     * Optimistic toggle: the flipped value is shown before any repository call and is reverted
     * locally if a call throws. For example, isSubscribed true gives subscribe false and logs the
     * unsubscribe label.
     */
    private fun onToggleSubscribe() {
        viewModelScope.launch {
            // The snapshot is taken once inside the coroutine. Both the optimistic emit and the
            // revert copy it, so any change made to the model in between is replaced.
            val current = modelState
            if (current !is RequestState.Success || current.value == null) return@launch
            val isSubscribed = current.value.isSubscribed
            val subscribe = !isSubscribed
            val action = if (isSubscribed) "取消訂閱" else "點選訂閱"
            Analytics.logEvent(action, "播放頁")
            _modelFlow.emit(RequestState.Success(current.value.copy(isSubscribed = subscribe)))
            try {
                // The server update comes first, then the home, list and collection caches, then
                // the broadcast. An exception at any step skips the later ones; calls that already
                // succeeded are not undone.
                repository.updateSubscribe(current.value.acgSn, current.value.animeSn, subscribe)
                homeRepository.updateSubscribeState(current.value.animeSn, subscribe)
                animeListRepository.updateSubscribeState(current.value.animeSn, subscribe)
                myCollectionRepository.updateSubscribeState(current.value.animeSn, subscribe)
                SubscribeStateEvent.emit(current.value.animeSn, subscribe)
            } catch (_: Exception) {
                // Only the local model is restored to the original subscription state.
                _modelFlow.emit(RequestState.Success(current.value.copy(isSubscribed = isSubscribed)))
            }
        }
    }

    private fun onUpgradeVip() {
        // Opens the payment screen; no detail is required.
        _uiState.update { it.copy(screen = PlaybackDetailScreen.ShowPayment) }
    }

    private fun onAgeAuthGuide() {
        // Opens the age check guide; no detail is required.
        _uiState.update { it.copy(screen = PlaybackDetailScreen.ShowAgeAuthGuide) }
    }

    private fun onVerifyParentMode() {
        // Clearing the error first means the dialog opens without the previous attempt's message.
        _parentModeError.value = ""
        _uiState.update { it.copy(screen = PlaybackDetailScreen.ShowParentModeVerify) }
    }

    private fun onNavigateToRelated(anime: Anime) {
        // Poster, bangumi and scored items give both numbers. Continue-watch, history and schedule
        // items give animeSn 0, and any other type gives 0 for both.
        val (relatedAnimeSn, relatedVideoSn) = extractSnPair(anime)
        // The repository is marked expired before loading. loadDetail can still skip the fetch
        // when the pair equals the current one and the detail is loaded.
        repository.markDataExpired()
        loadDetail(relatedAnimeSn, relatedVideoSn)
    }

    private fun onEpisodeSelected(animeSn: Long, videoSn: Long) {
        // Goes straight to fetchAndLoad, bypassing loadDetail's skip check, so the episode is
        // always re-fetched and playback launches on success.
        fetchAndLoad(animeSn, videoSn, launchOnSuccess = true)
    }

    private fun onSubmitParentModePincode(pincode: String) {
        viewModelScope.launch {
            val current = modelState
            if (current !is RequestState.Success || current.value == null) return@launch
            // The PIN is checked against the current videoSn and needs a loaded detail.
            when (val state = repository.verifyParentModePincode(current.value.videoSn, pincode)) {
                is RequestState.Success -> {
                    // Only an age denial is kept after a correct PIN; every other permission,
                    // including VIP and login denials, becomes Play.
                    parentModeVerified = true
                    val newState = if (current.value.watchPermission is WatchPermission.Denied &&
                        (current.value.watchPermission as WatchPermission.Denied).code == ERROR_AGE_AUTH_REQUIRED
                    ) PlaybackActionState.AgeAuthRequired else PlaybackActionState.Play
                    _modelFlow.emit(RequestState.Success(current.value.copy(actionState = newState)))
                    // Closes the verify dialog; the updated action reaches the UI through the
                    // detail flow.
                    _uiState.update { it.copy(screen = PlaybackDetailScreen.Idle) }
                }
                is RequestState.Error -> {
                    // The dialog stays open and shows the message; neither the flag nor the action
                    // changes.
                    _parentModeError.value = state.error.message
                }
                else -> {}
            }
        }
    }

    /**
     * Resets the PIN with the account password, then verifies with the new PIN so that the reset
     * also unlocks the current episode.
     */
    private fun onResetParentModePincode(password: String, newPincode: String) {
        viewModelScope.launch {
            val current = modelState
            if (current !is RequestState.Success || current.value == null) return@launch

            // A reset error shows its message and stops. A result that is neither Error nor
            // Success, such as Loading, stops silently.
            val resetState = repository.resetParentModePincode(password, newPincode)
            if (resetState is RequestState.Error) {
                _parentModeError.value = resetState.error.message
                return@launch
            }
            if (resetState !is RequestState.Success) return@launch

            // 用新 PIN 碼重新驗證
            val verifyState = repository.verifyParentModePincode(current.value.videoSn, newPincode)
            // If verifying the new PIN fails, the dialog closes with the error cleared and the
            // episode stays locked.
            if (verifyState is RequestState.Error) {
                _parentModeError.value = ""
                _uiState.update { it.copy(screen = PlaybackDetailScreen.Idle) }
                return@launch
            }
            if (verifyState !is RequestState.Success) return@launch

            // Same outcome as a successful PIN submit: an age denial stays AgeAuthRequired and
            // anything else becomes Play.
            parentModeVerified = true
            val newState = if ((current.value.watchPermission as? WatchPermission.Denied)?.code == ERROR_AGE_AUTH_REQUIRED
            ) PlaybackActionState.AgeAuthRequired else PlaybackActionState.Play
            _modelFlow.emit(RequestState.Success(
                current.value.copy(actionState = newState)
            ))
            _uiState.update { it.copy(screen = PlaybackDetailScreen.Idle) }
        }
    }

    /**
     * Unlike the other PIN handlers, this one calls the repository even when no detail is loaded.
     */
    private fun onDisableParentMode(pincode: String) {
        viewModelScope.launch {
            when (val state = repository.disableParentMode(pincode)) {
                is RequestState.Success -> {
                    // The setting is switched off before the cached detail is read. With no
                    // Success cached, the handler returns here, so the dialog is not closed and no
                    // EventBus post is made.
                    settingRepository.isParentModeEnabled = false
                    @Suppress("UNCHECKED_CAST")
                    val current = (_modelFlow.replayCache.lastOrNull() as? RequestState.Success<TvPlaybackDetailScreenUiModel>)
                        ?.value ?: return@launch
                    // Recomputes the action without the parent-mode step and without the login
                    // check in determineActionState, and pendingTokenErrorCode is not updated. For
                    // example, 1014 gives VipRequired even when the user is logged out.
                    val newState = when {
                        current.watchPermission is WatchPermission.Denied -> {
                            when ((current.watchPermission as WatchPermission.Denied).code) {
                                ERROR_VIP_AND_AGE_AUTH_REQUIRED, ERROR_VIP_AUTH_REQUIRED -> PlaybackActionState.VipRequired
                                ERROR_AGE_AUTH_REQUIRED -> PlaybackActionState.AgeAuthRequired
                                ERROR_LOGIN_REQUIRED -> PlaybackActionState.LoginRequired
                                else -> PlaybackActionState.Play
                            }
                        }
                        else -> PlaybackActionState.Play
                    }
                    _modelFlow.emit(RequestState.Success(current.copy(actionState = newState)))
                    _uiState.update { it.copy(screen = PlaybackDetailScreen.Idle) }
                    // EventBus：通知父母模式已停用
                    EventBus.getDefault().post(ParentModeDisabled)
                }
                is RequestState.Error -> {
                    // The dialog stays open and shows the message.
                    _parentModeError.value = state.error.message
                }
                else -> {}
            }
        }
    }

    private fun onShowAnimeInfo() {
        // Opens the anime info screen.
        _uiState.update { it.copy(screen = PlaybackDetailScreen.ShowAnimeInfo) }
    }

    private fun onShowMoreEpisodes() {
        // Opens the more-episodes list.
        _uiState.update { it.copy(screen = PlaybackDetailScreen.ShowMoreEpisodes) }
    }

    private fun onDismissDialog() {
        // Clears the error as well, so a reopened PIN dialog starts empty.
        _parentModeError.value = ""
        _uiState.update { it.copy(screen = PlaybackDetailScreen.Idle) }
    }

    private fun onParentModeStateChanged() {
        val current = modelState
        // Only a detail still waiting for a PIN is re-evaluated. determineActionState reads the
        // current parent-mode setting, so turning the setting off lets the real permission show
        // through.
        if (current is RequestState.Success && current.value?.actionState is PlaybackActionState.ParentModeRequired) {
            val result = determineActionState(current.value)
            // The pending code is refreshed even when the action turns out the same.
            pendingTokenErrorCode = result.pendingErrorCode
            if (result.state != current.value.actionState) {
                viewModelScope.launch {
                    // emit suspends, so it needs a coroutine. The update is skipped when nothing
                    // changed.
                    _modelFlow.emit(RequestState.Success(current.value.copy(actionState = result.state)))
                }
            }
        }
    }

    private fun onLoginStateChanged() {
        val current = modelState
        if (current !is RequestState.Success || current.value == null) return
        // Acts only when the detail shows LoginRequired and the user is now logged in. For
        // example, pending 1014 gives VipRequired, 1017 gives AgeAuthRequired, and 1016 or 0 gives
        // Play.
        if (current.value.actionState is PlaybackActionState.LoginRequired && memberRepository.isLoggedIn()) {
            val newState = when (pendingTokenErrorCode) {
                ERROR_VIP_AUTH_REQUIRED, ERROR_VIP_AND_AGE_AUTH_REQUIRED -> PlaybackActionState.VipRequired
                ERROR_AGE_AUTH_REQUIRED -> PlaybackActionState.AgeAuthRequired
                else -> PlaybackActionState.Play
            }
            // The code is cleared so a later login event cannot reuse it.
            pendingTokenErrorCode = 0
            viewModelScope.launch {
                _modelFlow.emit(RequestState.Success(current.value.copy(actionState = newState)))
            }
        }
    }

    /**
     * 同步至最新觀看的集數；若動畫與目前不同則略過，集數相同則不重新載入。
     */
    private fun onSyncToLatestWatched(videoSn: Long, animeSn: Long) {
        // A videoSn of zero or less is ignored. An animeSn of 0, on either side, counts as unknown
        // and does not block the sync.
        if (videoSn <= 0L) return
        if (animeSn != 0L && currentAnimeSn != 0L && animeSn != currentAnimeSn) return
        // Already on this episode, so nothing is reloaded.
        if (videoSn == currentVideoSn) return
        // Keeps the current anime when one is known. For example, currentAnimeSn 5 with event
        // (animeSn 0, videoSn 9) loads (5, 9); with currentAnimeSn 0 the event's animeSn is used.
        val targetAnimeSn = currentAnimeSn.takeIf { it != 0L } ?: animeSn
        loadDetail(targetAnimeSn, videoSn)
    }

    override fun loadDetail(animeSn: Long, videoSn: Long) {
        // Skips only a loaded Success for the same pair. A pair still Loading or in Error is
        // fetched again, which cancels and restarts a fetch that is already running.
        if (animeSn == currentAnimeSn && videoSn == currentVideoSn && modelState is RequestState.Success) {
            return
        }
        fetchAndLoad(animeSn, videoSn, launchOnSuccess = false)
    }

    /**
     * Denial codes of WatchPermission.Denied that the permission checks in this class branch on.
     */
    companion object {
        private const val ERROR_VIP_AND_AGE_AUTH_REQUIRED = 1019
        private const val ERROR_VIP_AUTH_REQUIRED = 1014
        private const val ERROR_AGE_AUTH_REQUIRED = 1017
        private const val ERROR_LOGIN_REQUIRED = 1016
    }

    /**
     * Denial code remembered while LoginRequired is shown; 0 means none pending. It is set from
     * determineActionState results and read and cleared by onLoginStateChanged.
     */
    private var pendingTokenErrorCode: Int = 0
}
