package tw.com.lanvotix.android.animad.tv.compose.screen

import android.content.SharedPreferences
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.event.uievent.PaymentDialogUiEvent
import tw.com.lanvotix.android.animad.tv.event.uievent.PaymentUiEvent
import tw.com.lanvotix.android.animad.tv.model.datamodel.user.MemberDataModel
import tw.com.lanvotix.android.animad.tv.state.modelstate.LoginState
import tw.com.lanvotix.android.animad.tv.state.modelstate.VisibleState
import tw.com.lanvotix.android.animad.tv.state.uistate.BillingState
import tw.com.lanvotix.android.animad.tv.state.uistate.ConfirmState
import tw.com.lanvotix.android.animad.tv.state.uistate.LoginUiState
import tw.com.lanvotix.android.animad.tv.state.uistate.PaymentUiState
import tw.com.lanvotix.android.animad.tv.state.uistate.PurchaseState
import tw.com.lanvotix.android.animad.tv.state.uistate.PurchaseTokenState
import tw.com.lanvotix.android.animad.tv.util.extension.findActivity
import tw.com.lanvotix.android.animad.util.RemoteConfigManager

@Composable
private fun observePlayStoreLoginState(
    state: State<PaymentUiState>,
    handler: UiEventHandler
) {
    val playStoreLoginNotice = rememberUpdatedState(state.value.playStoreLoginNotice)
    when (playStoreLoginNotice.value) {
        is VisibleState.Show -> ShowPlayStoreLoginRequiredDialog(handler)
        is VisibleState.Hide -> Unit
    }
}

@Composable
private fun observePurchaseState(
    state: State<PaymentUiState>,
    handler: UiEventHandler,
    confirmHandler: UiEventHandler
) {
    // Wrapping the read in derivedStateOf means this function recomposes only when purchaseState
    // changes, not when other PaymentUiState fields change.
    val purchaseState = remember {
        derivedStateOf { state.value.purchaseState }
    }
    when (val purchase = purchaseState.value) {
        is PurchaseState.Success -> ShowPurchaseSuccessDialog(
            handler = handler,
            confirmHandler = confirmHandler
        )
        is PurchaseState.AlreadyPurchased -> ShowPurchaseAlreadyPurchasedDialog(handler)
        is PurchaseState.Error -> ShowPurchaseErrorDialog(
            error = purchase.error,
            handler = handler
        )
        else -> Unit
    }
}

@Composable
private fun observePurchaseTokenState(
    state: State<PaymentUiState>,
    handler: UiEventHandler
) {
    val purchaseTokenState = remember {
        derivedStateOf { state.value.purchaseTokenState }
    }
    when (val tokenState = purchaseTokenState.value) {
        is PurchaseTokenState.Success -> {
            val activity = LocalContext.current.findActivity()
            // If no activity is found, nothing is launched and the token state stays Success.
            if (null == activity) return
            // The key is Unit, so this block runs once each time Success enters composition. Both
            // events are sent in order: the token state is set back to Idle first, and then the
            // purchase flow is launched with the found activity.
            LaunchedEffect(Unit) {
                handler.onEvent(
                    PaymentUiEvent.ShowNoticeDialog(
                        PaymentDialogUiEvent.UpdatePurchaseTokenState(
                            PurchaseTokenState.Idle
                        )
                    )
                )
                handler.onEvent(
                    PaymentUiEvent.LaunchPurchaseFlow(activity)
                )
            }
        }
        is PurchaseTokenState.Error -> ShowPurchaseTokenErrorDialog(
            error = tokenState.error,
            handler = handler
        )
        else -> Unit
    }
}

@Composable
private fun observeVipAlreadyPurchasedState(
    state: State<PaymentUiState>,
    handler: UiEventHandler
) {
    val vipAlreadyPurchasedState = remember {
        derivedStateOf { state.value.vipAlreadyPurchasedNotice }
    }
    when (vipAlreadyPurchasedState.value) {
        is VisibleState.Show -> ShowVipAlreadyPurchasedDialog(handler)
        is VisibleState.Hide -> Unit
    }
}

private fun onPurchaseButtonClick(
    billingState: BillingState,
    loginUiState: LoginUiState,
    member: MemberDataModel,
    uiEventHandler: UiEventHandler
) {
    // 若未登入，彈出登入頁。
    if (LoginState.LoggedOut == loginUiState.loginState) {
        uiEventHandler.onEvent(
            PaymentUiEvent.ShowLoginPage(true)
        )
        return
    }

    // 若使用者已購買過合訂閱方案，顯示提示。
    if (0 != member.type && 1 != member.type) {
        uiEventHandler.onEvent(
            PaymentUiEvent.ShowNoticeDialog(
                PaymentDialogUiEvent.VipAlreadyPurchased(true)
            )
        )
        return
    }

    // 判斷 Google Play Billing 狀態。
    if (BillingState.Unavailable == billingState) {
        uiEventHandler.onEvent(
            PaymentUiEvent.ShowNoticeDialog(
                PaymentDialogUiEvent.BillingUnavailable(true)
            )
        )
        return
    } else if (billingState !is BillingState.Ready) {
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

private fun saveNotShowAnnounceAgain(
    prefs: SharedPreferences,
    lastModifiedTime: String
) {
    // Both keys are written in one edit. apply() persists them asynchronously.
    prefs.edit()
        .putBoolean("show_iap_announce", false)
        .putString("iap_announce_last_modified_time", lastModifiedTime)
        .apply()
}

private fun shouldShowIapAnnounce(
    remoteConfig: RemoteConfigManager,
    prefs: SharedPreferences
): Boolean {
    // When no announce config is present, the announce is never shown, whatever the saved
    // preferences say.
    if (remoteConfig.iapAnnounceJson.isJsonNull) {
        return false
    }
    // The default is true, so the announce shows until the user opts out.
    if (prefs.getBoolean("show_iap_announce", true)) {
        return true
    }
    val lastDontShow = prefs.getString("iap_announce_last_modified_time", "")
    // A missing "last_modified_time" gives "", the same default used for the saved value.
    val lastModifiedTime = remoteConfig.iapAnnounceJson.let { json ->
        json.takeIf { json.has("last_modified_time") }
            ?.get("last_modified_time")?.asString ?: ""
    }
    return lastDontShow == lastModifiedTime
}
