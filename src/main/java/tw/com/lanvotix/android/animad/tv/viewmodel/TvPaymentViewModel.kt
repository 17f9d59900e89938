/*
 * Declares the payment screen's contract as a state flow and an event handler. The Factory builds
 * TvPaymentViewModelImpl from the payment and member repositories that provideRepository returns
 * for the creation extras in scope, so callers only ever see the abstract type.
 */
package tw.com.lanvotix.android.animad.tv.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import kotlinx.coroutines.flow.StateFlow
import tw.com.lanvotix.android.animad.tv.event.UiEventHandler
import tw.com.lanvotix.android.animad.tv.state.uistate.PaymentUiState

abstract class TvPaymentViewModel : ViewModel() {
    abstract val uiState: StateFlow<PaymentUiState>
    abstract val uiEventHandler: UiEventHandler

    companion object {
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer<TvPaymentViewModel> {
                val provider = provideRepository(this)
                TvPaymentViewModelImpl(provider.paymentRepository, provider.memberRepository)
            }
        }
    }
}
