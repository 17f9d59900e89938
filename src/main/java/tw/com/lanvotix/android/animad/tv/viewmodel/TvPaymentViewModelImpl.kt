/*
 * Holds the payment screen's UI state and turns every payment UI event into either a repository
 * call or a new copy of PaymentUiState in _uiState. Both billing helper classes receive this
 * instance and write to the same _uiState and uiEventHandler, so billing callbacks and user
 * actions share one state flow. Construction registers the billing listener and sets the announce
 * visibility, and onCleared removes the listener again. CheckAgeAuthGranted leads to
 * FetchPurchaseToken when age auth is granted and to the age auth notice otherwise.
 */
package tw.com.lanvotix.android.animad.tv.viewmodel

import android.app.Activity

import androidx.lifecycle.viewModelScope

import com.android.billingclient.api.Purchase

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import tw.com.lanvotix.android.animad.analytics.Analytics
import tw.com.lanvotix.android.animad.analytics.AnalyticsParams
import tw.com.lanvotix.android.animad.iap.IapManager
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.event.uievent.PaymentDialogUiEvent
import tw.com.lanvotix.android.animad.tv.event.uievent.PaymentUiEvent
import tw.com.lanvotix.android.animad.tv.event.uievent.UiEvent
import tw.com.lanvotix.android.animad.tv.repository.TvMemberRepository
import tw.com.lanvotix.android.animad.tv.repository.TvPaymentRepository
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState
import tw.com.lanvotix.android.animad.tv.state.modelstate.VisibleState
import tw.com.lanvotix.android.animad.tv.state.uistate.ConfirmState
import tw.com.lanvotix.android.animad.tv.state.uistate.PaymentUiState
import tw.com.lanvotix.android.animad.tv.state.uistate.PurchaseState
import tw.com.lanvotix.android.animad.tv.state.uistate.PurchaseTokenError
import tw.com.lanvotix.android.animad.tv.state.uistate.PurchaseTokenState

class TvPaymentViewModelImpl(
    internal val repository: TvPaymentRepository,
    internal val memberRepository: TvMemberRepository
) : TvPaymentViewModel() {

    /**
     * Internal and mutable so that the listener and the verify callback can update it; other
     * readers use the read-only uiState.
     */
    internal val _uiState = MutableStateFlow(PaymentUiState())
    override val uiState: StateFlow<PaymentUiState> = _uiState.asStateFlow()

    override val uiEventHandler: UiEventHandler =
        object : UiEventHandler {
            override fun onEvent(event: UiEvent) {
                // Events that are not PaymentUiEvent are dropped without any effect.
                val paymentEvent = event as? PaymentUiEvent ?: return

                when (paymentEvent) {
                    is PaymentUiEvent.ShowIapAnnounce ->
                        showIapAnnounce(paymentEvent.visible)

                    is PaymentUiEvent.SaveNotShowIapAnnounceAgain ->
                        saveNotShowIapAnnounceAgain(paymentEvent.lastModifiedTime)

                    is PaymentUiEvent.ShowLoginPage ->
                        showLoginPage(paymentEvent.visible)

                    is PaymentUiEvent.ShowNoticeDialog ->
                        showNoticeDialog(paymentEvent.dialogEvent)

                    is PaymentUiEvent.CheckPurchaseConfirmed ->
                        checkPurchaseConfirmed(paymentEvent.onResult)

                    is PaymentUiEvent.FetchPurchaseToken ->
                        fetchPurchaseToken()

                    is PaymentUiEvent.CheckAgeAuthGranted ->
                        validateAgeAuthState()

                    is PaymentUiEvent.LaunchPurchaseFlow -> {
                        // The analytics event is logged as soon as the repository call returns,
                        // whatever the purchase flow reports later.
                        launchPurchaseFlow(paymentEvent.activity)
                        Analytics.logEvent("\u958b\u59cb\u8cfc\u8cb7\u6d41\u7a0b", "IAP")
                    }

                    is PaymentUiEvent.ReconfirmPurchase ->
                        reconfirmPurchase(paymentEvent.purchase)
                }
            }
        }

    private val iapEventListener = TvPaymentIapEventListener(this)

    /**
     * Every branch becomes an UpdatePurchaseTokenState dialog event, so the result always ends up
     * in purchaseTokenState.
     */
    private val fetchPurchaseTokenCallback = object : IapManager.FetchPurchaseSnapshotTokenCallback {
        override fun onError(errorCode: Int, errorMessage: String) {
            debugLogError("FetchPurchaseSnapshotTokenError", errorCode, errorMessage)
            // The server's errorMessage is carried into the state here, while onFailure stores the
            // fixed Failed value instead.
            uiEventHandler.onEvent(
                PaymentUiEvent.ShowNoticeDialog(
                    PaymentDialogUiEvent.UpdatePurchaseTokenState(
                        PurchaseTokenState.Error(PurchaseTokenError.Error(errorMessage))
                    )
                )
            )
        }

        override fun onFailure(e: Exception) {
            debugLogError("FetchPurchaseSnapshotTokenFailure", 0, e.message.orEmpty())
            uiEventHandler.onEvent(
                PaymentUiEvent.ShowNoticeDialog(
                    PaymentDialogUiEvent.UpdatePurchaseTokenState(
                        PurchaseTokenState.Error(PurchaseTokenError.Failed)
                    )
                )
            )
        }

        override fun onSuccess(snapshotToken: String) {
            uiEventHandler.onEvent(
                PaymentUiEvent.ShowNoticeDialog(
                    PaymentDialogUiEvent.UpdatePurchaseTokenState(
                        PurchaseTokenState.Success(snapshotToken)
                    )
                )
            )
        }
    }

    /**
     * Internal so that TvPaymentIapEventListener can hand it to handlePurchase; reconfirmPurchase
     * uses the same instance, so both paths share one result handler.
     */
    internal val iapVerifyPurchaseCallback = TvPaymentIapVerifyPurchaseCallback(this)

    /**
     * Property initializers and init run in declaration order, so both helper fields exist before
     * the listener is registered here; init must stay below them, because billing callbacks reach
     * iapVerifyPurchaseCallback.
     */
    init {
        repository.setIapEventListener(iapEventListener)

        checkShouldShowIapAnnounce()
    }

    override fun onCleared() {
        super.onCleared()

        // Undoes the registration made in init, so the two calls must stay paired.
        repository.setIapEventListener(null)
    }

    /**
     * Internal so the listener can call it; the repository's ConfirmState is passed unchanged to
     * onResult.
     */
    internal fun checkPurchaseConfirmed(onResult: (ConfirmState) -> Unit) {
        repository.checkPurchaseConfirmed { state ->
            onResult(state)
        }
    }

    /**
     * Runs once from init; the repository's answer overwrites iapAnnounceState, and a later
     * ShowIapAnnounce event can change it.
     */
    private fun checkShouldShowIapAnnounce() {
        _uiState.update {
            it.copy(
                iapAnnounceState = if (repository.checkShouldShowIapAnnounce()) {
                    VisibleState.Show
                } else {
                    VisibleState.Hide
                }
            )
        }
    }

    /**
     * Any Exception thrown while building or sending the analytics params is caught, so logging
     * does not interrupt the billing callbacks that call this.
     */
    internal fun debugLogError(eventName: String, errorCode: Int, errorMsg: String) {
        try {
            val params = AnalyticsParams()
            params.put("errorCode", errorCode.toString())
            params.put("errorMessage", errorMsg)

            Analytics.debugLog(eventName, params)
        } catch (e: Exception) {
            // do nothing
        }
    }

    private fun fetchPurchaseToken() {
        repository.fetchPurchaseToken(fetchPurchaseTokenCallback)
    }

    private fun hideRequireReconfirmDialog() {
        _uiState.update {
            it.copy(confirmState = ConfirmState.NoPurchase)
        }
    }

    private fun launchPurchaseFlow(activity: Activity) {
        // Required re-verifies the earlier purchase with the server directly, without showing the
        // reconfirm dialog. Confirmed shows the already-purchased notice, and every other state,
        // such as NoPurchase, does nothing here.
        repository.launchPurchaseFlow(activity) { state ->
            when (state) {
                is ConfirmState.Required -> {
                    // 已付款但訂單未驗證，引導重新驗證
                    reconfirmPurchase(state.purchase)
                }

                is ConfirmState.Confirmed -> {
                    // 已完成驗證，顯示已購買狀態
                    uiEventHandler.onEvent(
                        PaymentUiEvent.ShowNoticeDialog(
                            PaymentDialogUiEvent.VipAlreadyPurchased(true)
                        )
                    )
                }

                else -> Unit
            }
        }
    }

    private fun reconfirmPurchase(purchase: Purchase) {
        // The outcome arrives in iapVerifyPurchaseCallback, which updates the re-verify flag and
        // purchaseState.
        repository.reconfirmPurchase(purchase, iapVerifyPurchaseCallback)
    }

    private fun saveNotShowIapAnnounceAgain(lastModifiedTime: String) {
        // Only saves false with the announce's lastModifiedTime and leaves _uiState untouched;
        // hiding the announce now needs a separate ShowIapAnnounce(false).
        repository.saveShouldShowIapAnnounce(false, lastModifiedTime)
    }

    /**
     * Like the other show methods, it maps the Boolean to Show or Hide on a single field and
     * copies all other fields unchanged.
     */
    private fun showAccountLinkNotice(visible: Boolean) {
        _uiState.update {
            it.copy(
                accountLinkNotice = if (visible) {
                    VisibleState.Show
                } else {
                    VisibleState.Hide
                }
            )
        }
    }

    private fun showAgeAuthNotice(visible: Boolean) {
        _uiState.update {
            it.copy(
                ageAuthNotice = if (visible) {
                    VisibleState.Show
                } else {
                    VisibleState.Hide
                }
            )
        }
    }

    private fun showBillingUnavailableNotice(visible: Boolean) {
        _uiState.update {
            it.copy(
                billingUnavailableNotice = if (visible) {
                    VisibleState.Show
                } else {
                    VisibleState.Hide
                }
            )
        }
    }

    private fun showIapAnnounce(visible: Boolean) {
        _uiState.update {
            it.copy(
                iapAnnounceState = if (visible) {
                    VisibleState.Show
                } else {
                    VisibleState.Hide
                }
            )
        }
    }

    private fun showLoginPage(visible: Boolean) {
        _uiState.update {
            it.copy(
                loginPageState = if (visible) {
                    VisibleState.Show
                } else {
                    VisibleState.Hide
                }
            )
        }
    }

    private fun showNoticeDialog(event: PaymentDialogUiEvent) {
        // Notice events toggle visibility fields, UpdatePurchaseTokenState and UpdatePurchaseState
        // replace their values, and PurchaseReconfirmRequired sets confirmState to Required.
        when (event) {
            is PaymentDialogUiEvent.BillingUnavailable ->
                showBillingUnavailableNotice(event.visible)

            is PaymentDialogUiEvent.PlayStoreLoginRequired ->
                showPlayStoreLoginNotice(event.visible)

            is PaymentDialogUiEvent.PlayStoreError ->
                showPlayStoreErrorNotice(event.visible)

            is PaymentDialogUiEvent.AccountLinkNotice ->
                showAccountLinkNotice(event.visible)

            is PaymentDialogUiEvent.AgeAuthNotice ->
                showAgeAuthNotice(event.visible)

            is PaymentDialogUiEvent.VipAlreadyPurchased ->
                showVipAlreadyPurchasedNotice(event.visible)


            is PaymentDialogUiEvent.UpdatePurchaseTokenState ->
                updatePurchaseTokenState(event.state)


            is PaymentDialogUiEvent.UpdatePurchaseState ->
                updatePurchaseState(event.state)

            is PaymentDialogUiEvent.PurchaseReconfirmRequired ->
                showRequireReconfirmDialog(event.purchase)
        }
    }

    private fun showPlayStoreErrorNotice(visible: Boolean) {
        _uiState.update {
            it.copy(
                playStoreErrorNotice = if (visible) {
                    VisibleState.Show
                } else {
                    VisibleState.Hide
                }
            )
        }
    }

    private fun showPlayStoreLoginNotice(visible: Boolean) {
        _uiState.update {
            it.copy(
                playStoreLoginNotice = if (visible) {
                    VisibleState.Show
                } else {
                    VisibleState.Hide
                }
            )
        }
    }

    private fun showRequireReconfirmDialog(purchase: Purchase) {
        _uiState.update {
            // The Purchase stays inside confirmState, so the UI state holds the same object that a
            // ReconfirmPurchase event passes to the repository.
            it.copy(confirmState = ConfirmState.Required(purchase))
        }
    }

    private fun showVipAlreadyPurchasedNotice(visible: Boolean) {
        _uiState.update {
            it.copy(
                vipAlreadyPurchasedNotice = if (visible) {
                    VisibleState.Show
                } else {
                    VisibleState.Hide
                }
            )
        }
    }

    /**
     * Replaces purchaseState outright; the verify callback's outcomes and the billing ERROR path
     * all end here.
     */
    private fun updatePurchaseState(state: PurchaseState) {
        _uiState.update {
            it.copy(
                purchaseState = state
            )
        }
    }

    private fun updatePurchaseTokenState(state: PurchaseTokenState) {
        _uiState.update {
            it.copy(purchaseTokenState = state)
        }
    }

    private fun validateAgeAuthState() {
        viewModelScope.launch {
            // Passes false here, while the verify callback passes true when it refetches after a
            // purchase.
            val vipInfoState = memberRepository.fetchVipInfo(false)

            // Any result other than RequestState.Success, or a null value, counts as not granted.
            // So a failed fetch shows the age auth notice instead of moving on to the token fetch.
            val ageAuthGranted =
                (vipInfoState as? RequestState.Success)?.value?.ageAuthGranted ?: false

            uiEventHandler.onEvent(
                when (ageAuthGranted) {
                    // If granted, the flow goes straight to fetching the purchase snapshot token,
                    // whose result later lands in purchaseTokenState.
                    true -> PaymentUiEvent.FetchPurchaseToken

                    false -> PaymentUiEvent.ShowNoticeDialog(
                        PaymentDialogUiEvent.AgeAuthNotice(true)
                    )
                }
            )
        }
    }
}
