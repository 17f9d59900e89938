/*
 * Wraps the billing client for one activity. It connects to the billing service, runs product
 * queries and purchase flows, and reports completed purchases to a server for confirmation.
 * Requests go through executeServiceRequest, which runs them at once when connected and otherwise
 * reconnects and runs them after a successful setup. Purchase results arrive in
 * onPurchasesUpdated. Each purchase is posted to the confirm endpoint, and a success, or an error
 * saying the order already exists, marks it confirmed and has MemberViewModel re-verify VIP
 * status.
 */
package tw.com.lanvotix.android.animad.iap;

import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.gson.JsonObject;

import java.util.List;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.IAPActivity;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.util.ToastCompat;
import tw.com.lanvotix.android.util.RequestParams;

public class BillingManager implements PurchasesUpdatedListener {

    public static final String TAG = "BillingManager";

    public static final String VIP_MONTHLY_SUBSCRIPTION = "vip_monthly_subscription";
    /**
     * Kept in billingClientResponseCode until the first setup callback, so IAPActivity can tell
     * whether setup has finished.
     */
    public static final int BILLING_MANAGER_NOT_INITIALIZED = -1;
    private static final String SUBSCRIPTION_ITEM_ID = "p3005";

    private final BahamutAccount bahamut;
    private final IAPActivity activity;
    private final BillingUpdatesListener billingUpdatesListener;

    private BillingClient billingClient;
    private MemberViewModel memberViewModel;
    /**
     * Once set, verifyPurchases returns at once, so later purchase updates on this manager are not
     * posted again.
     */
    private boolean orderConfirmed = false;
    private int billingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;

    /**
     * Limits a server error to one retry. handlePurchase resets it for each purchase.
     */
    private boolean hasRetryOrderConfirm;
    /**
     * Set true only by an OK setup and false on disconnect. executeServiceRequest uses it to
     * decide whether to reconnect first.
     */
    private boolean isServiceConnected;

    public BillingManager(IAPActivity activity, BillingUpdatesListener updateListener) {
        this.activity = activity;
        this.bahamut = BahamutAccount.getInstance(activity);
        this.billingUpdatesListener = updateListener;
        // This manager is registered as the purchase listener, so the results of launched flows
        // come back to onPurchasesUpdated.
        this.billingClient = BillingClient.newBuilder(this.activity).setListener(this).build();

        // Scoped to the activity, so it is the instance any other activity-scoped lookup in
        // IAPActivity would get.
        this.memberViewModel = new ViewModelProvider(this.activity).get(MemberViewModel.class);

        // The listener fires only when setup returns OK. On a failed setup the fragment never
        // receives the manager.
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                billingUpdatesListener.onBillingClientSetupFinished();
            }
        });
    }

    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();
    }

    public void startServiceConnection(final Runnable executeOnSuccess) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@BillingClient.BillingResponseCode int billingResponseCode) {
                if (billingResponseCode == BillingClient.BillingResponseCode.OK) {
                    isServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
                // Stored for every outcome, not only OK, and only after the success runnable has
                // run.
                billingClientResponseCode = billingResponseCode;
            }
            @Override
            public void onBillingServiceDisconnected() {
                isServiceConnected = false;
            }
        });
    }

    public void initiatePurchaseFlow(final String skuId, final String billingType) {
        Runnable purchaseFlowRequest = new Runnable() {
            @Override
            public void run() {
                BillingFlowParams purchaseParams = BillingFlowParams.newBuilder().setSku(skuId).setType(billingType).build();
                billingClient.launchBillingFlow(activity, purchaseParams);
            }
        };

        executeServiceRequest(purchaseFlowRequest);
    }

    /**
     * When disconnected, the request becomes the success action of a new connection attempt, so it
     * is dropped if that setup fails.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (isServiceConnected) {
            runnable.run();
        } else {
            startServiceConnection(runnable);
        }
    }

    @Override
    public void onPurchasesUpdated(int responseCode, @Nullable List<Purchase> purchases) {
        switch (responseCode) {
            // ITEM_ALREADY_OWNED is handled like OK, so an existing subscription is still sent for
            // server confirmation. All other codes are ignored.
            case BillingClient.BillingResponseCode.OK:
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                for (Purchase purchase : purchases){
                    handlePurchase(purchase);
                }
                break;
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
            case BillingClient.BillingResponseCode.USER_CANCELED:
            case BillingClient.BillingResponseCode.ERROR:
            default:
        }
    }

    private void handlePurchase(Purchase purchase) {
        hasRetryOrderConfirm = false;
        verifyPurchases(purchase);
    }

    private void verifyPurchases(final Purchase purchase) {
        if (orderConfirmed) {
            return;
        }

        RequestParams params = new RequestParams();
        params.put("orderId", purchase.getOrderId());
        params.put("productId", purchase.getSku());
        params.put("purchaseToken", purchase.getPurchaseToken());
        params.put("item", SUBSCRIPTION_ITEM_ID);
        params.put("vcode", Static.getCsrfVerifyCode(bahamut));

        bahamut.post("https://api.example/mobile_app/anime/v1/google_pay_confirm.php", params, new BahamutResponseHandler(activity, true) {
            @Override
            public void onFailure() {
                showToast(R.string.alert_order_confirm_failed);
            }

            @Override
            public void onError(int statusCode, String message) throws Exception {
                // An error whose message matches alert_order_already_exist is treated as a
                // success: the order is marked confirmed and VIP status is re-verified.
                if (message.equalsIgnoreCase(activity.getString(R.string.alert_order_already_exist))) {
                    orderConfirmed = true;
                    memberViewModel.verifyVip();
                } else if (hasRetryOrderConfirm){
                    // API 無法確認訂單
                    showToast(R.string.alert_order_confirm_error);
                } else {
                    // 再試一次
                    verifyPurchases(purchase);
                    hasRetryOrderConfirm = true;
                }
            }

            @Override
            public void onSuccess(JsonObject response) throws Exception {
                showToast(R.string.alert_order_confirm_succeed);
                orderConfirmed = true;
                memberViewModel.verifyVip();
            }
        });
    }

    /**
     * Shows a toast only while the activity is alive and not finishing, since server replies can
     * arrive after it closes.
     */
    private void showToast(@StringRes int testResId) {
        if (null != activity && !activity.isFinishing()){
            ToastCompat.makeText(activity, testResId, Toast.LENGTH_SHORT).show();
        }
    }

    public void querySkuDetailsAsync(final String itemType,
                                     final List<String> skuList,
                                     final SkuDetailsResponseListener listener) {
        Runnable queryRequest = new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
                builder.setSkusList(skuList).setType(itemType);
                // The inner listener passes the client's answer unchanged to the caller's
                // listener.
                billingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                        listener.onSkuDetailsResponse(responseCode, skuDetailsList);
                    }
                });
            }
        };

        executeServiceRequest(queryRequest);
    }

    public int getBillingClientResponseCode() {
        return billingClientResponseCode;
    }

    /**
     * The connection is ended only when the client reports ready. After that the client reference
     * is cleared, so the manager must not be used again.
     */
    public void onDestroy() {
        if (null != billingClient && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }
}
