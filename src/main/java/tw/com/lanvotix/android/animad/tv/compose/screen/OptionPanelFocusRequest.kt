/*
 * Moves focus to whichever requester the State holds when called.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester

private suspend fun optionPanelFocusRequest(selectedFocusRequester: State<FocusRequester>) {
    selectedFocusRequester.value.requestFocus()
}
