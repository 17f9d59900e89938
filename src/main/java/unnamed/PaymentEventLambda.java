/*
 * One callback class covers two ConfirmState handlers of TvPaymentViewModelImpl, and a selector
 * fixed at construction picks between them.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import tw.com.lanvotix.android.animad.tv.state.uistate.ConfirmState;
import tw.com.lanvotix.android.animad.tv.viewmodel.TvPaymentViewModelImpl;
import tw.com.lanvotix.android.animad.tv.viewmodel.TvPaymentViewModelImpl$iapEventListener$1;

public final class PaymentEventLambda implements Function1 {
    public final int selector;
    public final TvPaymentViewModelImpl viewModel;

    public PaymentEventLambda(TvPaymentViewModelImpl tvPaymentViewModelImpl, int selector) {
        this.selector = selector;
        this.viewModel = tvPaymentViewModelImpl;
    }

    @Override
    public final Object invoke(Object obj) {
        int selector = this.selector;
        TvPaymentViewModelImpl tvPaymentViewModelImpl = this.viewModel;
        ConfirmState confirmState = (ConfirmState)obj;
        // Selector 0 calls handleConfirm; every other value, not just 1, goes to the IAP
        // listener's handleIapConfirm. The argument must be a ConfirmState, or the cast above
        // throws.
        switch (selector) {
            case 0:
                return TvPaymentViewModelImpl.handleConfirm(tvPaymentViewModelImpl, confirmState);
            default:
                return TvPaymentViewModelImpl$iapEventListener$1.handleIapConfirm(tvPaymentViewModelImpl, confirmState);
        }
    }
}
