package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import kotlinx.coroutines.flow.flowOf

import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.tv.constant.Color
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.event.uievent.UiEvent
import tw.com.lanvotix.android.animad.tv.model.datamodel.user.MemberDataModel
import tw.com.lanvotix.android.animad.tv.model.uimodel.user.ProfileUiModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.LoginState
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState
import tw.com.lanvotix.android.animad.tv.state.uistate.BillingState
import tw.com.lanvotix.android.animad.tv.state.uistate.LoginUiState
import tw.com.lanvotix.android.animad.tv.state.uistate.MemberUiState
import tw.com.lanvotix.android.animad.tv.state.uistate.PaymentUiState
import tw.com.lanvotix.android.animad.tv.state.uistate.ProfileUiState

import androidx.tv.material3.Text as SectionTitleText

/**
 * Preview of the payment screen with billing ready, the user logged in, and a non-VIP level-1
 * member.
 */
@Preview
@Composable
private fun PreviewPaymentScreenContent() {
    TvPaymentScreenContent(
        paymentUiState = PaymentUiState(
            billingState = BillingState.Ready(productPrice = "$99")
        ),
        loginUiState = LoginUiState(loginState = LoginState.LoggedIn),
        memberUiState = MemberUiState(
            memberDataModel = flowOf(
                RequestState.Success(
                    data = MemberDataModel(
                        level = 1,
                        isVip = false
                    )
                )
            )
        ),
        profileUiState = ProfileUiState(
            flowOf(
                RequestState.Success(
                    data = ProfileUiModel(
                        "",
                        "",
                        userId = "preview_user",
                        displayName = "Preview User"
                    )
                )
            )
        ),
        onAccountButtonClicked = object : UiEventHandler {
            // All three handlers discard their events, so buttons in the preview have no effect.
            override fun onEvent(event: UiEvent) {
            }
        },
        onPurchaseSubmitted = object : UiEventHandler {
            override fun onEvent(event: UiEvent) {
            }
        },
        onEvent = object : UiEventHandler {
            override fun onEvent(event: UiEvent) {
            }
        }
    )
}

@Composable
private fun RowScope.PurchaseButtonRow() {
    // Fills the space given by the enclosing row and centres the icon and label on both axes.
    Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // An Unspecified tint draws the drawable in its own colours instead of tinting it with the
        // current content colour.
        Icon(
            painter = painterResource(id = R.drawable.ic_purchase_button_32),
            contentDescription = "",
            tint = androidx.compose.ui.graphics.Color.Unspecified
        )

        // The 4dp start padding separates the label from the icon.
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
