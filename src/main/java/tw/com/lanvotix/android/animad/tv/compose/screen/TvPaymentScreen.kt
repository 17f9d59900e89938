/*
 * Renders the TV payment screen: a card with a title, the local price, purchase guidelines and a
 * purchase button, plus a set of notice dialogs driven by fields of PaymentUiState.
 * TvPaymentScreen collects the payment, login, member and profile view model states and passes
 * them, together with the payment, login and member event handlers, to TvPaymentScreenContent.
 * UiStateObserver composes one observer per state field, and most observers show a dialog whose
 * buttons send an event that resets that field. A purchase moves through a chain of events: the
 * button's checks end in CheckPurchaseConfirmed, the account-link dialog sends
 * CheckAgeAuthGranted, the age-auth dialog sends FetchPurchaseToken, and a successful token
 * triggers LaunchPurchaseFlow, whose outcome comes back through purchaseState. A remote-config
 * announcement is shown unless shared preferences record that the user opted out of its current
 * version.
 */
package tw.com.lanvotix.android.animad.tv.compose.screen

import android.content.SharedPreferences
import androidx.compose.foundation.Image
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.preference.PreferenceManager
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Text
import androidx.tv.material3.Text as SectionTitleText
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.analytics.Analytics
import tw.com.lanvotix.android.animad.tv.compose.component.dialog.TvAlertDialog
import tw.com.lanvotix.android.animad.tv.compose.component.widget.ScreenTitle
import tw.com.lanvotix.android.animad.tv.compose.di.loginViewModel
import tw.com.lanvotix.android.animad.tv.compose.di.memberViewModel
import tw.com.lanvotix.android.animad.tv.compose.di.paymentViewModel
import tw.com.lanvotix.android.animad.tv.compose.di.profileViewModel
import tw.com.lanvotix.android.animad.tv.compose.theme.TvAppTheme
import tw.com.lanvotix.android.animad.tv.compose.theme.style.PaymentCardStyle
import tw.com.lanvotix.android.animad.tv.constant.Color
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.event.uievent.LoginUiEvent
import tw.com.lanvotix.android.animad.tv.event.uievent.MemberUiEvent
import tw.com.lanvotix.android.animad.tv.event.uievent.PaymentDialogUiEvent
import tw.com.lanvotix.android.animad.tv.event.uievent.PaymentUiEvent
import tw.com.lanvotix.android.animad.tv.event.uievent.UiEvent
import tw.com.lanvotix.android.animad.tv.model.datamodel.user.MemberDataModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.user.ProfileUiModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.LoginState
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState
import tw.com.lanvotix.android.animad.tv.state.modelstate.VisibleState
import tw.com.lanvotix.android.animad.tv.state.uistate.BillingState
import tw.com.lanvotix.android.animad.tv.state.uistate.ConfirmState
import tw.com.lanvotix.android.animad.tv.state.uistate.LoginUiState
import tw.com.lanvotix.android.animad.tv.state.uistate.MemberUiState
import tw.com.lanvotix.android.animad.tv.state.uistate.PaymentUiState
import tw.com.lanvotix.android.animad.tv.state.uistate.ProfileUiState
import tw.com.lanvotix.android.animad.tv.state.uistate.PurchaseError
import tw.com.lanvotix.android.animad.tv.state.uistate.PurchaseState
import tw.com.lanvotix.android.animad.tv.state.uistate.PurchaseTokenError
import tw.com.lanvotix.android.animad.tv.state.uistate.PurchaseTokenState
import tw.com.lanvotix.android.animad.tv.util.extension.findActivity
import tw.com.lanvotix.android.animad.tv.viewmodel.TvLoginViewModel
import tw.com.lanvotix.android.animad.tv.viewmodel.TvMemberViewModel
import tw.com.lanvotix.android.animad.tv.viewmodel.TvPaymentViewModel
import tw.com.lanvotix.android.animad.tv.viewmodel.TvProfileViewModel
import tw.com.lanvotix.android.animad.util.RemoteConfigManager

/**
 * Maps each PurchaseError subtype to its own alert string; the when has no else branch, so a new
 * subtype will not compile until it is mapped here.
 */
@Composable
private fun ShowPurchaseErrorDialog(purchaseError: PurchaseError, uiEventHandler: UiEventHandler) {
    // Confirming sets purchaseState back to Idle, which sends observePurchaseState into its else
    // branch and takes this dialog out of composition.
    TvAlertDialog(
        text = when (purchaseError) {
            is PurchaseError.BillingError -> stringResource(R.string.alert_purchase_vip_billing_error)
            is PurchaseError.ConfirmFailed -> stringResource(R.string.alert_order_confirm_failed)
            is PurchaseError.ConfirmError -> stringResource(R.string.alert_order_confirm_error)
        },
        confirmText = stringResource(R.string.dialog_button_confirm),
        onConfirm = {
            uiEventHandler.onEvent(PaymentUiEvent.ShowNoticeDialog(dialogEvent = PaymentDialogUiEvent.UpdatePurchaseState(PurchaseState.Idle)))
        }
    )
}

/**
 * Shown for PurchaseState.Success; confirming resets the payment purchase state and also sends
 * MemberUiEvent.RefreshScreen to the member view model's handler, the same handler TvPaymentScreen
 * passes in as purchaseEventHandler.
 */
@Composable
private fun ShowPurchaseSuccessDialog(
    paymentUiEventHandler: UiEventHandler,
    memberUiEventHandler: UiEventHandler
) {
    TvAlertDialog(
        text = stringResource(R.string.alert_order_confirm_succeed),
        confirmText = stringResource(R.string.dialog_button_confirm),
        onConfirm = {
            paymentUiEventHandler.onEvent(PaymentUiEvent.ShowNoticeDialog(dialogEvent = PaymentDialogUiEvent.UpdatePurchaseState(PurchaseState.Idle)))
            memberUiEventHandler.onEvent(MemberUiEvent.RefreshScreen)
        }
    )
}

/**
 * Failed uses a fixed string resource, while Error shows the message carried by the error exactly
 * as received; confirming sets purchaseTokenState back to Idle.
 */
@Composable
private fun ShowPurchaseTokenErrorDialog(purchaseTokenError: PurchaseTokenError, uiEventHandler: UiEventHandler) {
    TvAlertDialog(
        text = when (purchaseTokenError) {
            is PurchaseTokenError.Failed -> stringResource(R.string.alert_order_confirm_failed)
            is PurchaseTokenError.Error -> purchaseTokenError.message
        },
        confirmText = stringResource(R.string.dialog_button_confirm),
        onConfirm = {
            uiEventHandler.onEvent(PaymentUiEvent.ShowNoticeDialog(dialogEvent = PaymentDialogUiEvent.UpdatePurchaseTokenState(PurchaseTokenState.Idle)))
        }
    )
}

/**
 * Confirming sends VipAlreadyPurchased(false), the same dialog event the purchase button sends
 * with true, so the notice flag is cleared and the dialog leaves composition.
 */
@Composable
private fun ShowVipAlreadyPurchasedDialog(uiEventHandler: UiEventHandler) {
    TvAlertDialog(
        text = stringResource(R.string.alert_vip_already_purchased),
        confirmText = stringResource(R.string.dialog_button_confirm),
        onConfirm = {
            uiEventHandler.onEvent(PaymentUiEvent.ShowNoticeDialog(dialogEvent = PaymentDialogUiEvent.VipAlreadyPurchased(false)))
        }
    )
}

/**
 * Entry point of the screen; the view model defaults come from the di helpers, and tests or
 * previews can pass their own instances instead.
 */
@Composable
fun TvPaymentScreen(
    paymentViewModel: TvPaymentViewModel = paymentViewModel(),
    loginViewModel: TvLoginViewModel = loginViewModel(),
    memberViewModel: TvMemberViewModel = memberViewModel(),
    profileViewModel: TvProfileViewModel = profileViewModel()
) {
    // Collection is lifecycle aware, so the four flows are only collected while the lifecycle is
    // at least started, and each delegate recomposes the screen when its state changes.
    val paymentUiState by paymentViewModel.uiState.collectAsStateWithLifecycle()
    val loginUiState by loginViewModel.uiState.collectAsStateWithLifecycle()
    val memberUiState by memberViewModel.uiState.collectAsStateWithLifecycle()
    val profileUiState by profileViewModel.uiState.collectAsStateWithLifecycle()

    // Only the member view model's handler is passed as purchaseEventHandler; it receives the
    // refresh event sent after a successful purchase.
    TvPaymentScreenContent(
        paymentUiState = paymentUiState,
        loginUiState = loginUiState,
        memberUiState = memberUiState,
        profileUiState = profileUiState,
        uiEventHandler = paymentViewModel.uiEventHandler,
        loginEventHandler = loginViewModel.uiEventHandler,
        purchaseEventHandler = memberViewModel.uiEventHandler
    )

}

/**
 * 設定padding
 */
private val screenPadding = PaddingValues(all = 24.dp)

// 可聚焦的空白節點
@Composable
private fun DummyNode() {
    // Being the only focusable element above the purchase button, this 24dp box gives D-pad
    // navigation a target at the top of the scrolling column, so moving focus up from the button
    // can bring the title back into view.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(24.dp)
            .focusable()
    )
}

/**
 * Lays out the Ebony card with 24dp padding on all sides (screenPadding) and fills it with a
 * scrolling column: focus anchor, title with price, guidelines, then the purchase button.
 */
@Composable
private fun PaymentCard(
    loadingState: PaymentUiState,
    memberState: LoginUiState,
    purchaseTokenState: Flow<RequestState<MemberDataModel>>,
    eventHandler: UiEventHandler
) {
    Card(
        modifier = Modifier
            .fillMaxSize()
            .padding(screenPadding),
        colors = CardDefaults.cardColors(containerColor = Color.Ebony),
        shape = PaymentCardStyle.PaymentCardShape
    ) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // The column scrolls vertically, so the five guidelines and the button stay reachable
            // when the card is shorter than its content.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
            ) {
                // Must stay first in the column, above the title, so that it is the focus stop at
                // the top of the scrollable area.
                DummyNode()
                PurchaseTitle(loadingState)
                PurchaseGuidelines()
                PurchaseButton(
                    loadingState,
                    memberState,
                    purchaseTokenState,
                    eventHandler
                )
            }
        }
    }
}

// 購買說明的單一條目：標號與說明文字
@Composable
private fun Guideline(
    headline: String,
    context: String,
    headlineColor: ComposeColor = Color.White,
    contextColor: ComposeColor = Color.White,
    headlineSize: TextUnit = 16.sp
) {
    // This is the bare Modifier, so the column takes no size constraints of its own and wraps its
    // row.
    val modifier = Modifier
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The headline and the text sit side by side; the text fills the remaining width and wraps
        // within it, and both use headlineSize, so changing that size changes both.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            SectionTitleText(
                text = headline,
                modifier = Modifier.padding(top = 3.dp),
                color = headlineColor,
                fontSize = headlineSize,
                lineHeight = 32.sp
            )
            SectionTitleText(
                text = context,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 4.dp),
                color = contextColor,
                fontSize = headlineSize,
                letterSpacing = 1.sp,
                lineHeight = 32.sp
            )
        }
        // A Spacer with 8dp padding on every side takes up 16dp in each direction, which makes the
        // vertical gap between guideline entries 16dp.
        Spacer(modifier = Modifier.padding(8.dp))
    }
}

/**
 * The click is ignored until the member flow has produced Success; after that the latest billing
 * state, the login state and the member model are handed to onPurchaseButtonClick, which decides
 * which dialog or event follows.
 */
@Composable
private fun PurchaseButton(
    state: PaymentUiState,
    loginState: LoginUiState,
    purchaseState: Flow<RequestState<MemberDataModel>>,
    uiEventHandler: UiEventHandler
) {
    // Wrapping the billing state in rememberUpdatedState lets the onClick lambda read the newest
    // value when it runs, not the value it captured at composition.
    val billingState by rememberUpdatedState(state.billingState)
    // Starts from Loading, so a click before the first emission does nothing; it also stays inert
    // if the flow emits any non-Success state.
    val purchaseUiState by purchaseState.collectAsStateWithLifecycle(initialValue = RequestState.Loading)

    Button(
        onClick = {
            // Purchasing needs the member data to be loaded first
            if (purchaseUiState is RequestState.Success) {
                // The analytics event is logged only for clicks that pass the loaded-member check,
                // before any of the login, membership or billing checks run.
                Analytics.logEvent("點擊購買按鈕", "IAP")
                onPurchaseButtonClick(
                    billingState,
                    loginState,
                    (purchaseUiState as RequestState.Success).value,
                    uiEventHandler
                )
            }
        },
        modifier = Modifier
            .padding(top = 32.dp)
            .fillMaxWidth()
            .height(56.dp),
        shape = ButtonDefaults.shape(shape = PaymentCardStyle.PurchaseButtonShape),
        colors = ButtonDefaults.colors(
            containerColor = Color.DarkTangerine,
            focusedContainerColor = Color.DarkOrange
        )
    ) {
        Text(
            text = stringResource(R.string.iap_purchase_button)
        )
    }
}

/**
 * Shows the description heading followed by five numbered entries read from string resources in
 * fixed order.
 */
@Composable
private fun PurchaseGuidelines() {

    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.iap_description_title),
            color = Color.White,
            fontSize = 16.sp
        )

        Spacer(modifier = Modifier.padding(8.dp))

        // Only the first entry overrides contextColor (RedOrange); the other four use the white
        // defaults for both headline and text.
        Guideline(
            stringResource(R.string.iap_description_content_index_1),
            stringResource(R.string.iap_description_content_text_1),
            contextColor = Color.RedOrange
        )
        Guideline(
            stringResource(R.string.iap_description_content_index_2),
            stringResource(R.string.iap_description_content_text_2)
        )
        Guideline(
            stringResource(R.string.iap_description_content_index_3),
            stringResource(R.string.iap_description_content_text_3)
        )
        Guideline(
            stringResource(R.string.iap_description_content_index_4),
            stringResource(R.string.iap_description_content_text_4)
        )
        Guideline(
            stringResource(R.string.iap_description_content_index_5),
            stringResource(R.string.iap_description_content_text_5)
        )
    }
}

/**
 * Shows the title and the price row followed by an image separator; the price text depends on
 * whether billing has reported Ready.
 */
@Composable
private fun PurchaseTitle(state: PaymentUiState) {

    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.fillMaxWidth()
    ) {
        Text(
            text = stringResource(id = R.string.iap_title),
            color = Color.White,
            fontSize = 24.sp
        )

        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp)
        ) {
            val billingState = state.billingState
            // Only BillingState.Ready carries a local price; any other billing state shows "--".
            // For example, Ready(localPrice = "$99") gives "$99", while a billing state that is
            // still loading gives "--".
            val localPrice = if (billingState is BillingState.Ready) {
                billingState.localPrice
            } else {
                "--"
            }

            Text(
                text = stringResource(
                    id = R.string.iap_subscription_price
                ),
                color = Color.DeepSkyBlue,
                fontSize = 24.sp
            )

            // Because "--" is not empty, the local price text is left out only when billing is
            // Ready and reports an empty price.
            if (localPrice.isNotEmpty()) {
                Text(
                    text = stringResource(
                        id = R.string.iap_subscription_local_price,
                        localPrice
                    ),
                    modifier = Modifier.padding(start = 10.dp),
                    color = Color.Noble,
                    fontSize = 16.sp
                )
            }
        }

        // The separator image is stretched with FillBounds to the full width minus 28dp on each
        // side, with 16dp above and below.
        Image(
            painter = painterResource(id = R.drawable.ic_iap_card_content_separator),
            contentDescription = "",
            contentScale = ContentScale.FillBounds,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 28.dp, vertical = 16.dp)
        )
    }
}

/**
 * Composes the visible screen and then UiStateObserver; wrapping the payment and profile states
 * with rememberUpdatedState hands the observers stable State objects that always hold the latest
 * values, so derivedStateOf inside them can track single fields.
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
                title = stringResource(id = R.string.tv_navigation_title_payment),
                modifier = Modifier
                    .padding(start = 24.dp, top = 24.dp)
            )

            // The member model flow is the one PurchaseButton waits on before a click is accepted,
            // which is why it goes in as purchaseTokenState.
            PaymentCard(
                loadingState = paymentUiState,
                memberState = loginUiState,
                purchaseTokenState = memberUiState.model,
                eventHandler = uiEventHandler,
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

/**
 * Wraps the preview content in the app theme; the content composable below carries the Preview
 * annotation itself.
 */
@Composable
private fun TvPaymentScreenPreview() {
    TvAppTheme {
        PreviewPaymentScreenContent()
    }
}

/**
 * Composes one observer per PaymentUiState field; every observer runs on every composition, so
 * several dialogs can be composed at the same time if several flags say Show together.
 */
@Composable
private fun UiStateObserver(
    paymentUiStateState: State<PaymentUiState>,
    profileUiStateState: State<ProfileUiState>,
    uiEventHandler: UiEventHandler,
    loginEventHandler: UiEventHandler,
    purchaseEventHandler: UiEventHandler,
) {
    // observeIapAnnounceState, observeLoginState and observePlayStoreLoginState read state.value
    // directly, so they recompose on any PaymentUiState change; the derivedStateOf based observers
    // invalidate only when their own field changes.
    observeIapAnnounceState(
        state = paymentUiStateState,
        handler = uiEventHandler
    )

    observeLoginState(
        state = paymentUiStateState,
        handler = uiEventHandler,
        loginHandler = loginEventHandler
    )

    observePlayStoreLoginState(
        state = paymentUiStateState,
        handler = uiEventHandler
    )

    observePlayStoreErrorState(
        state = paymentUiStateState,
        handler = uiEventHandler
    )

    observeBillingUnavailableState(
        state = paymentUiStateState,
        handler = uiEventHandler
    )

    observeVipAlreadyPurchasedState(
        state = paymentUiStateState,
        handler = uiEventHandler
    )

    observeAccountLinkNoticeState(
        state = paymentUiStateState,
        state1 = profileUiStateState,
        handler = uiEventHandler
    )

    observeAgeAuthNoticeState(
        state = paymentUiStateState,
        handler = uiEventHandler
    )

    observePurchaseTokenState(
        state = paymentUiStateState,
        handler = uiEventHandler
    )

    observePurchaseState(
        state = paymentUiStateState,
        handler = uiEventHandler,
        confirmHandler = purchaseEventHandler
    )

    observeConfirmState(
        state = paymentUiStateState,
        handler = uiEventHandler
    )
}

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
    is ConfirmState.Required -> ShowPurchaseConfirmDialog(purchase = confirm.purchase, uiEventHandler = handler)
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
        // Login is requested from the login view model first; the payment flag is cleared after
        // that, so the Hide branch removes this effect and a later Show launches it again.
        loginHandler.onEvent(LoginUiEvent.ShowLogin)
        // Because onEvent is an ordinary function, both calls finish within one run of the
        // coroutine before the flag change can cancel the effect.
        handler.onEvent(PaymentUiEvent.ShowLoginPage(visible = false))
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
    // derivedStateOf makes this read change only when accountLinkNotice itself changes, not on
    // every payment state update.
    val accountLinkState by remember { derivedStateOf { state.value.accountLinkNotice } }
    // The profile model is a flow; it starts as Loading until its first value arrives.
    val userState = state1.value.model.collectAsStateWithLifecycle(RequestState.Loading)

    // While the notice flag is Show but the profile has not loaded, nothing is drawn; the flag
    // stays Show, so the dialog appears once the profile reaches Success.
    when (accountLinkState) {
        is VisibleState.Show -> {
            // Any non-Success profile state (Loading, failure or others) returns early, so no
            // dialog is composed in that pass.
            if (userState.value !is RequestState.Success) return

            // The user id of the loaded profile is what the dialog formats into its message.
            val uid = (userState.value as RequestState.Success).value.userId
            // The user id is passed as the dialog's format argument.
            ShowAccountLinkNoticeDialog(billingPeriod = uid, eventHandler = handler)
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

/**
 * Shows the Play Store login dialog while playStoreLoginNotice is Show; its confirm button sends
 * PlayStoreLoginRequired(false) to clear the flag.
 */
@Composable
private fun observePlayStoreLoginState(
    state: State<PaymentUiState>,
    handler: UiEventHandler
) {
    // rememberUpdatedState here only wraps a value read directly from state.value, so this
    // observer recomposes whenever any field of PaymentUiState changes.
    val playStoreLoginNotice = rememberUpdatedState(state.value.playStoreLoginNotice)
    when (playStoreLoginNotice.value) {
        is VisibleState.Show -> ShowPlayStoreLoginRequiredDialog(handler)
        is VisibleState.Hide -> Unit
    }
}

/**
 * Turns the result of the purchase flow into a dialog: Success, AlreadyPurchased and Error each
 * get their own dialog, and every other state shows nothing.
 */
@Composable
private fun observePurchaseState(
    state: State<PaymentUiState>,
    handler: UiEventHandler,
    confirmHandler: UiEventHandler
) {
    // Remembered once per composition; derivedStateOf recomputes from the State passed in, so it
    // keeps following the latest PaymentUiState without being recreated.
    val purchaseState = remember {
        derivedStateOf { state.value.purchaseState }
    }
    // Each dialog reached from here resets purchaseState to Idle when confirmed, which lands in
    // the else branch and removes the dialog.
    when (val purchase = purchaseState.value) {
        is PurchaseState.Success -> ShowPurchaseSuccessDialog(
            paymentUiEventHandler = handler,
            memberUiEventHandler = confirmHandler
        )
        is PurchaseState.AlreadyPurchased -> ShowPurchaseAlreadyPurchasedDialog(handler)
        is PurchaseState.Error -> ShowPurchaseErrorDialog(
            purchaseError = purchase.error,
            uiEventHandler = handler
        )
        else -> Unit
    }
}

/**
 * Handles the token result of FetchPurchaseToken: Success starts the billing flow, Error shows a
 * dialog, and all other states show nothing.
 */
@Composable
private fun observePurchaseTokenState(
    state: State<PaymentUiState>,
    handler: UiEventHandler
) {
    // Tracks only purchaseTokenState, so changes to other payment fields do not recompose this
    // observer.
    val purchaseTokenState = remember {
        derivedStateOf { state.value.purchaseTokenState }
    }
    // The token Success value itself is not read here; only the fact that the state is Success
    // matters.
    when (val tokenState = purchaseTokenState.value) {
        is PurchaseTokenState.Success -> {
            // The purchase flow needs an Activity, which is looked up from the composition's
            // Context.
            val activity = LocalContext.current.findActivity()
            // Without an Activity nothing is launched and the state is not reset, so it stays
            // Success until something else changes it.
            if (null == activity) return
            // Keyed on Unit, the effect runs once while the Success branch stays in composition;
            // the state is reset to Idle first so that leaving this branch cannot launch the
            // purchase flow a second time.
            LaunchedEffect(Unit) {
                handler.onEvent(
                    PaymentUiEvent.ShowNoticeDialog(
                        PaymentDialogUiEvent.UpdatePurchaseTokenState(
                            PurchaseTokenState.Idle
                        )
                    )
                )
                // The billing purchase flow is launched with the Activity found above; its result
                // arrives later through purchaseState and is handled by observePurchaseState.
                handler.onEvent(
                    PaymentUiEvent.LaunchPurchaseFlow(activity)
                )
            }
        }
        is PurchaseTokenState.Error -> ShowPurchaseTokenErrorDialog(
            purchaseTokenError = tokenState.error,
            uiEventHandler = handler
        )
        else -> Unit
    }
}

/**
 * Shows the already-purchased notice while vipAlreadyPurchasedNotice is Show;
 * onPurchaseButtonClick sets that flag both for a non-0/1 member type and for a Confirmed purchase
 * record.
 */
@Composable
private fun observeVipAlreadyPurchasedState(
    state: State<PaymentUiState>,
    handler: UiEventHandler
) {
    // Reading the field through derivedStateOf limits recomposition of this observer to changes of
    // that one flag.
    val vipAlreadyPurchasedState = remember {
        derivedStateOf { state.value.vipAlreadyPurchasedNotice }
    }
    when (vipAlreadyPurchasedState.value) {
        is VisibleState.Show -> ShowVipAlreadyPurchasedDialog(handler)
        is VisibleState.Hide -> Unit
    }
}

/**
 * Runs the pre-purchase checks in fixed order, stopping at the first that fails: logged out,
 * member type, billing unavailable, billing not ready, then the server-side purchase check. For
 * example, a logged-in member with type 1 and billing Ready reaches CheckPurchaseConfirmed, while
 * type 2 stops at the already-purchased notice.
 */
private fun onPurchaseButtonClick(
    billingState: BillingState,
    loginUiState: LoginUiState,
    member: MemberDataModel,
    uiEventHandler: UiEventHandler
) {
    // 若未登入，彈出登入頁。
    if (LoginState.LoggedOut == loginUiState.loginState) {
        // Setting the login page flag makes observeLoginState ask the login view model to show
        // login and then clear the flag.
        uiEventHandler.onEvent(
            PaymentUiEvent.ShowLoginPage(true)
        )
        // The remaining checks need a logged-in user, so nothing more runs after requesting login.
        return
    }

    // 若使用者已購買過合訂閱方案，顯示提示。
    if (0 != member.type && 1 != member.type) {
        // Only types 0 and 1 may continue; any other value, negative ones included, shows the
        // already-purchased notice.
        uiEventHandler.onEvent(
            PaymentUiEvent.ShowNoticeDialog(
                PaymentDialogUiEvent.VipAlreadyPurchased(true)
            )
        )
        return
    }

    // 判斷 Google Play Billing 狀態。
    if (BillingState.Unavailable == billingState) {
        // Unavailable is checked before Ready because it gets its own dialog; every other
        // non-Ready state falls through to the Play Store error dialog.
        uiEventHandler.onEvent(
            PaymentUiEvent.ShowNoticeDialog(
                PaymentDialogUiEvent.BillingUnavailable(true)
            )
        )
        return
    } else if (billingState !is BillingState.Ready) {
        // Reached for any billing state that is neither Unavailable nor Ready, so a click made
        // while billing is still connecting ends here.
        uiEventHandler.onEvent(
            PaymentUiEvent.ShowNoticeDialog(
                PaymentDialogUiEvent.PlayStoreError(true)
            )
        )
        return
    }

    // 檢查購買記錄。
    uiEventHandler.onEvent(
        PaymentUiEvent.CheckPurchaseConfirmed { confirmState ->
            when (confirmState) {
                is ConfirmState.NoPurchase -> uiEventHandler.onEvent(
                    PaymentUiEvent.ShowNoticeDialog(
                        PaymentDialogUiEvent.AccountLinkNotice(true)
                    )
                )

                is ConfirmState.Required -> uiEventHandler.onEvent(
                    PaymentUiEvent.ReconfirmPurchase(confirmState.purchase)
                )

                is ConfirmState.Confirmed -> uiEventHandler.onEvent(
                    PaymentUiEvent.ShowNoticeDialog(
                        PaymentDialogUiEvent.VipAlreadyPurchased(true)
                    )
                )
            }
        }
    )
}

/**
 * Writes both keys that shouldShowIapAnnounce reads; after this, the announcement stays hidden
 * until the remote last_modified_time differs from the saved one. apply() updates the in-memory
 * preferences at once and writes to disk in the background.
 */
private fun saveNotShowAnnounceAgain(
    prefs: SharedPreferences,
    lastModifiedTime: String
) {
    // The two values go into one editor, so the flag and the timestamp are committed together.
    prefs.edit()
        .putBoolean("show_iap_announce", false)
        .putString("iap_announce_last_modified_time", lastModifiedTime)
        .apply()
}

/**
 * Decides whether the announcement is due from remote config and two preference keys; the caller
 * still skips the dialog when the message is empty.
 */
private fun shouldShowIapAnnounce(
    remoteConfig: RemoteConfigManager,
    prefs: SharedPreferences
): Boolean {
    // With no announcement in remote config there is nothing to show, whatever the preferences
    // say.
    if (remoteConfig.iapAnnounceJson.isJsonNull) {
        return false
    }
    // The flag defaults to true, so a device that has never saved an opt-out always sees the
    // announcement.
    if (prefs.getBoolean("show_iap_announce", true)) {
        return true
    }
    // The saved timestamp defaults to an empty string when the key is absent.
    val lastDontShow = prefs.getString("iap_announce_last_modified_time", "")
    // A missing last_modified_time key gives an empty string, which is what the comparison below
    // uses.
    val lastModifiedTime = remoteConfig.iapAnnounceJson.let { json ->
        json.takeIf { json.has("last_modified_time") }
            ?.get("last_modified_time")?.asString ?: ""
    }
    // Shows again when the announcement changed since the opt-out: saved "t1" with remote "t2"
    // returns true, equal values return false. If both sides are empty, they match and it returns
    // false.
    return lastDontShow != lastModifiedTime
}

/**
 * Asks the user to continue once the account-link notice is up; continuing moves the purchase
 * chain on to the age check, and cancelling only hides the notice.
 */
@Composable
private fun ShowAccountLinkNoticeDialog(
    billingPeriod: String,
    eventHandler: UiEventHandler,
) {
    // The value passed in is formatted into the account-link message resource.
    val message = stringResource(R.string.alert_iap_account_link, billingPeriod)
    val confirmText = stringResource(R.string.dialog_button_subscribe)
    val dismissText = stringResource(R.string.dialog_button_cancel)
    // Remembered per eventHandler so the lambda keeps the same identity across recompositions; the
    // notice is hidden before CheckAgeAuthGranted is sent.
    val handleConfirm = remember(eventHandler) {
        {
            eventHandler.onEvent(
                PaymentUiEvent.ShowNoticeDialog(PaymentDialogUiEvent.AccountLinkNotice(visible = false))
            )
            eventHandler.onEvent(PaymentUiEvent.CheckAgeAuthGranted)
        }
    }
    // Cancelling hides the notice and sends nothing else, so the purchase chain ends here.
    val handleDismiss = remember(eventHandler) {
        {
            eventHandler.onEvent(
                PaymentUiEvent.ShowNoticeDialog(PaymentDialogUiEvent.AccountLinkNotice(visible = false))
            )
        }
    }
    TvAlertDialog(
        text = message,
        confirmText = confirmText,
        cancelText = dismissText,
        onConfirm = handleConfirm,
        onCancel = handleDismiss,
    )
}

/**
 * Second step before purchase: confirming hides the notice and sends FetchPurchaseToken, whose
 * result observePurchaseTokenState handles.
 */
@Composable
private fun ShowAgeAuthNoticeDialog(eventHandler: UiEventHandler) {
    val message = stringResource(R.string.alert_iap_age_auth_notice_tv)
    val confirmText = stringResource(R.string.dialog_button_subscribe_confirm)
    val dismissText = stringResource(R.string.dialog_button_cancel)
    // The notice flag is cleared before the token fetch is requested, so the dialog cannot stay up
    // while the token is being fetched.
    val handleConfirm = remember(eventHandler) {
        {
            eventHandler.onEvent(
                PaymentUiEvent.ShowNoticeDialog(PaymentDialogUiEvent.AgeAuthNotice(visible = false))
            )
            eventHandler.onEvent(PaymentUiEvent.FetchPurchaseToken)
        }
    }
    // Dismissing only hides the notice; no token is fetched.
    val handleDismiss = remember(eventHandler) {
        {
            eventHandler.onEvent(
                PaymentUiEvent.ShowNoticeDialog(PaymentDialogUiEvent.AgeAuthNotice(visible = false))
            )
        }
    }
    TvAlertDialog(
        text = message,
        confirmText = confirmText,
        cancelText = dismissText,
        onConfirm = handleConfirm,
        onCancel = handleDismiss,
    )
}

/**
 * Shown when onPurchaseButtonClick finds billing Unavailable; closing it sends
 * BillingUnavailable(false).
 */
@Composable
private fun ShowBillingUnavailableDialog(eventHandler: UiEventHandler) {
    val message = stringResource(R.string.alert_order_billing_unavailable)
    val confirmText = stringResource(R.string.dialog_button_confirm)
    // Keyed on eventHandler so the dismiss lambda keeps the same identity unless the handler
    // changes.
    val handleDismiss = remember(eventHandler) {
        {
            eventHandler.onEvent(
                PaymentUiEvent.ShowNoticeDialog(PaymentDialogUiEvent.BillingUnavailable(visible = false))
            )
        }
    }
    // The single button sits in the dismiss slot of the dialog.
    TvAlertDialog(
        text = message,
        cancelText = confirmText,
        onCancel = handleDismiss,
    )
}

// Shows the remote-config IAP announcement when it is due and carries a non-empty message.
@Composable
private fun ShowIapAnnounce(eventHandler: UiEventHandler) {
    // Previews leave the announcement out, so no remote config or shared preferences are read
    // there.
    if (LocalInspectionMode.current) return
    // Settings are read from the default shared preferences of the current Context, the same store
    // shouldShowIapAnnounce checks.
    val remoteConfig = RemoteConfigManager.getInstance()
    val prefs = PreferenceManager.getDefaultSharedPreferences(LocalContext.current)
    // Returns without composing a dialog when the announcement is not due; the iapAnnounceState
    // flag is left as it is.
    if (!shouldShowIapAnnounce(remoteConfig, prefs)) return
    // A missing message key yields an empty string through orEmpty.
    val message = remoteConfig.getIapAnnounceJson()
        .takeIf { it.has("message") }
        ?.get("message")
        ?.asString
        .orEmpty()
    // An announcement without a message is not shown, even when it is due.
    if (message.isEmpty()) return
    val confirmText = stringResource(R.string.dialog_button_confirm)
    // The confirm and cancel callbacks send the same event; the "don't show again" choice is saved
    // separately by the checkbox in the dialog content.
    val handleConfirm = remember(eventHandler) {
        {
            onIapAnnounceDismissConfirm(eventHandler)
        }
    }
    val handleDismiss = remember(eventHandler) {
        {
            onIapAnnounceDismiss(eventHandler)
        }
    }
    // A custom content slot replaces the plain text, so the message and the optional opt-out
    // checkbox can be laid out together.
    TvAlertDialog(
        content = {
            iapAnnounceDialogContent(message, remoteConfig, eventHandler)
        },
        confirmText = confirmText,
        onConfirm = handleConfirm,
        onCancel = handleDismiss,
    )
}

/**
 * Draws the announcement message and, only when remote config has a non-empty confirm_message, a
 * checkbox with that text that records the opt-out.
 */
@Composable
private fun iapAnnounceDialogContent(
    announceMessage: String,
    remoteConfigManager: RemoteConfigManager,
    uiEventHandler: UiEventHandler,
) {
    Column(
        modifier = Modifier.padding(horizontal = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SectionTitleText(
            text = announceMessage,
            color = Color.WhiteSmoke,
            fontSize = 16.sp,
        )
        // Read again from remote config on every composition; a missing key gives an empty string,
        // which hides the checkbox row.
        val confirmMessage = remoteConfigManager.iapAnnounceJson
            .takeIf { it.has("confirm_message") }
            ?.get("confirm_message")
            ?.asString
            .orEmpty()
        // Without a confirm message there is no way to opt out from this dialog.
        if (confirmMessage.isNotEmpty()) {
            // The checked state lives only while this content is composed, so it starts unchecked
            // each time the dialog appears.
            var checked by remember { mutableStateOf(false) }
            Row(
                verticalAlignment = Alignment.Top
            ) {
                // Drops the minimum touch target so the checkbox lines up with the message
                CompositionLocalProvider(
                    LocalMinimumInteractiveComponentSize provides Dp.Unspecified
                ) {
                    // checked is flipped rather than set from the callback's argument, so each
                    // callback toggles it once.
                    Checkbox(
                        modifier = Modifier.padding(start = 2.dp, top = 16.dp),
                        checked = checked,
                        colors = CheckboxDefaults.colors(
                            checkedColor = Color.IrisBlue,
                            uncheckedColor = Color.IrisBlue,
                        ),
                        onCheckedChange = {
                            checked = !checked
                            // Remembers which announcement version the user chose not to see again
                            if (checked) {
                                // The saved value is the announcement's last_modified_time, empty
                                // when the key is missing, and it is what shouldShowIapAnnounce
                                // later compares against.
                                val payload = remoteConfigManager.iapAnnounceJson
                                    .takeIf { it.has("last_modified_time") }
                                    ?.get("last_modified_time")
                                    ?.asString
                                    .orEmpty()
                                // Only the change to checked sends the event; unchecking
                                // afterwards sends nothing, so an opt-out made earlier stays in
                                // effect.
                                uiEventHandler.onEvent(PaymentUiEvent.SaveNotShowIapAnnounceAgain(payload))
                            }
                        },
                    )
                }
                // The 17dp top padding is one more than the checkbox's 16dp, lining the text up
                // with the checkbox.
                SectionTitleText(
                    text = confirmMessage,
                    modifier = Modifier.padding(top = 17.dp, start = 10.dp),
                    color = Color.CardInfoTextColor,
                )
            }
        }
    }
}

/**
 * Closing the announcement only clears its visibility flag; nothing is saved to preferences here.
 */
private fun onIapAnnounceDismiss(uiEventHandler: UiEventHandler) {
    uiEventHandler.onEvent(PaymentUiEvent.ShowIapAnnounce(false))
}

/**
 * Sends the same event as onIapAnnounceDismiss.
 */
private fun onIapAnnounceDismissConfirm(uiEventHandler: UiEventHandler) {
    uiEventHandler.onEvent(PaymentUiEvent.ShowIapAnnounce(false))
}

/**
 * Shown when a click finds billing neither Ready nor Unavailable; confirming sends
 * PlayStoreError(false) to clear the flag.
 */
@Composable
private fun ShowPlayStoreErrorDialog(
    uiEventHandler: UiEventHandler,
) {
    val title = stringResource(R.string.alert_purchase_vip_sku_error)
    val buttonConfirmTitle = stringResource(R.string.dialog_button_confirm)

    TvAlertDialog(
        text = title,
        confirmText = buttonConfirmTitle,
        onConfirm = { uiEventHandler.onEvent(PaymentUiEvent.ShowNoticeDialog(PaymentDialogUiEvent.PlayStoreError(false))) }
    )
}

/**
 * Confirming clears the Play Store login flag with PlayStoreLoginRequired(false).
 */
@Composable
private fun ShowPlayStoreLoginRequiredDialog(
    uiEventHandler: UiEventHandler,
) {
    val title = stringResource(R.string.alert_order_billing_unavailable)
    val buttonConfirmTitle = stringResource(R.string.dialog_button_confirm)

    TvAlertDialog(
        text = title,
        confirmText = buttonConfirmTitle,
        onConfirm = { uiEventHandler.onEvent(PaymentUiEvent.ShowNoticeDialog(PaymentDialogUiEvent.PlayStoreLoginRequired(false))) }
    )
}

/**
 * Shown for PurchaseState.AlreadyPurchased; confirming resets purchaseState to Idle so the dialog
 * leaves composition.
 */
@Composable
private fun ShowPurchaseAlreadyPurchasedDialog(
    uiEventHandler: UiEventHandler,
) {
    val title = stringResource(R.string.alert_order_already_exist)
    val buttonConfirmTitle = stringResource(R.string.dialog_button_confirm)
    
    TvAlertDialog(
        text = title,
        confirmText = buttonConfirmTitle,
        onConfirm = {
            uiEventHandler.onEvent(
                PaymentUiEvent.ShowNoticeDialog(
                    PaymentDialogUiEvent.UpdatePurchaseState(
                        PurchaseState.Idle
                    )
                )
            )
        }
    )
}

/**
 * Shown while confirmState is Required and carries the purchase that still needs confirming.
 */
@Composable
private fun ShowPurchaseConfirmDialog(
    purchase: Purchase,
    uiEventHandler: UiEventHandler,
) {
    val title = stringResource(R.string.alert_order_require_confirm)
    val buttonCancelTitle = stringResource(R.string.dialog_button_subscribe_ack_cancel)
    val buttonConfirmTitle = stringResource(R.string.dialog_button_subscribe_ack_confirm)

    // The cancel slot holds the ack-confirm label and sends ReconfirmPurchase with this purchase;
    // the confirm slot holds the ack-cancel label and its callback does nothing.
    TvAlertDialog(
        text = "",
        title = title,
        cancelText = buttonConfirmTitle,
        confirmText = buttonCancelTitle,
        onCancel = { uiEventHandler.onEvent(PaymentUiEvent.ReconfirmPurchase(purchase)) },
        onConfirm = { }
    )
}

/**
 * Builds fixed states for the preview: billing Ready with "$99", logged in, member type 1 and a
 * loaded profile, so a click would pass every check up to CheckPurchaseConfirmed.
 */
@Preview
@Composable
private fun PreviewPaymentScreenContent() {
    // The flows are built with flowOf, so each emits its single value once and completes.
    TvPaymentScreenContent(
        paymentUiState = PaymentUiState(
            billingState = BillingState.Ready(localPrice = "$99")
        ),
        loginUiState = LoginUiState(loginState = LoginState.LoggedIn),
        memberUiState = MemberUiState(
            model = flowOf(
                RequestState.Success(
                    value = MemberDataModel(
                        type = 1,
                        vipInfo = 0
                    )
                )
            )
        ),
        profileUiState = ProfileUiState(
            flowOf(
                RequestState.Success(
                    value = ProfileUiModel(
                        "",
                        "",
                        userId = "preview_user",
                        nickname = "Preview User"
                    )
                )
            )
        ),
        uiEventHandler = object : UiEventHandler {
            // The handlers do nothing, so events from the preview have no effect.
            override fun onEvent(event: UiEvent) {
            }
        },
        loginEventHandler = object : UiEventHandler {
            override fun onEvent(event: UiEvent) {
            }
        },
        purchaseEventHandler = object : UiEventHandler {
            override fun onEvent(event: UiEvent) {
            }
        }
    )
}

/**
 * Centres a 32dp purchase icon and a description label in a row that fills the available space.
 */
@Composable
private fun RowScope.PurchaseButtonRow() {
    Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Color.Unspecified as the tint draws the icon in the drawable's own colors instead of
        // tinting it.
        Icon(
            painter = painterResource(id = R.drawable.ic_purchase_button_32),
            contentDescription = "",
            tint = androidx.compose.ui.graphics.Color.Unspecified
        )

        SectionTitleText(
            modifier = Modifier.padding(
                start = 4.dp
            ),
            text = stringResource(id = R.string.iap_purchase_button_description),
            color = Color.White,
            fontSize = 18.sp
        )
    }
}
