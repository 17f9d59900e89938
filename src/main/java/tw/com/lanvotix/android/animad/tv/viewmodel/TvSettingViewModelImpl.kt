package tw.com.lanvotix.android.animad.tv.viewmodel

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

import tw.com.lanvotix.android.account.BahamutAccount
import tw.com.lanvotix.android.animad.tv.data.provider.TvSettings
import tw.com.lanvotix.android.animad.tv.event.ParentModeDisabled
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.event.uievent.SettingUiEvent
import tw.com.lanvotix.android.animad.tv.event.uievent.UiEvent
import tw.com.lanvotix.android.animad.tv.model.datamodel.app.SettingCategoryId
import tw.com.lanvotix.android.animad.tv.repository.TvSettingRepository
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState
import tw.com.lanvotix.android.animad.tv.state.uistate.SettingScreen
import tw.com.lanvotix.android.animad.tv.state.uistate.SettingUiState

/**
 * Repository error code that requestEnableParentMode handles on its own: instead of showing the
 * message, it opens ParentModeSetupScreen.
 */
private const val ERROR_CODE_PARENT_MODE_REQUIRE_SETUP = 1001

/**
 * Concrete ViewModel for the TV settings screen.
 * Backs onto [TvSettingRepository] for preference storage.
 *
 * @param repository Exposes operations on user preferences.
 */
internal class TvSettingViewModelImpl(
    private val repository: TvSettingRepository,
    private val bahamut: BahamutAccount,
) : TvSettingViewModel() {
    // UI state
    private val _uiState = MutableStateFlow(SettingUiState())
    override val uiState = _uiState.asStateFlow()

    private val _parentModeError = MutableStateFlow("")
    override val parentModeError = _parentModeError.asStateFlow()

    // Login-change tracking
    private var lastIsLoggedIn: Boolean? = null
    /**
     * Only a placeholder. While lastIsLoggedIn is null, resetForLoginChange has no baseline yet,
     * so this value is never compared.
     */
    private var lastUserId: String = UNSET_USER_ID

    /**
     * Dispatches TV setting UI events to their handlers; other events are ignored.
     */
    override val uiEventHandler: UiEventHandler =
        object : UiEventHandler {
            override fun onEvent(event: UiEvent) {
                when (event) {
                    is SettingUiEvent.SelectCategory -> selectCategory(event.index)
                    is SettingUiEvent.SelectOption -> selectOption(event.categoryId, event.optionId)
                    is SettingUiEvent.ToIdleScreen -> toIdleScreen()
                    is SettingUiEvent.EnableParentMode -> onEnableParentMode(event.pincode)
                    is SettingUiEvent.DisableParentMode -> onDisableParentMode(event.pincode)
                    is SettingUiEvent.ResetParentModePincode ->
                        onResetParentModePincode(event.password, event.newPincode)

                    is SettingUiEvent.RefreshParentModeCategory ->
                        refreshParentModeCategory(repository.isParentModeEnabled)

                    is SettingUiEvent.RefreshLoginState ->
                        resetForLoginChange(event.isLoggedIn, event.userId.orEmpty())

                    else -> {}
                }
            }
        }

    init {
        // Categories are filled in at construction, so the first value collected from uiState
        // already lists them.
        loadCategories()
    }

    /**
     * Build and publish the initial category list from persisted settings.
     *
     * Critical side effects: reads repository state and updates [_uiState].
     */
    private fun loadCategories() {
        val categories =
            TvSettings.buildCategories(
                autoPlayNextEnabled = repository.isAutoPlayNextEnabled,
                parentModeEnabled = repository.isParentModeEnabled,
                compatModeEnabled = repository.isCompatModeEnabled,
                preferredRefreshRate = repository.preferredRefreshRate,
            )

        _uiState.update { it.copy(categories = categories) }
    }

    /**
     * Disable parent mode using a parent PIN.
     *
     * Critical side effects: calls repository, may clear screen and update
     * cached category, and emits [ParentModeDisabled], and mutates
     * [_parentModeError].
     *
     * @param pincode Parent mode PIN.
     */
    private fun onDisableParentMode(pincode: String) {
        // Any RequestState other than Success or Error leaves both the state and the error text
        // unchanged.
        viewModelScope.launch {
            val result = repository.disableParentMode(pincode)

            if (result is RequestState.Success) {
                refreshParentModeCategory(false)
                _uiState.update { it.copy(screen = SettingScreen.None) }
                // Posted only after the category and screen updates, so receivers see the screen
                // already closed.
                EventBus.getDefault().post(ParentModeDisabled)
            } else if (result is RequestState.Error) {
                _parentModeError.value = result.error.message
            }
        }
    }

    /**
     * Enable parent mode using a parent PIN.
     *
     * Critical side effects: calls repository, may clear screen and update
     * cached category, and mutates [_parentModeError].
     *
     * @param pincode Parent mode PIN.
     */
    private fun onEnableParentMode(pincode: String) {
        viewModelScope.launch {
            val result = repository.enableParentMode(pincode)

            if (result is RequestState.Success) {
                refreshParentModeCategory(true)
                _uiState.update { it.copy(screen = SettingScreen.None) }
            } else if (result is RequestState.Error) {
                _parentModeError.value = result.error.message
            }
        }
    }

    /**
     * Reset parent mode PIN after password verification.
     *
     * Critical side effects: calls repository, cascades to disable parent mode
     * on success, refreshes visible categories, closes the active screen, may
     * emit [ParentModeDisabled], and mutates [_parentModeError].
     *
     * @param password Current account password for verification.
     * @param newPincode New parent mode PIN.
     */
    private fun onResetParentModePincode(
        password: String,
        newPincode: String,
    ) {
        viewModelScope.launch {
            val resetResult = repository.resetParentModePincode(password, newPincode)
            if (resetResult is RequestState.Success) {
                // Disabling with newPincode, right after the reset, means a PIN reset always ends
                // with parent mode off. If this step fails, the new PIN stays and the error is
                // shown.
                val disableResult = repository.disableParentMode(newPincode)
                if (disableResult is RequestState.Success) {
                    // Rebuilds every category from the repository, not just the parent-mode entry.
                    refreshCategories()
                    _uiState.update { it.copy(screen = SettingScreen.None) }
                    EventBus.getDefault().post(ParentModeDisabled)
                } else if (disableResult is RequestState.Error) {
                    _parentModeError.value = disableResult.error.message
                }
            } else if (resetResult is RequestState.Error) {
                _parentModeError.value = resetResult.error.message
            }
        }
    }

    /**
     * Refresh all settings categories from the current persisted preferences.
     *
     * Critical side effects: reads repository state and updates [_uiState].
     */
    private fun refreshCategories() {
        val categories =
            TvSettings.buildCategories(
                autoPlayNextEnabled = repository.isAutoPlayNextEnabled,
                parentModeEnabled = repository.isParentModeEnabled,
                compatModeEnabled = repository.isCompatModeEnabled,
                preferredRefreshRate = repository.preferredRefreshRate,
            )
        _uiState.update { it.copy(categories = categories) }
    }

    /**
     * Update the cached parent-mode category entry to the supplied enabled
     * state.
     *
     * Critical side effects: updates [_uiState] categories.
     *
     * @param enabled Current parent-mode enabled state.
     */
    private fun refreshParentModeCategory(enabled: Boolean) {
        val category = TvSettings.buildParentModeCategory(enabled)
        // Only the PARENT_MODE entry is replaced, and order is kept. If no entry has that id, the
        // list is unchanged.
        _uiState.update { state ->
            state.copy(
                categories =
                    state.categories.map { c ->
                        if (c.id == SettingCategoryId.PARENT_MODE) category else c
                    },
            )
        }
    }

    /**
     * Attempt to enable parent mode without an immediate PIN.
     *
     * Critical side effects: calls repository, may update categories on success,
     * may route to parent-mode setup screen for PIN entry on setup-required
     * error.
     */
    private fun requestEnableParentMode() {
        viewModelScope.launch {
            // First tries to enable with an empty PIN. Success enables parent mode with no PIN
            // entry. The setup-required code sends the user to PIN setup. Any other error is
            // shown.
            val result = repository.enableParentMode("")
            if (result is RequestState.Success) {
                refreshParentModeCategory(true)
            } else if (result is RequestState.Error && result.error.code == ERROR_CODE_PARENT_MODE_REQUIRE_SETUP) {
                // Clears any earlier message so the setup screen opens without an error.
                _parentModeError.value = ""
                _uiState.update { it.copy(screen = SettingScreen.ParentModeSetupScreen) }
            } else if (result is RequestState.Error) {
                _parentModeError.value = result.error.message
            }
        }
    }

    // ── Login state ────────────────────────────────────────────────────────────────────────────

    /**
     * Reset selected category when login state changes between calls.
     *
     * Critical side effects: mutates login-change tracking and may select the
     * first category.
     *
     * @param isLoggedIn Current logged-in state.
     * @param userId Current user identifier.
     */
    private fun resetForLoginChange(
        isLoggedIn: Boolean,
        userId: String,
    ) {
        val prevIsLoggedIn = lastIsLoggedIn
        val prevUserId = lastUserId
        lastIsLoggedIn = isLoggedIn
        lastUserId = userId
        // The first call only records a baseline. Later, if login state or user id changes, focus
        // returns to index 0. For example, (true,"a") followed by (true,"b") resets; (true,"a")
        // twice does not.
        if (prevIsLoggedIn != null && (prevIsLoggedIn != isLoggedIn || prevUserId != userId)) {
            selectCategory(0)
        }
    }

    /**
     * Update the focused settings category index.
     *
     * Critical side effects: updates [_uiState].
     *
     * @param index Newly focused category index.
     */
    private fun selectCategory(index: Int) {
        // The index is stored as given, with no bounds check against categories.
        _uiState.update { it.copy(selectedCategoryIndex = index) }
    }

    /**
     * Apply option selection for the active settings category.
     *
     * Critical side effects: mutates persisted settings, refreshes categories,
     * and updates [_uiState].
     *
     * @param categoryId Selected category identifier.
     * @param optionId Selected option identifier.
     */
    private fun selectOption(
        categoryId: SettingCategoryId,
        optionId: String,
    ) {
        when (categoryId) {
            SettingCategoryId.AUTO_PLAY_NEXT -> {
                // Any optionId other than "enabled" turns auto-play-next off.
                repository.isAutoPlayNextEnabled = optionId == "enabled"
                refreshCategories()
            }
            SettingCategoryId.PARENT_MODE -> {
                // When logged out, only the login-required screen is shown, with no repository
                // call.
                if (!bahamut.isLogged()) {
                    _uiState.update { it.copy(screen = SettingScreen.ParentModeLoginRequired) }
                } else if (optionId == "enabled") {
                    requestEnableParentMode()
                } else {
                    // Turning parent mode off is never done here. It opens the PIN verify screen
                    // with a cleared error, and onDisableParentMode then does the work.
                    _parentModeError.value = ""
                    _uiState.update { it.copy(screen = SettingScreen.ParentModeVerifyScreen) }
                }
            }
            SettingCategoryId.SWITCH_UI_MODE -> {
                _uiState.update { it.copy(screen = SettingScreen.SwitchUiModeConfirmScreen) }
            }
            SettingCategoryId.REFRESH_RATE -> {
                // An option id that is not numeric is ignored, and nothing is persisted or
                // refreshed.
                val value = optionId.toIntOrNull() ?: return
                repository.updatePreferredRefreshRate(value)
                refreshCategories()
            }
            SettingCategoryId.COMPAT_MODE -> {
                val enabled = optionId == "enabled"
                repository.isCompatModeEnabled = enabled
                refreshCategories()
                // Persisted and refreshed first; the restart screen is then shown for either
                // value.
                _uiState.update { it.copy(screen = SettingScreen.CompatModeRestartScreen) }
            }
            // Selecting this category has no effect.
            SettingCategoryId.ABOUT_APP -> {}
        }
    }

    /**
     * Close active settings screen and clear transient parent-mode error state.
     *
     * Critical side effects: updates [_uiState] and mutates [_parentModeError].
     */
    private fun toIdleScreen() {
        _parentModeError.value = ""
        _uiState.update { it.copy(screen = SettingScreen.None) }
    }

    companion object {
        private const val UNSET_USER_ID = "##UNSET##"
    }
}
