/*
 * Adapts Play Billing callbacks to an IapClient. Purchase updates and acknowledgement results
 * arrive here and are passed, together with the stored client, to static IapClient handlers.
 */
package unnamed;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import tw.com.lanvotix.android.animad.iap.IapClient;

public final class BillingListener implements PurchasesUpdatedListener, AcknowledgePurchaseResponseListener {
    /**
     * Every callback is forwarded together with this client, which is fixed at construction.
     */
    public final IapClient client;

    public BillingListener(IapClient iapClient) {
        this.client = iapClient;
    }

    @Override // com.android.billingclient.api.AcknowledgePurchaseResponseListener
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        IapClient.forwardAcknowledgeResult(this.client, billingResult);
    }

    @Override // com.android.billingclient.api.PurchasesUpdatedListener
    public void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        IapClient.runPurchaseUpdate(this.client, billingResult, purchases);
    }
}
