package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.event.uievent.LoginUiEvent
import tw.com.lanvotix.android.animad.tv.event.uievent.PaymentUiEvent
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState
import tw.com.lanvotix.android.animad.tv.state.modelstate.VisibleState
import tw.com.lanvotix.android.animad.tv.state.uistate.ConfirmState
import tw.com.lanvotix.android.animad.tv.state.uistate.PaymentUiState
import tw.com.lanvotix.android.animad.tv.state.uistate.ProfileUiState

/**
 * Collect play store error state data change and handle notice.
 */
@Composable
private fun observePlayStoreErrorState(
    state: State<PaymentUiState>,
    handler: UiEventHandler
) = when (remember { derivedStateOf { state.value.playStoreErrorNotice } }.value) {
    is VisibleState.Show -> ShowPlayStoreErrorDialog(handler)
    is VisibleState.Hide -> Unit
}

/**
 * Collect iap announce state data change and handle notice.
 */
@Composable
private fun observeIapAnnounceState(
    state: State<PaymentUiState>,
    handler: UiEventHandler
) = when (rememberUpdatedState(state.value.iapAnnounceState).value) {
    is VisibleState.Show -> ShowIapAnnounce(handler)
    is VisibleState.Hide -> Unit
}

/**
 * Collect confirm state data change and handle confirm.
 */
@Composable
private fun observeConfirmState(
    state: State<PaymentUiState>,
    handler: UiEventHandler
) = when (val confirm = remember { derivedStateOf { state.value.confirmState } }.value) {
    is ConfirmState.Required -> ShowPurchaseConfirmDialog(purchase = confirm.purchase, handler = handler)
    else -> Unit
}

/**
 * Collect login state data change and handle login page showing.
 */
@Composable
private fun observeLoginState(
    state: State<PaymentUiState>,
    handler: UiEventHandler,
    loginHandler: UiEventHandler,
) = when (rememberUpdatedState(state.value.loginPageState).value) {
    is VisibleState.Show -> LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs once each time the login state enters Show, not on every
        // recomposition while it stays Show.
        loginHandler.onEvent(LoginUiEvent.ShowLogin)
        // Resetting the flag after requesting the login page moves the state back to Hide, which
        // disposes this effect so a later Show starts it again. Without it, further login requests
        // would be ignored.
        handler.onEvent(PaymentUiEvent.ShowLoginPage(showLoginPage = false))
    }
    is VisibleState.Hide -> Unit
}

/**
 * Collect who has bought not linked account data change and handle account link notice.
 */
@Composable
private fun observeAccountLinkNoticeState(
    state: State<PaymentUiState>,
    state1: State<ProfileUiState>,
    handler: UiEventHandler
) {
    // derivedStateOf makes this recompose only when accountLinkNotice changes, not on other
    // PaymentUiState updates.
    val accountLinkState by remember { derivedStateOf { state.value.accountLinkNotice } }
    // Collected before the when so the collection always runs. It starts as Loading, so the dialog
    // cannot appear before the profile arrives.
    val userState = state1.value.model.collectAsStateWithLifecycle(RequestState.Loading)

    when (accountLinkState) {
        is VisibleState.Show -> {
            // While the profile is loading or not Success, nothing is shown. The notice stays
            // Show, so the dialog appears once Success arrives.
            if (userState.value !is RequestState.Success) return

            val uid = (userState.value as RequestState.Success).value.userId
            ShowAccountLinkNoticeDialog(userId = uid, handler = handler)
        }
        is VisibleState.Hide -> Unit
    }
}

/**
 * Collect age auth state data change and handle age auth notice.
 */
@Composable
private fun observeAgeAuthNoticeState(
    state: State<PaymentUiState>,
    handler: UiEventHandler
) = when (remember { derivedStateOf { state.value.ageAuthNotice } }.value) {
    is VisibleState.Show -> ShowAgeAuthNoticeDialog(handler)
    is VisibleState.Hide -> Unit
}

/**
 * Collect billing availability state data change and handle billing unavailable notice.
 */
@Composable
private fun observeBillingUnavailableState(
    state: State<PaymentUiState>,
    handler: UiEventHandler
) = when (remember { derivedStateOf { state.value.billingUnavailableNotice } }.value) {
    is VisibleState.Show -> ShowBillingUnavailableDialog(handler)
    is VisibleState.Hide -> Unit
}
