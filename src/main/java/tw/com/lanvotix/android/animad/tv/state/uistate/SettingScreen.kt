/*
 * Lists the setting page's screen modes as a closed set of singletons.
 */
package tw.com.lanvotix.android.animad.tv.state.uistate

sealed class SettingScreen {
    data object ParentModeSetupScreen : SettingScreen()
    data object ParentModeVerifyScreen : SettingScreen()
    data object ParentModeLoginRequired : SettingScreen()
    data object CompatModeRestartScreen : SettingScreen()
    data object SwitchUiModeConfirmScreen : SettingScreen()
    /**
     * None is the screen that SettingUiState starts with by default.
     */
    data object None : SettingScreen()
}
