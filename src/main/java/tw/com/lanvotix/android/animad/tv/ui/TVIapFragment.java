/*
 * Runs the TV screen where a signed-in user buys the monthly VIP subscription through Play
 * Billing. init builds an IapManager wired to iapEventListener, and onResume connects its service.
 * When setup finishes, the listener queries the product price and may offer to reconfirm an
 * unacknowledged subscription. A purchase passes through onPurchaseButtonClicked's checks,
 * fetchPurchaseSnapshotToken, the confirm notice and initPurchaseFlow; the billing result then
 * comes back through onPurchasesUpdated into handlePurchase. Each billing step has a
 * ProductDetails path and a SkuDetails path, chosen by getNeedsBackwardCompat, and they share the
 * "iap_should_check_confirm" preference, which marks a purchase whose verification has not yet
 * succeeded.
 */
package tw.com.lanvotix.android.animad.tv.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.analytics.AnalyticsParams;
import tw.com.lanvotix.android.animad.databinding.LayoutIapAnnounceBinding;
import tw.com.lanvotix.android.animad.databinding.LayoutIapConfirmNoticeBinding;
import tw.com.lanvotix.android.animad.databinding.TvFragmentIapBinding;
import tw.com.lanvotix.android.animad.iap.IapEventListener;
import tw.com.lanvotix.android.animad.iap.IapManager;
import tw.com.lanvotix.android.animad.tv.util.TVAlertDialog;
import tw.com.lanvotix.android.animad.util.RemoteConfigManager;
import tw.com.lanvotix.android.animad.viewModel.MemberViewModel;

import androidx.preference.PreferenceManager;
import unnamed.ComposeHelpers;

public class TVIapFragment extends Fragment {

    public static final String TAG = "TVIapFragment";

    /**
     * Cast from getActivity in init, so the host must be a TVBaseActivity; every dialog uses it as
     * its context.
     */
    private TVBaseActivity activity;
    /**
     * Default preferences holding the announcement-dismissal keys and the pending-confirmation
     * flag.
     */
    private SharedPreferences prefs;
    private BahamutAccount bahamut;
    private MemberViewModel memberViewModel;
    private IapManager iapManager;
    /**
     * Receives billing events from iapManager; any dialog it raises goes through showAlertDialog,
     * which posts the dialog to the UI thread.
     */
    private final IapEventListener iapEventListener = new IapEventListener() {
        @Override
        public void onBillingClientSetupFinished() {
            // The price query runs on every successful setup; the reconfirm check runs only for
            // non-VIP members whose flag is still set.
            queryShopInventory();

            if (shouldCheckIapConfirm()) {
                checkIapConfirm();
            }
        }

        @Override
        public void onBillingClientSetupFailed(BillingResult billingResult) {
            debugLogError("onBillingClientSetupFailed",
                    billingResult.getResponseCode(), billingResult.getDebugMessage());
            showAlertDialog(R.string.alert_order_billing_unavailable);
        }

        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<? extends Purchase> purchases) {
            // OK and ITEM_ALREADY_OWNED both send each returned purchase to server verification;
            // ERROR shows a billing alert, and any other code, such as a user cancel, is ignored.
            switch (billingResult.getResponseCode()) {
                case BillingClient.BillingResponseCode.OK:
                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                    for (Purchase purchase : purchases) {
                        handlePurchase(purchase);
                    }
                    break;
                case BillingClient.BillingResponseCode.ERROR:
                    debugLogError("onPurchasesUpdatedError",
                            billingResult.getResponseCode(), billingResult.getDebugMessage());
                    showAlertDialog(R.string.alert_purchase_vip_billing_error);
                    break;
            }
        }

        @Override
        public void onPurchaseAcknowledged(BillingResult billingResult) {
        }
    };

    private TvFragmentIapBinding viewBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is created here and read by every UI helper, so it must exist before
        // onViewCreated runs init and the UI setup.
        viewBinding = TvFragmentIapBinding.inflate(inflater, container, false);
        return viewBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        // The manager is released in onDestroy, not onDestroyView, so it lives as long as the
        // fragment instance.
        super.onDestroy();

        if (iapManager != null) {
            iapManager.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume reconnects when the service is down or billing is unavailable, so returning
        // after signing in to the store retries setup; iapManager is already built because
        // onViewCreated runs before onResume.
        if (!iapManager.isServiceReady() || !iapManager.isBillingAvailable()) {
            iapManager.setupServiceConnection();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init must run first, because the UI setup and the announcement read the fields it
        // assigns.
        init();
        setupUIElements();
        showIAPAnnounce();
    }

    /**
     * Finds the first unacknowledged subscription and asks the user, on the UI thread, to
     * reconfirm it, leaving the flag set; if there is none, the flag is cleared so later setups
     * skip the query.
     */
    private void checkIapConfirm() {
        if (iapManager.getNeedsBackwardCompat()) {
            checkIapConfirmCompat();
        } else {
            iapManager.queryPurchasedInventoryAsync(BillingClient.ProductType.SUBS,
                    (billingResult, purchases) -> {
                        if (!purchases.isEmpty()) {
                            for (Purchase purchase : purchases) {
                                if (!purchase.isAcknowledged()) {
                                    activity.runOnUiThread(() -> onCheckIapConfirmPurchase(purchase));
                                    return null;
                                }
                            }
                        }

                        saveShouldCheckIapConfirm(false);
                        return null;
                    });
        }
    }

    /**
     * Same check as checkIapConfirm, run through the SkuDetails query API.
     */
    private void checkIapConfirmCompat() {
        iapManager.querySkuPurchasedInventoryAsync(BillingClient.ProductType.SUBS,
                (billingResult, purchases) -> {
                    if (!purchases.isEmpty()) {
                        for (Purchase purchase : purchases) {
                            if (!purchase.isAcknowledged()) {
                                activity.runOnUiThread(() -> onCheckIapConfirmCompatPurchase(purchase));
                                return null;
                            }
                        }
                    }

                    saveShouldCheckIapConfirm(false);

                    return null;
                });
    }

    /**
     * Any exception from the analytics call is swallowed, so logging can never break the billing
     * flow.
     */
    private void debugLogError(String description, int errorCode, String errorMessage) {
        try {
            Analytics.debugLog(description,
                    new AnalyticsParams()
                            .put("errorCode", String.valueOf(errorCode))
                            .put("errorMessage", errorMessage));
        } catch (Exception ignored) {
        }
    }

    private void fetchPurchaseSnapshotToken() {
        // The returned token is not used here; success only opens the confirm notice, onError
        // shows the server's message and onFailure shows a generic failure text.
        iapManager.fetchPurchaseSnapshotToken(new IapManager.FetchPurchaseSnapshotTokenCallback() {
            @Override
            public void onSuccess(String purchaseSnapshotToken) {
                showConfirmNotice();
            }

            @Override
            public void onError(int code, String message) {
                debugLogError("FetchPurchaseSnapshotTokenError", code, message);
                showAlertDialog(message);
            }

            @Override
            public void onFailure(Exception exception) {
                Analytics.debugLog("FetchPurchaseSnapshotTokenFailure",
                        new AnalyticsParams().put("errorMessage", String.valueOf(exception.getMessage())));
                showAlertDialog(R.string.alert_order_confirm_failed);
            }
        });
    }

    private void init() {
        // The order matters: IapManager takes the activity and account, so it is built last; the
        // MemberViewModel is scoped to this fragment.
        activity = (TVBaseActivity) getActivity();
        bahamut = BahamutAccount.getInstance(activity);
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        memberViewModel = new ViewModelProvider(this).get(MemberViewModel.class);
        iapManager = new IapManager(activity, bahamut, iapEventListener);
    }

    /**
     * Checks existing subscriptions before buying. An unacknowledged one is reconfirmed instead of
     * being bought again. If all are acknowledged, the "not expired" alert is shown and nothing is
     * bought. Only with no subscription does it launch the flow, with offer index 0.
     */
    private void initPurchaseFlow() {
        if (iapManager.getNeedsBackwardCompat()) {
            initPurchaseFlowCompat();
        } else {
            iapManager.queryPurchasedInventoryAsync(BillingClient.ProductType.SUBS,
                    (billingResult, purchases) -> {
                        if (!purchases.isEmpty()) {
                            for (Purchase purchase : purchases) {
                                if (!purchase.isAcknowledged()) {
                                    reconfirmPurchase(purchase);
                                    return null;
                                }
                            }
                            showAlertDialog(R.string.alert_purchase_vip_not_expired_error);
                            return null;
                        }

                        ProductDetails productDetails = iapManager.getProductDetails(
                                "vip_monthly_subscription");

                        // With no product details, or once the fragment is detached, the query
                        // ends without launching anything or telling the user.
                        if (getActivity() != null && productDetails != null) {
                            iapManager.initPurchaseFlow(getActivity(), productDetails, 0);
                        }

                        return null;
                    });
        }
    }

    /**
     * Same decision as initPurchaseFlow using SkuDetails; the analytics event below is logged as
     * soon as the query is issued, before its result arrives.
     */
    private void initPurchaseFlowCompat() {
        iapManager.querySkuPurchasedInventoryAsync(BillingClient.ProductType.SUBS,
                (billingResult, purchases) -> {
                    if (!purchases.isEmpty()) {
                        for (Purchase purchase : purchases) {
                            if (!purchase.isAcknowledged()) {
                                reconfirmPurchase(purchase);
                                return null;
                            }
                        }
                        showAlertDialog(R.string.alert_purchase_vip_not_expired_error);
                        return null;
                    }

                    SkuDetails skuDetails = iapManager.getSkuDetails(
                            "vip_monthly_subscription");

                    if (getActivity() != null && skuDetails != null) {
                        iapManager.initSkuPurchaseFlow(getActivity(), skuDetails);
                    }

                    return null;
                });

        Analytics.logEvent("\u958b\u59cb\u8cfc\u8cb7\u6d41\u7a0b", "IAP");
    }

    private void onCheckIapConfirmPurchase(Purchase purchase) {
        showConfirmPurchaseDialog(purchase);
    }

    private void onCheckIapConfirmCompatPurchase(Purchase purchase) {
        showConfirmPurchaseDialog(purchase);
    }

    /**
     * Server re-verification of a purchase that already exists. Success and "order already
     * confirmed" both refresh VIP status and clear the flag. A purchase-state error is only
     * logged, with no dialog and the flag left as it was.
     */
    private void reconfirmPurchase(Purchase purchase) {
        iapManager.reconfirmPurchase(purchase, new IapManager.VerifyPurchaseCallback() {
            @Override
            public void onSuccess() {
                memberViewModel.verifyVip();

                saveShouldCheckIapConfirm(false);
                showAlertDialog(R.string.alert_order_confirm_succeed);
                Analytics.logEvent("\u5b8c\u6210\u8cfc\u8cb7", "IAP");
            }

            @Override
            public void onOrderConfirmed() {
                memberViewModel.verifyVip();

                saveShouldCheckIapConfirm(false);
                showAlertDialog(R.string.alert_order_already_exist);
            }

            @Override
            public void onPurchaseStateError(int code, String message) {
                debugLogError("ReconfirmPurchaseStateError", code, message);
            }

            @Override
            public void onError(int code, String message) {
                debugLogError("ReconfirmPurchaseError", code, message);
                showAlertDialog(R.string.alert_order_confirm_error);
            }

            @Override
            public void onFailure(Exception ex) {
                debugLogError("ReconfirmPurchaseFailure", 0, String.valueOf(ex.getMessage()));
                showAlertDialog(R.string.alert_order_confirm_failed);
            }
        });
    }

    private void hideLocalPrice() {
        viewBinding.iapSubscriptionLocalPrice.setVisibility(View.GONE);
    }

    /**
     * Formats the manager's product price into the localized price string; it is called only
     * through a post on the root view, so it runs on the UI thread.
     */
    private void showLocalPrice() {
        String price = getString(R.string.iap_subscription_local_price, iapManager.getProductPrice());
        viewBinding.iapSubscriptionLocalPrice.setText(price);
        viewBinding.iapSubscriptionLocalPrice.setVisibility(View.VISIBLE);
    }

    /**
     * Same effect as hideLocalPrice; the compat query path calls this one.
     */
    private void hideLocalPriceCompat() {
        viewBinding.iapSubscriptionLocalPrice.setVisibility(View.GONE);
    }

    private void showLocalPriceCompat() {
        String price = getString(R.string.iap_subscription_local_price, iapManager.getProductPrice());
        viewBinding.iapSubscriptionLocalPrice.setText(price);
        viewBinding.iapSubscriptionLocalPrice.setVisibility(View.VISIBLE);
    }

    private void onPurchaseButtonClick(View view) {
        // The event is logged after the checks have run, whatever their outcome, including a login
        // redirect.
        onPurchaseButtonClicked();
        Analytics.logEvent("\u9ede\u64ca\u8cfc\u8cb7\u6309\u9215", "IAP");
    }

    /**
     * Positive button of the confirm notice; only this starts the real purchase query and launch.
     */
    private void onConfirmNoticeClick(DialogInterface dialogInterface, int i) {
        initPurchaseFlow();
    }

    /**
     * Shows a plain one-button message; reach it through showAlertDialog, which adds the finishing
     * check and UI-thread hop.
     */
    private void showMessageDialog(String message) {
        new TVAlertDialog.Builder(activity, R.style.TVAlertDialogTheme)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_button_confirm, null)
                .show();
    }

    private void onConfirmPurchaseReconfirm(Purchase purchase, DialogInterface dialogInterface, int i) {
        reconfirmPurchase(purchase);
    }

    /**
     * Declining clears the flag, so the reconfirm prompt stays away until a new purchase sets the
     * flag again.
     */
    private void onConfirmPurchaseCancel(DialogInterface dialogInterface, int i) {
        saveShouldCheckIapConfirm(false);
    }

    /**
     * Only a ticked checkbox records the dismissal, together with the announcement's
     * last_modified_time, or an empty string when the field is absent; an unticked dialog shows
     * again next time.
     */
    private void onAnnounceConfirm(LayoutIapAnnounceBinding binding, JsonObject announceJson,
                                   DialogInterface dialogInterface, int i) {
        boolean notShowAnnounceAgain = binding.confirmView.isChecked();
        if (notShowAnnounceAgain) {
            String lastModifiedTime = announceJson.has("last_modified_time")
                    ? announceJson.get("last_modified_time").getAsString() : "";
            saveNotShowAnnounceAgain(lastModifiedTime);
        }
    }

    private void onPlayStoreLoginClick(DialogInterface dialogInterface, int i) {
        // Sends the user to the store so they can sign in; billing is checked again when the
        // fragment resumes.
        Static.openUrl(activity, "https://play.google.com/store");
    }

    /**
     * Checks run in order and each failure stops the flow: a user who is not logged in is sent to
     * log in and must press again, any member type other than 0 or 1 gets the already-purchased
     * notice, no billing gets the store sign-in notice, and a service without loaded details gets
     * the product error.
     */
    private void onPurchaseButtonClicked() {
        if (!bahamut.isLogged()) {
            bahamut.login(activity);
            return;
        }

        int memberType = memberViewModel.getMemberType();
        if (memberType != 0 && memberType != 1) {
            showVIPAlreadyPurchasedNotice();
            return;
        }

        if (!iapManager.isBillingAvailable()) {
            showPlayStoreLoginNotice();
            return;
        }

        // Details from either API are enough, since each purchase path later looks up its own
        // kind.
        if (iapManager.isServiceReady() && (iapManager.getProductsDetails() != null ||
                iapManager.getSkusDetails() != null)) {
            fetchPurchaseSnapshotToken();
        } else {
            showAlertDialog(R.string.alert_purchase_vip_sku_error);
        }
    }

    private void queryShopInventory() {
        if (iapManager.getNeedsBackwardCompat()) {
            queryShopInventoryCompat();
        } else {
            // Queries the single subscription product; the callback only decides whether to show
            // the local price line.
            iapManager.queryShopInventoryAsync("vip_monthly_subscription",
                    BillingClient.ProductType.SUBS,
                    (billingResult, productDetailsList) -> {
                        boolean isTaiwanCurrency = iapManager.isTaiwanCurrency();
                        // The UI change is posted to the root view because the query callback may
                        // not run on the main thread.
                        viewBinding.getRoot().post(isTaiwanCurrency ? () -> showLocalPrice() : () -> hideLocalPrice());
                        return null;
                    });
        }
    }

    private void queryShopInventoryCompat() {
        // The SKU query API takes a list, here holding the one subscription id.
        ArrayList<String> skuList = new ArrayList<>();
        skuList.add("vip_monthly_subscription");
        iapManager.querySkuShopInventoryAsync(BillingClient.ProductType.SUBS, skuList,
                (billingResult, skuDetailsList) -> {
                    boolean isTaiwanCurrency = iapManager.isTaiwanCurrency();

                    viewBinding.getRoot().post(isTaiwanCurrency
                            ? () -> showLocalPriceCompat()
                            : () -> hideLocalPriceCompat());
                    return null;
                });
    }

    /**
     * The flag is set before verification starts, so if the app dies or verification fails, the
     * next billing setup offers to reconfirm. synchronized only orders the calls that start
     * verification; the callbacks run later, outside the lock.
     */
    private synchronized void handlePurchase(Purchase purchase) {
        saveShouldCheckIapConfirm(true);
        iapManager.handlePurchase(purchase, new IapManager.VerifyPurchaseCallback() {
            @Override
            public void onSuccess() {
                memberViewModel.verifyVip();

                saveShouldCheckIapConfirm(false);
                showAlertDialog(R.string.alert_order_confirm_succeed);
                Analytics.logEvent("\u5b8c\u6210\u8cfc\u8cb7", "IAP");
            }

            @Override
            public void onOrderConfirmed() {
                memberViewModel.verifyVip();

                saveShouldCheckIapConfirm(false);
                showAlertDialog(R.string.alert_order_already_exist);
            }

            @Override
            public void onPurchaseStateError(int code, String message) {
                debugLogError("VerifyPurchaseStateError", code, message);
                saveShouldCheckIapConfirm(true);
            }

            @Override
            public void onError(int code, String message) {
                debugLogError("VerifyPurchaseError", code, message);
                saveShouldCheckIapConfirm(true);
                showAlertDialog(R.string.alert_order_confirm_error);
            }

            @Override
            public void onFailure(Exception ex) {
                debugLogError("VerifyPurchaseFailure", 0, String.valueOf(ex.getMessage()));
                saveShouldCheckIapConfirm(true);
                showAlertDialog(R.string.alert_order_confirm_failed);
            }
        });
    }

    /**
     * Writes both dismissal keys that showIAPAnnounce reads back.
     */
    private void saveNotShowAnnounceAgain(String lastModifiedTime) {
        prefs.edit()
                .putBoolean("show_iap_announce", false)
                .putString("iap_announce_last_modified_time", lastModifiedTime)
                .apply();
    }

    private void saveShouldCheckIapConfirm(boolean shouldCheck) {
        // The same key is read in shouldCheckIapConfirm with a default of true.
        ComposeHelpers.putBooleanPreference(prefs, "iap_should_check_confirm", shouldCheck);
    }

    private void setupUIElements() {
        viewBinding.purchaseButton.setOnClickListener(this::onPurchaseButtonClick);
        viewBinding.iapScrollView.requestFocus();
    }

    /**
     * The default of true means a non-VIP user with no stored flag is checked on the first setup;
     * VIP members are never checked.
     */
    private boolean shouldCheckIapConfirm() {
        return (!memberViewModel.isMemberVIP() && prefs.getBoolean("iap_should_check_confirm", true));
    }

    private void showAlertDialog(int resId) {
        showAlertDialog(getString(resId));
    }

    private void showAlertDialog(String message) {
        // Dialogs are skipped once the activity is finishing; runOnUiThread lets billing and
        // network callbacks call this from any thread.
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(() -> showMessageDialog(message));
        }
    }

    /**
     * Builds the pre-purchase notice. Row 1 names the linked user id. Row 2 appears only without
     * age authorization, with part of its text in red. Row 3 appears only when the currency is not
     * Taiwan's. The dialog cannot be dismissed by back or outside touch, so only its buttons close
     * it.
     */
    private void showConfirmNotice() {
        LayoutIapConfirmNoticeBinding noticeBinding = LayoutIapConfirmNoticeBinding.inflate(getLayoutInflater());
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.TVAlertDialogTheme)
                .setView(noticeBinding.getRoot())
                .setPositiveButton(R.string.dialog_button_confirm, this::onConfirmNoticeClick)
                .setNegativeButton(R.string.dialog_button_cancel, null)
                .setCancelable(false)
                .create();

        noticeBinding.confirmNoticeText1.setText(getString(R.string.iap_confirm_notice_account_link,
                bahamut.getUserId()));

        boolean isAgeAuthGranted = memberViewModel.isAgeAuthGranted();
        if (isAgeAuthGranted) {
            noticeBinding.confirmNotice2.setVisibility(View.GONE);
        } else {
            TextView confirmNoticeText2 = noticeBinding.confirmNoticeText2;
            String ageAuth = getString(R.string.iap_confirm_notice_age_auth_tv);
            String ageAuthColorSpan = activity.getString(R.string.iap_confirm_notice_age_auth_color_span);
            ForegroundColorSpan notImportantColorSpan = new ForegroundColorSpan(
                    getResources().getColor(R.color.red));
            // The span text must occur inside the age-auth text: a 4-character match at index 10
            // colors characters 10 to 14.
            int startIndex = ageAuth.indexOf(ageAuthColorSpan);
            int endIndex = startIndex + ageAuthColorSpan.length();
            SpannableString sp = new SpannableString(ageAuth);
            sp.setSpan(notImportantColorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            confirmNoticeText2.setMovementMethod(new LinkMovementMethod());
            confirmNoticeText2.setText(sp, TextView.BufferType.SPANNABLE);

            noticeBinding.confirmNotice2.setVisibility(View.VISIBLE);
        }

        boolean isTaiwanCurrency = iapManager.isTaiwanCurrency();
        noticeBinding.confirmNotice3.setVisibility(isTaiwanCurrency ? View.GONE : View.VISIBLE);
        // The index marker hides only when both rows 2 and 3 are hidden: granted and Taiwan
        // currency gives false, and every other combination shows it.
        boolean bindingIndex1 = !(isAgeAuthGranted && isTaiwanCurrency);
        noticeBinding.confirmNoticeIndex1.setVisibility(bindingIndex1 ? View.VISIBLE : View.GONE);

        dialog.show();
    }

    /**
     * Not cancelable, so the user must choose either to reconfirm the purchase or to decline,
     * which clears the flag.
     */
    private void showConfirmPurchaseDialog(Purchase purchase) {
        new TVAlertDialog.Builder(activity, R.style.TVAlertDialogTheme)
                .setMessage(R.string.alert_order_require_confirm)
                .setPositiveButton(R.string.dialog_button_subscribe_ack_confirm,
                        (dialogInterface, i) -> onConfirmPurchaseReconfirm(purchase, dialogInterface, i))
                .setNegativeButton(R.string.dialog_button_subscribe_ack_cancel, this::onConfirmPurchaseCancel)
                .setCancelable(false)
                .show();
    }

    /**
     * Shows the remote-config announcement once per version. It returns early when the config is
     * JSON null, when the user dismissed the same version, or when the message is empty.
     */
    private void showIAPAnnounce() {
        RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
        JsonObject iapAnnounce = remoteConfigManager.getIapAnnounceJson();
        if (iapAnnounce.isJsonNull()) {
            return;
        }

        try {
            boolean showIapAnnounce = prefs.getBoolean("show_iap_announce", true);
            // Once dismissed, the announcement only returns when its modification time changes
            if (!showIapAnnounce) {
                String lastModifiedTime = prefs.getString("iap_announce_last_modified_time", "");
                String announceLastModifiedTime = iapAnnounce.has("last_modified_time")
                        ? iapAnnounce.get("last_modified_time").getAsString()
                        : "";
                // Any difference between the stored and remote timestamps shows the announcement
                // again, whichever is newer.
                if (lastModifiedTime.compareTo(announceLastModifiedTime) == 0) {
                    return;
                }
            }

            String message = iapAnnounce.has("message") ? iapAnnounce.get("message").getAsString() : "";
            if (TextUtils.isEmpty(message)) {
                return;
            }

            LayoutIapAnnounceBinding binding = LayoutIapAnnounceBinding.inflate(getLayoutInflater());

            binding.messageView.setTextColor(getResources().getColor(R.color.white_smoke));
            binding.messageView.setText(message);

            String confirmMessage = iapAnnounce.has("confirm_message")
                    ? iapAnnounce.get("confirm_message").getAsString()
                    : "";
            // With no confirm_message, the checkbox keeps the label from its layout.
            if (!TextUtils.isEmpty(confirmMessage)) {
                binding.confirmView.setText(confirmMessage);
            }

            new TVAlertDialog.Builder(activity, R.style.TVAlertDialogTheme)
                    .setView(binding.getRoot())
                    .setPositiveButton(R.string.dialog_button_confirm,
                            (dialog, which) -> onAnnounceConfirm(binding, iapAnnounce, dialog, which))
                    .setCancelable(false)
                    .show();
        } catch (JsonIOException ignored) {
        }
    }

    private void showPlayStoreLoginNotice() {
        // Shown when billing is unavailable; the positive button opens the store so the user can
        // sign in there.
        new TVAlertDialog.Builder(activity, R.style.TVAlertDialogTheme)
                .setMessage(R.string.alert_order_billing_unavailable)
                .setPositiveButton(R.string.dialog_button_go_to_play_store, this::onPlayStoreLoginClick)
                .setNegativeButton(R.string.dialog_button_cancel, null)
                .show();
    }

    private void showVIPAlreadyPurchasedNotice() {
        // Shown when the member type is other than 0 or 1; it only informs and offers no further
        // action.
        new TVAlertDialog.Builder(activity, R.style.TVAlertDialogTheme)
                .setMessage(R.string.alert_vip_already_purchased)
                .setPositiveButton(R.string.dialog_button_confirm, null)
                .show();
    }
}
