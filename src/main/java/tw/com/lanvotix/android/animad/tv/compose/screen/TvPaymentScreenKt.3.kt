package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.tv.compose.component.dialog.TvAlertDialog
import tw.com.lanvotix.android.animad.tv.compose.di.loginViewModel
import tw.com.lanvotix.android.animad.tv.compose.di.memberViewModel
import tw.com.lanvotix.android.animad.tv.compose.di.paymentViewModel
import tw.com.lanvotix.android.animad.tv.compose.di.profileViewModel
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.event.uievent.MemberUiEvent
import tw.com.lanvotix.android.animad.tv.event.uievent.PaymentDialogUiEvent
import tw.com.lanvotix.android.animad.tv.event.uievent.PaymentUiEvent
import tw.com.lanvotix.android.animad.tv.state.uistate.PurchaseError
import tw.com.lanvotix.android.animad.tv.state.uistate.PurchaseState
import tw.com.lanvotix.android.animad.tv.state.uistate.PurchaseTokenError
import tw.com.lanvotix.android.animad.tv.state.uistate.PurchaseTokenState
import tw.com.lanvotix.android.animad.tv.viewmodel.TvLoginViewModel
import tw.com.lanvotix.android.animad.tv.viewmodel.TvMemberViewModel
import tw.com.lanvotix.android.animad.tv.viewmodel.TvPaymentViewModel
import tw.com.lanvotix.android.animad.tv.viewmodel.TvProfileViewModel

/**
 * Confirming sends PurchaseState.Idle back through the payment handler, wrapped in
 * ShowNoticeDialog like every dialog here. ConfirmFailed reuses the same text as
 * PurchaseTokenError.Failed.
 */
@Composable
private fun ShowPurchaseErrorDialog(purchaseError: PurchaseError, uiEventHandler: UiEventHandler) {
    TvAlertDialog(
        message = when (purchaseError) {
            is PurchaseError.BillingError -> stringResource(R.string.alert_purchase_vip_billing_error)
            is PurchaseError.ConfirmFailed -> stringResource(R.string.alert_order_confirm_failed)
            is PurchaseError.ConfirmError -> stringResource(R.string.alert_order_confirm_error)
        },
        confirmButtonLabel = stringResource(R.string.dialog_button_confirm),
        onConfirmButtonClick = {
            uiEventHandler.onEvent(PaymentUiEvent.ShowNoticeDialog(dialogEvent = PaymentDialogUiEvent.UpdatePurchaseState(PurchaseState.Idle)))
        }
    )
}

/**
 * Shown after an order is confirmed. Confirming resets the purchase state to Idle first, then asks
 * the member screen to refresh so the new membership status is shown.
 */
@Composable
private fun ShowPurchaseSuccessDialog(
    paymentUiEventHandler: UiEventHandler,
    memberUiEventHandler: UiEventHandler
) {
    TvAlertDialog(
        message = stringResource(R.string.alert_order_confirm_succeed),
        confirmButtonLabel = stringResource(R.string.dialog_button_confirm),
        onConfirmButtonClick = {
            paymentUiEventHandler.onEvent(PaymentUiEvent.ShowNoticeDialog(dialogEvent = PaymentDialogUiEvent.UpdatePurchaseState(PurchaseState.Idle)))
            memberUiEventHandler.onEvent(MemberUiEvent.RefreshScreen)
        }
    )
}

/**
 * Error shows its own message text as given, while Failed uses a fixed string. Confirming resets
 * only the token state, not the purchase state.
 */
@Composable
private fun ShowPurchaseTokenErrorDialog(purchaseTokenError: PurchaseTokenError, uiEventHandler: UiEventHandler) {
    TvAlertDialog(
        message = when (purchaseTokenError) {
            is PurchaseTokenError.Failed -> stringResource(R.string.alert_order_confirm_failed)
            is PurchaseTokenError.Error -> purchaseTokenError.message
        },
        confirmButtonLabel = stringResource(R.string.dialog_button_confirm),
        onConfirmButtonClick = {
            uiEventHandler.onEvent(PaymentUiEvent.ShowNoticeDialog(dialogEvent = PaymentDialogUiEvent.UpdatePurchaseTokenState(PurchaseTokenState.Idle)))
        }
    )
}

/**
 * Confirming sends VipAlreadyPurchased(false), which clears the flag that raised this dialog.
 */
@Composable
private fun ShowVipAlreadyPurchasedDialog(uiEventHandler: UiEventHandler) {
    TvAlertDialog(
        message = stringResource(R.string.alert_vip_already_purchased),
        confirmButtonLabel = stringResource(R.string.dialog_button_confirm),
        onConfirmButtonClick = {
            uiEventHandler.onEvent(PaymentUiEvent.ShowNoticeDialog(dialogEvent = PaymentDialogUiEvent.VipAlreadyPurchased(false)))
        }
    )
}

/**
 * Each view model defaults to its di helper, and callers may pass their own. Profile state is
 * passed in, but no profile event handler is.
 */
@Composable
fun TvPaymentScreen(
    paymentViewModel: TvPaymentViewModel = paymentViewModel(),
    loginViewModel: TvLoginViewModel = loginViewModel(),
    memberViewModel: TvMemberViewModel = memberViewModel(),
    profileViewModel: TvProfileViewModel = profileViewModel()
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and keeps
    // the last value otherwise.
    val paymentUiState by paymentViewModel.uiState.collectAsStateWithLifecycle()
    val loginUiState by loginViewModel.uiState.collectAsStateWithLifecycle()
    val memberUiState by memberViewModel.uiState.collectAsStateWithLifecycle()
    val profileUiState by profileViewModel.uiState.collectAsStateWithLifecycle()

    TvPaymentScreenContent(
        paymentUiState = paymentUiState,
        loginUiState = loginUiState,
        memberUiState = memberUiState,
        profileUiState = profileUiState,
        uiEventHandler = paymentViewModel.uiEventHandler,
        loginUiEventHandler = loginViewModel.uiEventHandler,
        memberUiEventHandler = memberViewModel.uiEventHandler
    )

}
