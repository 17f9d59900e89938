/*
 * Runs the subscription purchase screen. It builds the description links and remote announcement,
 * connects to billing through IapManager, and leads a logged-in member from the purchase button to
 * a verified VIP subscription. Billing events arrive through iapEventListener: once setup
 * finishes, the price is queried and, when needed, owned subscriptions are scanned for one that is
 * not yet acknowledged so the user can be asked to confirm it. Each billing step has a
 * ProductDetails branch and a SkuDetails "Compat" branch, chosen by getNeedsBackwardCompat. The
 * iap_should_check_confirm preference is shared state: handlePurchase sets it before and after
 * failed verification, and it is cleared when an order is confirmed, when the user declines, or
 * when no unacknowledged purchase is found.
 */
package tw.com.lanvotix.android.animad.iap.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;

import androidx.preference.PreferenceManager;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.AgeAuthFragment;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.WebViewActivity;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.analytics.AnalyticsParams;
import tw.com.lanvotix.android.animad.databinding.FragmentIapBinding;
import tw.com.lanvotix.android.animad.databinding.LayoutIapAnnounceBinding;
import tw.com.lanvotix.android.animad.databinding.LayoutIapConfirmNoticeBinding;
import tw.com.lanvotix.android.animad.iap.IapEventListener;
import tw.com.lanvotix.android.animad.iap.IapManager;
import tw.com.lanvotix.android.animad.util.BaseFragment;
import tw.com.lanvotix.android.animad.util.EdgeToEdge;
import tw.com.lanvotix.android.animad.util.RemoteConfigManager;
import tw.com.lanvotix.android.animad.viewModel.MemberViewModel;

import unnamed.ComposeHelpers;

/**
 * Implements View.OnClickListener so the purchase button can use the fragment itself as its click
 * listener.
 */
public class IapFragment extends BaseFragment implements View.OnClickListener {

    @SuppressWarnings("unused")
    public final static String TAG = "IapFragment";

    /**
     * Assigned in initVariables by casting getActivity(), so the fragment must be hosted by an
     * IapActivity, or onCreate throws a ClassCastException.
     */
    private IapActivity activity;
    private SharedPreferences prefs;
    private BahamutAccount bahamut;
    /**
     * Created in onCreate and released in onDestroy. onResume reads its connection state, so every
     * billing call depends on onCreate having run first.
     */
    private IapManager iapManager;
    private MemberViewModel memberViewModel;

    /**
     * Set in onCreateView. Methods that touch views, such as the edge-to-edge margins,
     * setupUIElements and the local price updates, assume it is already non-null.
     */
    private FragmentIapBinding viewBinding;

    public IapFragment() {}

    public static IapFragment newInstance() {
        return new IapFragment();
    }

    @Override
    public void applyEdgeToEdge() {
        EdgeToEdge.applyBottomMargin(viewBinding.iapCardView);
    }

    /**
     * Writes the bottom margin straight into the layout params. The cast requires the card's
     * parent to provide MarginLayoutParams.
     */
    @Override
    public void applyEdgeToEdgePre35() {
        ((ViewGroup.MarginLayoutParams) viewBinding.iapCardView.getLayoutParams()).bottomMargin = Static.dp2px(this.activity, 16.0f);
    }

    @Override
    public void onClick(View v) {
        // Only the purchase button is registered (setupUIElements), so other ids are ignored. The
        // analytics event is logged after the handler returns, so it is recorded even when the
        // handler stops early at the login or VIP checks.
        if (v.getId() == R.id.purchase_button) {
            this.onPurchaseButtonClicked();
            Analytics.logEvent("點擊購買按鈕", "IAP");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialisation happens here rather than in onCreateView, so iapManager exists before
        // onResume checks its connection.
        this.initVariables();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.viewBinding = FragmentIapBinding.inflate(inflater, container, false);
        return this.viewBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the billing connection held by iapManager. The guard covers the case where
        // initVariables never assigned the field.
        if (this.iapManager != null) {
            this.iapManager.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // 檢查 IAP 連線狀態，只有 ready 且 available 才不重新連線
        if (!this.iapManager.isServiceReady() || !this.iapManager.isBillingAvailable()) {
            this.iapManager.setupServiceConnection();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.logScreen("付費方案頁");
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners and spans are set up before the announcement is considered; showIapAnnounce
        // may return without showing anything.
        this.setupUIElements();
        this.showIapAnnounce();
    }

    /**
     * 初始化視窗變數
     */
    private void initVariables() {
        // getActivity() is cast with no null check, so this relies on the fragment being attached
        // during onCreate.
        this.activity = (IapActivity) this.getActivity();

        this.bahamut = BahamutAccount.getInstance(this.activity);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
        // Scoped to this fragment's ViewModelStore rather than the activity's, so member state is
        // not shared with other fragments through this provider.
        this.memberViewModel = new ViewModelProvider(this).get(MemberViewModel.class);
        // iapEventListener is a field initialiser that runs at construction, before onCreate, so
        // it is already non-null when handed to the manager here.
        this.iapManager = new IapManager(this.activity, this.bahamut, this.iapEventListener);
    }

    /**
     * IAP 服務事件監聽器
     */
    private final IapEventListener iapEventListener = new IapEventListener() {
        @Override
        public void onBillingClientSetupFinished() {
            // The inventory query runs on every successful setup. The pending-order check runs
            // only for non-VIP members whose flag is true or was never saved.
            queryShopInventory(); // 取得訂閱方案資料

            if (shouldCheckIapConfirm()) {
                checkIapConfirm(); // 檢查未確認訂單
            }
        }

        @Override
        public void onBillingClientSetupFailed(@NonNull BillingResult result) {
            // Logs the response code and debug message to analytics, then shows the
            // billing-unavailable alert.
            debugLogError("onBillingClientSetupFailed", result.getResponseCode(), result.getDebugMessage());
            showAlertDialog(R.string.alert_order_billing_unavailable);
        }

        @Override
        public void onPurchaseAcknowledged(@NonNull BillingResult result) {
            /* no-op */
        }

        @Override
        public void onPurchasesUpdated(@NonNull BillingResult result, @Nullable List<? extends Purchase> purchases) {
            // OK and ITEM_ALREADY_OWNED both send each returned purchase to handlePurchase for
            // verification. ERROR shows an alert. Any other response code, such as a user cancel,
            // falls through with no action.
            switch (result.getResponseCode()) {
                case BillingClient.BillingResponseCode.OK:
                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                    for (Purchase purchase : purchases) {
                        handlePurchase(purchase);
                    }
                    break;
                case BillingClient.BillingResponseCode.ERROR:
                    debugLogError("onPurchasesUpdatedError", result.getResponseCode(), result.getDebugMessage());
                    showAlertDialog(R.string.alert_purchase_vip_billing_error);
                    break;
            }
        }
    };

    /**
     * 設置 UI 元素
     */
    private void setupUIElements() {
        this.viewBinding.purchaseButton.setOnClickListener(this);
        this.setDescriptionClickableSpans();
    }

    /**
     * 設置購買方案介紹文字區塊的暨可點擊文字
     */
    private void setDescriptionClickableSpans() {
        TextView contentText = this.viewBinding.iapDescriptionContentText6;
        String contentString = contentText.getText().toString();
        SpannableString spannableString = new SpannableString(contentString);

        String termsSpan = this.activity.getString(R.string.iap_description_terms_span);
        String privacySpan = this.activity.getString(R.string.iap_description_privacy_span);
        // Link ranges come from indexOf on the displayed text, so the layout text must contain
        // both span strings exactly. Example: with content "See terms and privacy" and terms span
        // "terms", the start is 4 and the end is 9, an exclusive end covering exactly the five
        // characters.
        int termsStartIndex = contentString.indexOf(termsSpan);
        int termsEndIndex = termsStartIndex + termsSpan.length();
        int privacyStartIndex = contentString.indexOf(privacySpan);
        int privacyEndIndex = privacyStartIndex + privacySpan.length();

        // Each span opens its page in the in-app WebViewActivity. Each also overrides
        // updateDrawState so the link is drawn in the accent colour with an underline.
        ClickableSpan termsClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startWebViewActivity("https://anime.example/animeRule.php");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                setSpannableStyle(ds);
            }
        };

        ClickableSpan privacyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startWebViewActivity("https://account.example/help/detail.php?sn=144");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                setSpannableStyle(ds);
            }
        };

        spannableString.setSpan(termsClickableSpan, termsStartIndex, termsEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacyClickableSpan, privacyStartIndex, privacyEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what delivers taps to ClickableSpan; without it the spans would
        // render but never react. The SPANNABLE buffer type keeps the spans attached to the text.
        contentText.setMovementMethod(new LinkMovementMethod());
        contentText.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    /**
     * 設置 SpannableString 樣式
     *
     * @param textPaint 設置字體樣式
     */
    private void setSpannableStyle(TextPaint textPaint) {
        // Called every time a span is drawn. It only mutates the paint it is given, so both link
        // types share one look.
        textPaint.setColor(this.activity.getResources().getColor(R.color.colorAccent));
        textPaint.setUnderlineText(true);
    }

    /**
     * 是否需要確認有無未完成的訂單或訂閱
     *
     * @return true: 需要確認訂單狀態 / false: 不需要確認訂單狀態
     */
    private boolean shouldCheckIapConfirm() {
        // VIP members never check. For everyone else the flag defaults to true when it was never
        // saved, so a first run always looks for pending orders.
        return !this.memberViewModel.isMemberVIP() && this.prefs.getBoolean("iap_should_check_confirm", true);
    }

    /**
     * 儲存是否需要確認有無未完成的訂單或訂閱的資料
     *
     * @param flag true: 需要確認訂單狀態 / false: 不需要確認訂單狀態
     */
    private void saveShouldCheckIapConfirm(boolean flag) {
        // Writes the same key that shouldCheckIapConfirm reads, so the next billing setup sees the
        // new value.
        ComposeHelpers.putBooleanPreference(this.prefs, "iap_should_check_confirm", flag);
    }

    /**
     * 查詢訂閱方案項目資料
     */
    private void queryShopInventory() {
        // Both branches ask for the same single subscription id; iapManager decides which billing
        // API applies.
        if (this.iapManager.getNeedsBackwardCompat()) {
            this.queryShopInventoryCompat();
            return;
        }

        String subscriptionProductId = "vip_monthly_subscription";
        this.iapManager.queryShopInventoryAsync(subscriptionProductId, BillingClient.ProductType.SUBS, this::onShopInventoryQueried);
    }

    /**
     * 查詢訂閱方案項目資料
     */
    private void queryShopInventoryCompat() {
        ArrayList<String> skus = new ArrayList<>();
        String subscriptionProductId = "vip_monthly_subscription";
        skus.add(subscriptionProductId);
        this.iapManager.querySkuShopInventoryAsync(BillingClient.SkuType.SUBS, skus, null);
    }

    /**
     * 設置購買方案項目在地價格文字並顯示
     */
    private void showLocalPrice() {
        // Formats the price string from iapManager into the label. This runs through post from
        // onShopInventoryQueried, so it executes on the main thread.
        this.viewBinding.iapSubscriptionLocalPrice.setText(getString(R.string.iap_subscription_local_price, this.iapManager.getProductPrice()));
        this.viewBinding.iapSubscriptionLocalPrice.setVisibility(View.VISIBLE);
    }

    /**
     * 台幣計價時要隱藏顯示在地價格 TextView
     */
    private void hideLocalPrice() {
        this.viewBinding.iapSubscriptionLocalPrice.setVisibility(View.GONE);
    }

    /**
     * 依計價幣別設置在地價格顯示
     */
    private Unit onShopInventoryQueried(BillingResult result, List<?> purchases) {
        // Visibility changes are posted to the root view so they run on the main thread, whichever
        // thread delivers the query result. Returning null satisfies the Kotlin Unit-returning
        // function type.
        if (this.iapManager.isTaiwanCurrency()) {
            // 台幣計價隱藏在地價格文字
            this.viewBinding.getRoot().post(() -> hideLocalPrice());
        } else {
            // 非台幣計價顯示在地價格文字
            this.viewBinding.getRoot().post(() -> showLocalPrice());
        }

        return null;
    }

    /**
     * 檢查有無未確認訂單
     */
    private void checkIapConfirm() {
        // Looks up owned subscriptions; the result handler decides whether the user is asked to
        // confirm one.
        if (this.iapManager.getNeedsBackwardCompat()) {
            this.checkIapConfirmCompat();
            return;
        }

        this.iapManager.queryPurchasedInventoryAsync(BillingClient.ProductType.SUBS, this::checkUnacknowledgedPurchases);
    }

    /**
     * 檢查有無未確認訂單
     */
    private void checkIapConfirmCompat() {
        this.iapManager.querySkuPurchasedInventoryAsync(BillingClient.SkuType.SUBS, this::checkUnacknowledgedPurchasesCompat);
    }

    /**
     * 檢查未完成的訂單或訂閱
     */
    private Unit checkUnacknowledgedPurchases(BillingResult result, List<? extends Purchase> purchases) {
        // Stops at the first unacknowledged purchase and shows the confirm dialog on the UI
        // thread, leaving the flag as it is so a failed confirmation is retried later. Only an
        // empty list or an all-acknowledged list clears the flag. Example: for [acknowledged,
        // unacknowledged, unacknowledged], the user is prompted once, for the second purchase.
        if (!purchases.isEmpty()) {
            for (Purchase purchase : purchases) {
                if (!purchase.isAcknowledged()) {
                    activity.runOnUiThread(() -> runConfirmPurchase(purchase));
                    // 有找到就停止繼續搜尋
                    return null;
                }
            }
        }

        // 搜尋結束或沒有找到未完成的訂單
        this.saveShouldCheckIapConfirm(false);

        return null;
    }

    /**
     * 檢查未完成的訂單或訂閱
     */
    private Unit checkUnacknowledgedPurchasesCompat(BillingResult result, List<? extends Purchase> purchases) {
        // Same scan as checkUnacknowledgedPurchases, using the compat query's results;
        // runConfirmPurchaseCompat shows the same dialog.
        if (!purchases.isEmpty()) {
            for (Purchase purchase : purchases) {
                if (!purchase.isAcknowledged()) {
                    activity.runOnUiThread(() -> runConfirmPurchaseCompat(purchase));
                    // 有找到就停止繼續搜尋
                    return null;
                }
            }
        }

        // 搜尋結束或沒有找到未完成的訂單
        this.saveShouldCheckIapConfirm(false);

        return null;
    }

    /**
     * 購買按鈕點擊事件
     */
    private void onPurchaseButtonClicked() {
        // Checks run in this order: login, member type, billing availability, then loaded product
        // details. The first check that fails shows its notice and stops; only if all pass is the
        // snapshot token fetched.
        if (!this.bahamut.isLogged()) {
            // 使用者還未登入
            this.bahamut.login(this.activity);
            return;
        }

        // Member types 0 and 1 may go on to buy; any other value is treated as already subscribed.
        switch (this.memberViewModel.getMemberType()) {
            case 0:
            case 1:
                break;
            default:
                this.showVIPAlreadyPurchasedNotice();
                return;
        }

        if (!this.iapManager.isBillingAvailable()) {
            this.showPlayStoreLoginNotice();
            return;
        }

        // Either details object passes this check, so at least one of the two API paths must have
        // finished loading product data.
        if (!this.iapManager.isServiceReady() || (this.iapManager.getProductsDetails() == null && this.iapManager.getSkusDetails() == null)) {
            this.showAlertDialog(R.string.alert_purchase_vip_sku_error);
            return;
        }

        this.fetchPurchaseSnapshotToken();
    }

    /**
     * 取得購買用的 purchase snapshot token，成功後顯示購買確認對話框
     */
    private void fetchPurchaseSnapshotToken() {
        this.iapManager.fetchPurchaseSnapshotToken(new IapManager.FetchPurchaseSnapshotTokenCallback() {
            @Override
            public void onSuccess(@Nullable String gaToken) {
                // The returned token is not used here; success only opens the confirmation notice.
                showConfirmNotice();
            }

            @Override
            public void onError(int code, @NonNull String message) {
                debugLogError("FetchPurchaseSnapshotTokenError", code, message);
                // Error responses show the message exactly as returned, while exceptions fall back
                // to a generic failure string.
                showAlertDialog(message);
            }

            @Override
            public void onFailure(@NonNull Exception e) {
                debugLogError("FetchPurchaseSnapshotTokenFailure", 0, String.valueOf(e.getMessage()));
                showAlertDialog(R.string.alert_order_confirm_failed);
            }
        });
    }

    /**
     * 購買流程開始前的確認授權對話框
     */
    private void showConfirmNotice() {
        // The dialog is built before the spans are made so the age-auth span's click handler can
        // capture and cancel it.
        LayoutIapConfirmNoticeBinding dialogLayoutBinding = LayoutIapConfirmNoticeBinding.inflate(this.getLayoutInflater());

        // Not cancelable, so only Confirm or Cancel closes it; Confirm leads to startPurchaseFlow
        // and then initPurchaseFlow.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, R.style.AppTheme_RoundCornerDialog)
                .setView(dialogLayoutBinding.getRoot())
                .setPositiveButton(R.string.dialog_button_confirm, this::startPurchaseFlow)
                .setNegativeButton(R.string.dialog_button_cancel, null)
                .setCancelable(false);

        AlertDialog dialog = builder.create();

        dialogLayoutBinding.confirmNoticeText1.setText(this.getString(R.string.iap_confirm_notice_account_link, this.bahamut.getUserId()));

        // With age authentication granted, notice item 2 is hidden. Otherwise its text gets a red
        // colour span and a clickable span that opens age authentication and cancels this dialog.
        boolean isAgeAuthGranted = this.memberViewModel.isAgeAuthGranted();

        // 隱藏已成功上傳年齡認證的提示訊息
        if (isAgeAuthGranted) {
            dialogLayoutBinding.confirmNotice2.setVisibility(View.GONE);
        } else {
            TextView promptText2 = dialogLayoutBinding.confirmNoticeText2;
            String textContent = promptText2.getText().toString();
            String clickableSpanString = this.activity.getString(R.string.iap_confirm_notice_age_auth_click_span);
            // Uses the same indexOf offset scheme as the description links. The colour string and
            // the click string are looked up separately, so their ranges may differ or overlap.
            int spanStartIndex = textContent.indexOf(clickableSpanString);
            int spanEndIndex = spanStartIndex + clickableSpanString.length();

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    startAgeAuthentication();
                    if (dialog.isShowing()) {
                        dialog.cancel();
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    setSpannableStyle(ds);
                }
            };

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
            String textColor = this.activity.getString(R.string.iap_confirm_notice_age_auth_color_span);
            int colorStartIndex = textContent.indexOf(textColor);
            int colorEndIndex = colorStartIndex + textColor.length();

            SpannableString spannableString = new SpannableString(textContent);
            spannableString.setSpan(colorSpan, colorStartIndex, colorEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(clickableSpan, spanStartIndex, spanEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            promptText2.setMovementMethod(new LinkMovementMethod());
            promptText2.setText(spannableString, TextView.BufferType.SPANNABLE);

            dialogLayoutBinding.confirmNotice2.setVisibility(View.VISIBLE);
        }

        // 台幣計價隱藏第三項；若第二、三項皆隱藏則隱藏第一項的索引
        boolean isTaiwanCurrency = this.iapManager.isTaiwanCurrency();
        dialogLayoutBinding.confirmNotice3.setVisibility(isTaiwanCurrency ? View.GONE : View.VISIBLE);
        // True when item 2 or item 3 is visible. Granted with TWD pricing hides both, so index 1
        // is hidden. Granted with non-TWD pricing shows item 3, and not granted shows item 2; in
        // both cases the index is shown.
        boolean hasBoth = !isAgeAuthGranted || !isTaiwanCurrency;
        dialogLayoutBinding.confirmNoticeIndex1.setVisibility(hasBoth ? View.VISIBLE : View.GONE);

        dialog.show();
    }

    /**
     * 顯示會員已經是 VIP 的提示訊息
     */
    private void showVIPAlreadyPurchasedNotice() {
        // Shown for any member type other than 0 or 1; it only informs the user and has no
        // follow-up action.
        new AlertDialog.Builder(this.activity, R.style.AppTheme_RoundCornerDialog)
                .setMessage(R.string.alert_vip_already_purchased)
                .setPositiveButton(R.string.dialog_button_confirm, null)
                .show();
    }

    /**
     * 顯示 Google Play 帳戶登入提示訊息
     */
    private void showPlayStoreLoginNotice() {
        // The positive button opens the store page through openPlayStore; cancel just closes the
        // dialog.
        new AlertDialog.Builder(this.activity, R.style.AppTheme_RoundCornerDialog)
                .setMessage(R.string.alert_order_billing_unavailable)
                .setPositiveButton(R.string.dialog_button_go_to_play_store, this::openPlayStore)
                .setNegativeButton(R.string.dialog_button_cancel, null)
                .show();
    }

    /**
     * 購買流程開始前查詢已購買的訂閱
     */
    private void initPurchaseFlow() {
        // Both branches log the start-of-purchase event right after issuing the owned-subscription
        // query, before its result arrives.
        if (this.iapManager.getNeedsBackwardCompat()) {
            this.initPurchaseFlowCompat();
            return;
        }

        this.iapManager.queryPurchasedInventoryAsync(BillingClient.ProductType.SUBS, this::handleInitPurchaseFlow);
        Analytics.logEvent("開始購買流程", "IAP");
    }

    /**
     * 購買流程開始前查詢已購買的訂閱
     */
    private void initPurchaseFlowCompat() {
        this.iapManager.querySkuPurchasedInventoryAsync(BillingClient.SkuType.SUBS, this::handleInitPurchaseFlowCompat);
        Analytics.logEvent("開始購買流程", "IAP");
    }

    /**
     * 啟動 Google Play 接口購買流程
     */
    @SuppressWarnings("ConstantConditions")
    private Unit handleInitPurchaseFlow(BillingResult result, List<? extends Purchase> purchases) {
        // Any owned purchase blocks a new one. An unacknowledged purchase is reconfirmed instead,
        // and if all are acknowledged the user is told the subscription has not expired. Only an
        // empty list goes on to launch billing.
        if (!purchases.isEmpty()) {
            for (Purchase purchase : purchases) {
                // 有未確認的訂單時需要先走確認訂單流程
                if (!purchase.isAcknowledged()) {
                    this.reconfirmPurchase(purchase);
                    return null;
                }
            }

            // 訂單皆已確認表示訂閱尚未到期
            this.showAlertDialog(R.string.alert_purchase_vip_not_expired_error);
            return null;
        }

        String productId = "vip_monthly_subscription";
        ProductDetails productDetails = this.iapManager.getProductDetails(productId);

        // Does nothing, with no message, when the fragment is detached or the product details are
        // not cached, for example before the inventory query has returned.
        if (this.getActivity() != null && productDetails != null) {
            this.iapManager.initPurchaseFlow(this.getActivity(), productDetails, 0);
        }

        return null;
    }

    /**
     * 啟動 Google Play 接口購買流程
     */
    @SuppressWarnings("ConstantConditions")
    private Unit handleInitPurchaseFlowCompat(BillingResult result, List<? extends Purchase> purchases) {
        // Mirrors handleInitPurchaseFlow but launches with cached SkuDetails through
        // initSkuPurchaseFlow.
        if (!purchases.isEmpty()) {
            for (Purchase purchase : purchases) {
                // 有未確認的訂單時需要先走確認訂單流程
                if (!purchase.isAcknowledged()) {
                    this.reconfirmPurchase(purchase);
                    return null;
                }
            }

            // 訂單皆已確認表示訂閱尚未到期
            this.showAlertDialog(R.string.alert_purchase_vip_not_expired_error);
            return null;
        }

        String productId = "vip_monthly_subscription";
        SkuDetails skuDetails = this.iapManager.getSkuDetails(productId);

        if (this.getActivity() != null && skuDetails != null) {
            this.iapManager.initSkuPurchaseFlow(this.getActivity(), skuDetails);
        }

        return null;
    }

    /**
     * 確認訂單結果通知伺服器
     *
     * @param purchase 購買成功的資訊
     */
    private synchronized void handlePurchase(Purchase purchase) {
        // The flag is set before verification starts, so if no callback ever arrives, the next
        // billing setup rechecks pending orders. synchronized makes purchases from one update
        // batch start verification one at a time.
        this.saveShouldCheckIapConfirm(true);
        this.iapManager.handlePurchase(purchase, new IapManager.VerifyPurchaseCallback() {
            @Override
            public void onSuccess() {
                memberViewModel.verifyVip();
                saveShouldCheckIapConfirm(false);
                showAlertDialog(R.string.alert_order_confirm_succeed);
                Analytics.logEvent("完成購買", "IAP");
            }

            @Override
            public void onPurchaseStateError(int code, @NonNull String message) {
                // A purchase-state error keeps the flag set and shows no alert.
                debugLogError("VerifyPurchaseStateError", code, message);
                saveShouldCheckIapConfirm(true);
            }

            @Override
            public void onOrderConfirmed() {
                // Handled like onSuccess: VIP status is refreshed and the flag cleared, but the
                // message says the order already exists.
                memberViewModel.verifyVip();
                saveShouldCheckIapConfirm(false);
                showAlertDialog(R.string.alert_order_already_exist);
            }

            @Override
            public void onError(int code, @NonNull String message) {
                debugLogError("VerifyPurchaseError", code, message);
                // Error and failure both keep the flag set so the check runs again after the next
                // billing setup.
                saveShouldCheckIapConfirm(true);
                showAlertDialog(R.string.alert_order_confirm_error);
            }

            @Override
            public void onFailure(@NonNull Exception e) {
                debugLogError("VerifyPurchaseFailure", 0, String.valueOf(e.getMessage()));
                saveShouldCheckIapConfirm(true);
                showAlertDialog(R.string.alert_order_confirm_failed);
            }
        });
    }

    /**
     * 提示使用者需要決定是否要確認訂單
     *
     * @param purchase 需要確認訂單的資訊
     */
    private void runConfirmPurchase(Purchase purchase) {
        this.showConfirmPurchaseDialog(purchase);
    }

    /**
     * 顯示是否需要確認訂單的提示訊息
     */
    private void showConfirmPurchaseDialog(Purchase purchase) {
        // Not cancelable, so the user must choose: accepting reconfirms this purchase, and
        // declining clears the flag so later setups stop prompting.
        new AlertDialog.Builder(this.activity, R.style.AppTheme_RoundCornerDialog)
                .setMessage(R.string.alert_order_require_confirm)
                .setPositiveButton(R.string.dialog_button_subscribe_ack_confirm, (dialog, which) -> reconfirmPurchaseAccepted(purchase, dialog, which))
                .setNegativeButton(R.string.dialog_button_subscribe_ack_cancel, this::clearShouldCheckConfirm)
                .setCancelable(false)
                .show();
    }

    /**
     * 提示使用者需要決定是否要確認訂單
     *
     * @param purchase 需要確認訂單的資訊
     */
    private void runConfirmPurchaseCompat(Purchase purchase) {
        this.showConfirmPurchaseDialog(purchase);
    }

    /**
     * 顯示購買方案介紹、自動續約用語等注意事項
     */
    private void showIapAnnounce() {
        // A JSON null from remote config means there is no announcement to show.
        JsonObject iapAnnounce = RemoteConfigManager.getInstance().getIapAnnounceJson();
        if (iapAnnounce.isJsonNull()) {
            return;
        }

        try {
            // After a ticked dismissal, show_iap_announce is false, and the dialog reappears only
            // when last_modified_time differs from the saved value. Example: saved "A" and remote
            // "A" skips the dialog; remote "B" shows it again.
            boolean shouldShow = this.prefs.getBoolean("show_iap_announce", true);

            // 公告資料沒更新且不需要顯示公告的話就直接結束不顯示訊息
            if (!shouldShow) {
                String savedModifiedTime = this.prefs.getString("iap_announce_last_modified_time", "");
                String lastModifiedTime = iapAnnounce.has("last_modified_time") ? iapAnnounce.get("last_modified_time").getAsString() : "";
                if (savedModifiedTime.compareTo(lastModifiedTime) == 0) {
                    return;
                }
            }

            String announceMessage = "";
            if (iapAnnounce.has("message")) {
                announceMessage = iapAnnounce.get("message").getAsString();
            }

            // Without a message no dialog is shown, even when confirm_message is present.
            if (TextUtils.isEmpty(announceMessage)) {
                return;
            }

            LayoutIapAnnounceBinding innerBinding = LayoutIapAnnounceBinding.inflate(this.getLayoutInflater());
            innerBinding.messageView.setText(announceMessage);

            String confirmMessage = "";

            if (iapAnnounce.has("confirm_message")) {
                confirmMessage = iapAnnounce.get("confirm_message").getAsString();
            }

            // When confirm_message is absent, the checkbox keeps the text from its layout.
            if (!TextUtils.isEmpty(confirmMessage)) {
                innerBinding.confirmView.setText(confirmMessage);
            }

            // The positive button is the only way out because the dialog is not cancelable. The
            // listener records the dismissal only if the checkbox is ticked.
            DialogInterface.OnClickListener onClickListener = (dialog, which) -> saveAnnounceDismissed(innerBinding, iapAnnounce, dialog, which);
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, R.style.AppTheme_RoundCornerDialog)
                    .setView(innerBinding.getRoot())
                    .setPositiveButton(R.string.dialog_button_confirm, onClickListener)
                    .setCancelable(false);

            builder.show();
        } catch (JsonIOException e) {
            // Fire and forget
        }
    }

    /**
     * 儲存記錄已經看過購買方案介紹、自動續約用語等注意事項，不用每次都重複顯示
     *
     * @param announceBinding 公告視窗位置版面元件
     * @param iapAnnounce     購買方案介紹、自動續約用語等注意事項訊息資料
     * @param dialog          提示用對話框
     * @param which           使用者選項
     */
    private void saveAnnounceDismissed(LayoutIapAnnounceBinding announceBinding, JsonObject iapAnnounce, DialogInterface dialog, int which) {
        // When unticked, preferences are left alone, so the announcement shows again on the next
        // visit.
        boolean isChecked = announceBinding.confirmView.isChecked();
        if (isChecked) {
            String lastModifiedTime = iapAnnounce.has("last_modified_time") ? iapAnnounce.get("last_modified_time").getAsString() : "";
            this.saveNotShowAnnounceAgain(lastModifiedTime);
        }
    }

    /**
     * 儲存記錄已經看過購買方案介紹、自動續約用語等注意事項，不用每次都重複顯示
     *
     * @param lastModifiedTime 公告上次更新的時間
     */
    private void saveNotShowAnnounceAgain(String lastModifiedTime) {
        // Both values are written in one edit so showIapAnnounce always reads a matching pair.
        // apply() commits asynchronously.
        this.prefs.edit()
                .putBoolean("show_iap_announce", false)
                .putString("iap_announce_last_modified_time", lastModifiedTime)
                .apply();
    }

    /**
     * 開啟 Google Play 商店網址
     *
     * @param dialog 提示用對話框
     * @param which  使用者選項
     */
    private void openPlayStore(DialogInterface dialog, int which) {
        // Dialog arguments are unused; the signature matches DialogInterface.OnClickListener so it
        // can be passed as a method reference.
        Static.openUrl(this.activity, "https://play.google.com/store");
    }

    /**
     * 開始購買流程
     *
     * @param dialog 提示用對話框
     * @param which  使用者選項
     */
    private void startPurchaseFlow(DialogInterface dialog, int which) {
        // Reached only from the confirm notice's positive button, after the snapshot token fetch
        // has succeeded.
        this.initPurchaseFlow();
    }

    /**
     * 清除需要確認訂單狀態
     *
     * @param dialog 提示用對話框
     * @param which  使用者選項
     */
    private void clearShouldCheckConfirm(DialogInterface dialog, int which) {
        // Declining the reconfirm dialog stops future automatic checks until handlePurchase sets
        // the flag again.
        this.saveShouldCheckIapConfirm(false);
    }

    /**
     * 開始確認訂單流程
     *
     * @param purchase 需要確認訂單的資訊
     * @param dialog   提示用對話框
     * @param which    使用者選項
     */
    private void reconfirmPurchaseAccepted(Purchase purchase, DialogInterface dialog, int which) {
        // Adapts the dialog listener signature to reconfirmPurchase; the dialog and which values
        // are ignored.
        this.reconfirmPurchase(purchase);
    }

    /**
     * 確認訂單結果通知伺服器
     *
     * @param purchase 購買成功的資訊
     */
    private void reconfirmPurchase(Purchase purchase) {
        // Unlike handlePurchase, this path never sets the flag. It clears it only on success or an
        // existing order, and state errors are logged with no alert.
        this.iapManager.reconfirmPurchase(purchase, new IapManager.VerifyPurchaseCallback() {
            @Override
            public void onSuccess() {
                memberViewModel.verifyVip();
                saveShouldCheckIapConfirm(false);
                showAlertDialog(R.string.alert_order_confirm_succeed);
                Analytics.logEvent("完成購買", "IAP");
            }

            @Override
            public void onPurchaseStateError(int code, @NonNull String message) {
                debugLogError("ReconfirmPurchaseStateError", code, message);
            }

            @Override
            public void onOrderConfirmed() {
                memberViewModel.verifyVip();
                saveShouldCheckIapConfirm(false);
                showAlertDialog(R.string.alert_order_already_exist);
            }

            @Override
            public void onError(int code, @NonNull String message) {
                debugLogError("ReconfirmPurchaseError", code, message);
                showAlertDialog(R.string.alert_order_confirm_error);
            }

            @Override
            public void onFailure(@NonNull Exception e) {
                debugLogError("ReconfirmPurchaseFailure", 0, String.valueOf(e.getMessage()));
                showAlertDialog(R.string.alert_order_confirm_failed);
            }
        });
    }

    /**
     * 排程提示訊息
     *
     * @param messageRes 要顯示的提示訊息字串資源代碼
     */
    private void showAlertDialog(int messageRes) {
        // Checks the activity before resolving the string, because getString needs the fragment to
        // be attached.
        if (this.activity != null && !this.activity.isFinishing()) {
            String message = this.getString(messageRes);
            this.showAlertDialog(message);
        }
    }

    /**
     * 排程提示訊息
     *
     * @param message 要顯示的提示訊息
     */
    private void showAlertDialog(String message) {
        if (this.activity != null && !this.activity.isFinishing()) {
            // runOnUiThread lets billing and network callbacks call this from any thread; it runs
            // at once when already on the UI thread.
            this.activity.runOnUiThread(() -> showAlertMessage(message));
        }
    }

    /**
     * 顯示提示訊息
     *
     * @param message 產生提示訊息的文字
     */
    private void showAlertMessage(String message) {
        // A single confirm button that only dismisses; it is used for every status and error
        // message in this screen.
        new AlertDialog.Builder(this.activity, R.style.AppTheme_RoundCornerDialog)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_button_confirm, null)
                .show();
    }

    /**
     * 啟動年齡認證視窗
     */
    private void startAgeAuthentication() {
        AgeAuthFragment ageAuthFragment = AgeAuthFragment.newInstance(new Bundle());
        // getActivity() is used without a null check; this is reached only from a span tap while
        // the confirm dialog is showing.
        ageAuthFragment.show(getActivity().getSupportFragmentManager(), AgeAuthFragment.TAG);
    }

    /**
     * 啟動瀏覽器至特定網址
     *
     * @param url 要瀏覽的網頁網址
     */
    private void startWebViewActivity(String url) {
        // The page address travels in the "url" extra of an explicit intent to WebViewActivity.
        Intent intent = new Intent(this.activity, WebViewActivity.class);
        intent.putExtra("url", url);
        this.activity.startActivity(intent);
    }

    /**
     * 記錄 debug error log data
     *
     * @param message     要記錄的事件名稱
     * @param code        Error code 錯誤代碼，事件記錄用，方便統計判斷問題原因
     * @param description 錯誤訊息
     */
    private void debugLogError(String message, int code, String description) {
        // Any exception from analytics is swallowed so logging can never interrupt a purchase
        // callback. Callers pass 0 as the code when they have no response code, such as after an
        // exception.
        try {
            Analytics.debugLog(message, new AnalyticsParams()
                    .put("errorCode", String.valueOf(code))
                    .put("errorMessage", description)
            );
        } catch (Exception ignored) {
            // Fire and forget.
        }
    }
}
