/*
 * A Kotlin two-argument callback for billing results. It forwards the `BillingResult` and list,
 * plus the stored result callback and repository, to one of two static handlers on the TV payment
 * repository, chosen by `kind`.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import tw.com.lanvotix.android.animad.tv.repository.TvPaymentRepositoryImpl;

public final class PaymentResultCallback implements Function2 {
    public final int kind;
    public final Function1 onResult;
    public final TvPaymentRepositoryImpl repository;

    public PaymentResultCallback(Function1 function1, TvPaymentRepositoryImpl tvPaymentRepositoryImpl, int i) {
        this.kind = i;
        this.onResult = function1;
        this.repository = tvPaymentRepositoryImpl;
    }

    @Override
    public final Object invoke(Object result, Object list) {
        // Kind 0 goes to `handleBillingResponse`. Every other value goes to `handleBillingUpdate`.
        // Both receive the same `onResult` and repository, so only `kind` decides which path
        // handles the result.
        switch (this.kind) {
            case 0:
                return TvPaymentRepositoryImpl.handleBillingResponse(this.onResult, this.repository, (BillingResult) result, (List) list);
            default:
                return TvPaymentRepositoryImpl.handleBillingUpdate(this.onResult, this.repository, (BillingResult) result, (List) list);
        }
    }
}
