package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.tv.compose.component.widget.ScreenTitle
import tw.com.lanvotix.android.animad.tv.compose.theme.TvAppTheme
import tw.com.lanvotix.android.animad.tv.constant.Color
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.state.uistate.LoginUiState
import tw.com.lanvotix.android.animad.tv.state.uistate.MemberUiState
import tw.com.lanvotix.android.animad.tv.state.uistate.PaymentUiState
import tw.com.lanvotix.android.animad.tv.state.uistate.ProfileUiState

/**
 * Draws the title and payment card, then attaches the state observers outside the Scaffold so they
 * run beside the layout rather than inside it.
 */
@Composable
internal fun TvPaymentScreenContent(
    paymentUiState: PaymentUiState,
    loginUiState: LoginUiState,
    memberUiState: MemberUiState,
    profileUiState: ProfileUiState,
    uiEventHandler: UiEventHandler,
    loginEventHandler: UiEventHandler,
    purchaseEventHandler: UiEventHandler,
) {
    // The Scaffold's padding values are applied to the Column so content stays inside the area the
    // Scaffold reserves.
    Scaffold(
        modifier = Modifier
            .fillMaxSize(),
        containerColor = Color.BlackRust,
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ScreenTitle(
                text = stringResource(id = R.string.tv_navigation_title_payment),
                modifier = Modifier
                    .padding(start = 24.dp, top = 24.dp)
            )

            // Only the model of memberUiState reaches the card.
            PaymentCard(
                paymentUiState = paymentUiState,
                loginUiState = loginUiState,
                memberRequestState = memberUiState.model,
                uiEventHandler = uiEventHandler,
            )
        }
    }

    //UiState Observer Effect
    UiStateObserver(
        paymentUiStateState = rememberUpdatedState(newValue = paymentUiState),
        profileUiStateState = rememberUpdatedState(newValue = profileUiState),
        uiEventHandler = uiEventHandler,
        loginEventHandler = loginEventHandler,
        purchaseEventHandler = purchaseEventHandler
    )
}

@Composable
private fun TvPaymentScreenPreview() {
    TvAppTheme {
        PreviewPaymentScreenContent()
    }
}

/**
 * Renders nothing itself. Each observer gets the same State objects; rememberUpdatedState keeps
 * one object across recompositions and updates its value to the newest argument, so observers read
 * current payment and profile state.
 */
@Composable
private fun UiStateObserver(
    paymentUiStateState: State<PaymentUiState>,
    profileUiStateState: State<ProfileUiState>,
    uiEventHandler: UiEventHandler,
    loginEventHandler: UiEventHandler,
    purchaseEventHandler: UiEventHandler,
) {
    observeIapAnnounceState(
        paymentUiStateState = paymentUiStateState,
        uiEventHandler = uiEventHandler
    )

    // Only the login observer is given loginEventHandler; all other observers report through
    // uiEventHandler alone.
    observeLoginState(
        paymentUiStateState = paymentUiStateState,
        uiEventHandler = uiEventHandler,
        loginEventHandler = loginEventHandler
    )

    observePlayStoreLoginState(
        paymentUiStateState = paymentUiStateState,
        uiEventHandler = uiEventHandler
    )

    observePlayStoreErrorState(
        paymentStateState = paymentUiStateState,
        uiEventHandler = uiEventHandler
    )

    observeBillingUnavailableState(
        paymentUiStateState = paymentUiStateState,
        uiEventHandler = uiEventHandler
    )

    observeVipAlreadyPurchasedState(
        paymentUiStateState = paymentUiStateState,
        uiEventHandler = uiEventHandler
    )

    // Only this observer also reads profile state, which is why ProfileUiState is passed to the
    // screen although the card never uses it.
    observeAccountLinkNoticeState(
        paymentStateState = paymentUiStateState,
        profileUiStateState = profileUiStateState,
        uiEventHandler = uiEventHandler
    )

    observeAgeAuthNoticeState(
        paymentUiStateState = paymentUiStateState,
        uiEventHandler = uiEventHandler
    )

    observePurchaseTokenState(
        paymentUiStateState = paymentUiStateState,
        uiEventHandler = uiEventHandler
    )

    // Only the purchase observer is given purchaseEventHandler, in addition to uiEventHandler.
    observePurchaseState(
        paymentUiStateState = paymentUiStateState,
        uiEventHandler = uiEventHandler,
        purchaseEventHandler = purchaseEventHandler
    )

    observeConfirmState(
        paymentUiStateState = paymentUiStateState,
        uiEventHandler = uiEventHandler
    )
}
