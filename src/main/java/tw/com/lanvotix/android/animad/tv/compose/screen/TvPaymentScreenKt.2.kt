package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Text
import kotlinx.coroutines.flow.Flow
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.analytics.Analytics
import tw.com.lanvotix.android.animad.tv.compose.theme.style.PaymentCardStyle
import tw.com.lanvotix.android.animad.tv.constant.Color
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.model.datamodel.user.MemberDataModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState
import tw.com.lanvotix.android.animad.tv.state.uistate.BillingState
import tw.com.lanvotix.android.animad.tv.state.uistate.LoginUiState
import tw.com.lanvotix.android.animad.tv.state.uistate.PaymentUiState

/**
 * Full-width purchase button. It only starts a purchase once member data has loaded.
 */
@Composable
private fun PurchaseButton(
    state: PaymentUiState,
    loginState: LoginUiState,
    purchaseState: Flow<RequestState<MemberDataModel>>,
    uiEventHandler: UiEventHandler
) {
    // Wrapping billingState lets the click lambda read the latest billing state at click time
    // instead of the value captured when the button was first composed.
    val billingState by rememberUpdatedState(state.billingState)
    // Starts as Loading, so clicks are ignored until the first Success arrives. Collection pauses
    // while the lifecycle is below STARTED.
    val purchaseUiState by purchaseState.collectAsStateWithLifecycle(initialValue = RequestState.Loading)

    Button(
        onClick = {
            // Purchasing needs the member data to be loaded first
            if (purchaseUiState is RequestState.Success) {
                Analytics.logEvent("點擊購買按鈕", "IAP")
                // The cast is needed because a delegated property cannot be smart-cast, even after
                // the is-check above.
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

        // Padding on a Spacer counts on both sides, so 8dp gives a 16dp gap.
        Spacer(modifier = Modifier.padding(8.dp))

        // Only the first guideline uses redOrange. The other four keep Guideline's default color.
        Guideline(
            stringResource(R.string.iap_description_content_index_1),
            stringResource(R.string.iap_description_content_text_1),
            textColor = Color.RedOrange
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
 * Title plus the subscription price, with the local price next to it when known.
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
            // Falls back to "--" for every state other than Ready.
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

            // "--" is non-empty, so the placeholder still shows while billing is not Ready. Only a
            // Ready state with an empty localPrice hides this text.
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

        // FillBounds stretches the separator to the full width, less 28dp on each side. The empty
        // description marks it as decorative.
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
