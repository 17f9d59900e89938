package tw.com.lanvotix.android.animad.tv.compose.screen

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.tv.compose.component.dialog.TvAlertDialog
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.event.uievent.PaymentDialogUiEvent
import tw.com.lanvotix.android.animad.tv.event.uievent.PaymentUiEvent
import tw.com.lanvotix.android.animad.util.RemoteConfigManager
import unnamed.AppPrefs

/**
 * Confirming dismisses this notice and moves on to the age-auth check; cancelling only dismisses
 * it.
 */
@Composable
private fun ShowAccountLinkNoticeDialog(
    billingPeriod: String,
    eventHandler: UiEventHandler,
) {
    val message = stringResource(R.string.alert_iap_account_link, billingPeriod)
    val confirmText = stringResource(R.string.dialog_button_subscribe)
    val dismissText = stringResource(R.string.dialog_button_cancel)
    // Keyed on the handler, so the callback is rebuilt only when the handler instance changes, not
    // on every recomposition.
    val handleConfirm = remember(eventHandler) {
        {
            // The dialog is hidden before the age-auth check is requested, so a follow-up notice
            // raised by that check does not appear behind this one.
            eventHandler.onEvent(
                PaymentUiEvent.ShowNoticeDialog(PaymentDialogUiEvent.AccountLinkNotice(visible = false))
            )
            eventHandler.onEvent(PaymentUiEvent.CheckAgeAuthGranted)
        }
    }
    val handleDismiss = remember(eventHandler) {
        {
            eventHandler.onEvent(
                PaymentUiEvent.ShowNoticeDialog(PaymentDialogUiEvent.AccountLinkNotice(visible = false))
            )
        }
    }
    TvAlertDialog(
        message = message,
        confirmText = confirmText,
        dismissText = dismissText,
        onConfirm = handleConfirm,
        onDismiss = handleDismiss,
    )
}

/**
 * Confirming dismisses this notice and requests a purchase token; cancelling only dismisses it.
 */
@Composable
private fun ShowAgeAuthNoticeDialog(eventHandler: UiEventHandler) {
    val message = stringResource(R.string.alert_iap_age_auth_notice_tv)
    val confirmText = stringResource(R.string.dialog_button_subscribe_confirm)
    val dismissText = stringResource(R.string.dialog_button_cancel)
    val handleConfirm = remember(eventHandler) {
        {
            eventHandler.onEvent(
                PaymentUiEvent.ShowNoticeDialog(PaymentDialogUiEvent.AgeAuthNotice(visible = false))
            )
            // The notice is hidden before the purchase token is requested, so the purchase step
            // never runs with this dialog still on screen.
            eventHandler.onEvent(PaymentUiEvent.FetchPurchaseToken)
        }
    }
    val handleDismiss = remember(eventHandler) {
        {
            eventHandler.onEvent(
                PaymentUiEvent.ShowNoticeDialog(PaymentDialogUiEvent.AgeAuthNotice(visible = false))
            )
        }
    }
    TvAlertDialog(
        message = message,
        confirmText = confirmText,
        dismissText = dismissText,
        onConfirm = handleConfirm,
        onDismiss = handleDismiss,
    )
}

@Composable
private fun ShowBillingUnavailableDialog(eventHandler: UiEventHandler) {
    val message = stringResource(R.string.alert_order_billing_unavailable)
    val confirmText = stringResource(R.string.dialog_button_confirm)
    val handleDismiss = remember(eventHandler) {
        {
            eventHandler.onEvent(
                PaymentUiEvent.ShowNoticeDialog(PaymentDialogUiEvent.BillingUnavailable(visible = false))
            )
        }
    }
    // The single button sits in the dismiss slot of the dialog.
    TvAlertDialog(
        message = message,
        dismissText = confirmText,
        onDismiss = handleDismiss,
    )
}

// Shows the remote-config IAP announcement when it is due and carries a non-empty message.
@Composable
private fun ShowIapAnnounce(eventHandler: UiEventHandler) {
    // In previews and inspection rendering nothing is shown, so remote config and preferences are
    // never touched there.
    if (LocalInspectionMode.current) return
    val remoteConfig = RemoteConfigManager.getInstance()
    val prefs = AppPrefs.getPreferences(LocalContext.current)
    // Whether the announcement is due is decided from remote config together with the stored
    // preferences.
    if (!shouldShowIapAnnounce(remoteConfig, prefs)) return
    // A missing "message" key yields an empty string, which suppresses the dialog below.
    val message = remoteConfig.getIapAnnounceJson()
        .takeIf { it.has("message") }
        ?.get("message")
        ?.asString
        .orEmpty()
    if (message.isEmpty()) return
    val confirmText = stringResource(R.string.dialog_button_confirm)
    val handleConfirm = remember(eventHandler) {
        {
            eventHandler.onEvent(
                PaymentUiEvent.ShowNoticeDialog(PaymentDialogUiEvent.BillingUnavailable(visible = false))
            )
        }
    }
    val handleDismiss = remember(eventHandler) {
        {
            eventHandler.onEvent(
                PaymentUiEvent.ShowNoticeDialog(PaymentDialogUiEvent.BillingUnavailable(visible = false))
            )
        }
    }
    TvAlertDialog(
        content = {
            Text(text = message)
        },
        confirmText = confirmText,
        onConfirm = handleConfirm,
        onDismiss = handleDismiss,
    )
}
