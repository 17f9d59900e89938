package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.billingclient.api.Purchase
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.tv.compose.component.dialog.TvAlertDialog
import tw.com.lanvotix.android.animad.tv.constant.Color
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.event.uievent.PaymentDialogUiEvent
import tw.com.lanvotix.android.animad.tv.event.uievent.PaymentUiEvent
import tw.com.lanvotix.android.animad.tv.state.uistate.PurchaseState
import tw.com.lanvotix.android.animad.util.RemoteConfigManager
import androidx.tv.material3.Text as SectionTitleText

/**
 * Body of the IAP announcement dialog: the remote message, plus a "don't show again" checkbox when
 * remote config supplies confirm text.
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
            title = announceMessage,
            textColor = Color.WhiteSmoke,
            fontSizeSp = 16.sp,
        )
        // A missing confirm_message key falls through to an empty string, which hides the opt-out
        // row below.
        val confirmMessage = remoteConfigManager.iapAnnounceJson
            .takeIf { it.has("confirm_message") }
            ?.get("confirm_message")
            ?.asString
            .orEmpty()
        if (confirmMessage.isNotEmpty()) {
            // Created inside the branch, so the checked state is dropped whenever the message
            // turns empty and starts unchecked again when it returns.
            var checked by remember { mutableStateOf(false) }
            Row(
                verticalAlignment = Alignment.Top
            ) {
                // Drops the minimum touch target so the checkbox lines up with the message
                CompositionLocalProvider(
                    LocalMinimumInteractiveComponentSize provides Dp.Unspecified
                ) {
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
                                // Read at click time, so the saved payload matches the config
                                // current then; a missing last_modified_time key sends an empty
                                // payload.
                                val payload = remoteConfigManager.iapAnnounceJson
                                    .takeIf { it.has("last_modified_time") }
                                    ?.get("last_modified_time")
                                    ?.asString
                                    .orEmpty()
                                // Only the change to checked sends an event; unchecking afterwards
                                // sends nothing, so an already saved choice is not undone here.
                                uiEventHandler.onEvent(PaymentUiEvent.SaveNotShowIapAnnounceAgain(payload))
                            }
                        },
                    )
                }
                SectionTitleText(
                    title = confirmMessage,
                    modifier = Modifier.padding(top = 17.dp, start = 10.dp),
                    textColor = Color.CardInfoTextColor,
                )
            }
        }
    }
}

/**
 * Dismissing and confirming both just hide the announcement; neither saves the opt-out, which only
 * the checkbox does.
 */
private fun onIapAnnounceDismiss(uiEventHandler: UiEventHandler) {
    uiEventHandler.onEvent(PaymentUiEvent.ShowIapAnnounce(false))
}

private fun onIapAnnounceDismissConfirm(uiEventHandler: UiEventHandler) {
    uiEventHandler.onEvent(PaymentUiEvent.ShowIapAnnounce(false))
}

@Composable
private fun ShowPlayStoreErrorDialog(
    uiEventHandler: UiEventHandler,
) {
    val title = stringResource(R.string.alert_purchase_vip_sku_error)
    val buttonConfirmTitle = stringResource(R.string.dialog_button_confirm)

    // Confirming closes this notice by resending the PlayStoreError event with false.
    TvAlertDialog(
        title = title,
        buttonConfirmTitle = buttonConfirmTitle,
        onDismissConfirm = { uiEventHandler.onEvent(PaymentUiEvent.ShowNoticeDialog(PaymentDialogUiEvent.PlayStoreError(false))) }
    )
}

@Composable
private fun ShowPlayStoreLoginRequiredDialog(
    uiEventHandler: UiEventHandler,
) {
    val title = stringResource(R.string.alert_order_billing_unavailable)
    val buttonConfirmTitle = stringResource(R.string.dialog_button_confirm)

    // Confirming closes this notice by resending the PlayStoreLoginRequired event with false.
    TvAlertDialog(
        title = title,
        buttonConfirmTitle = buttonConfirmTitle,
        onDismissConfirm = { uiEventHandler.onEvent(PaymentUiEvent.ShowNoticeDialog(PaymentDialogUiEvent.PlayStoreLoginRequired(false))) }
    )
}

@Composable
private fun ShowPurchaseAlreadyPurchasedDialog(
    uiEventHandler: UiEventHandler,
) {
    val title = stringResource(R.string.alert_order_already_exist)
    val buttonConfirmTitle = stringResource(R.string.dialog_button_confirm)
    
    // Confirming resets the purchase state to Idle instead of clearing a dialog flag, which also
    // hides this dialog.
    TvAlertDialog(
        title = title,
        buttonConfirmTitle = buttonConfirmTitle,
        onDismissConfirm = {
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

@Composable
private fun ShowPurchaseConfirmDialog(
    purchase: Purchase,
    uiEventHandler: UiEventHandler,
) {
    val title = stringResource(R.string.alert_order_require_confirm)
    val buttonCancelTitle = stringResource(R.string.dialog_button_subscribe_ack_cancel)
    val buttonConfirmTitle = stringResource(R.string.dialog_button_subscribe_ack_confirm)

    TvAlertDialog(
        title = title,
        buttonCancelTitle = buttonConfirmTitle,
        buttonConfirmTitle = buttonCancelTitle,
        onDismiss = { uiEventHandler.onEvent(PaymentUiEvent.AcknowledgePurchase(purchase)) },
        onDismissConfirm = { }
    )
}
