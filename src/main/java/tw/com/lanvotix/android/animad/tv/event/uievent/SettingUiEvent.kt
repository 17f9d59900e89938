/*
 * Sealed set of events a TV settings screen can raise, covering category and option picks and
 * parent-mode pincode changes; an exhaustive `when` over it needs no `else` branch.
 */
package tw.com.lanvotix.android.animad.tv.event.uievent

import tw.com.lanvotix.android.animad.tv.model.datamodel.app.SettingCategoryId

sealed class SettingUiEvent : UiEvent() {

    data class SelectCategory(val index: Int) : SettingUiEvent()

    data class SelectOption(val categoryId: SettingCategoryId, val optionId: String) : SettingUiEvent()

    data object ToIdleScreen : SettingUiEvent()

    data class EnableParentMode(val pincode: String) : SettingUiEvent()

    data class DisableParentMode(val pincode: String) : SettingUiEvent()

    /**
     * A reset carries the account password and the new pincode, not the current pincode.
     */
    data class ResetParentModePincode(val password: String, val newPincode: String) : SettingUiEvent()

    data object RefreshParentModeCategory : SettingUiEvent()

    data class RefreshLoginState(val isLoggedIn: Boolean, val userId: String?) : SettingUiEvent()
}
