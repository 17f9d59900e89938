/*
 * Shows the subscription offer and starts a purchase when its button is pressed. When the activity
 * passes in a BillingManager, it queries the monthly subscription product and keeps the first
 * returned product id and type. A press checks login first, then the member type from
 * MemberViewModel, then that product details have arrived, and only then asks the manager to start
 * the purchase flow. It also turns two phrases of a description text into tappable links.
 */
package tw.com.lanvotix.android.animad;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.iap.BillingManager;
import tw.com.lanvotix.android.animad.iap.Member;
import tw.com.lanvotix.android.animad.iap.MemberViewModel;
import tw.com.lanvotix.android.animad.util.BaseFragment;
import tw.com.lanvotix.android.animad.util.ToastCompat;

public class IAPFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "IAPFragment";

    /**
     * activity, bahamut and memberViewModel are set in onCreateView, so the click and span
     * handlers depend on the view having been created first.
     */
    private IAPActivity activity;
    private BillingManager billingManager;
    private MemberViewModel memberViewModel;
    private BahamutAccount bahamut;
    /**
     * Both stay null until a product query succeeds with a non-empty list, and onClick treats
     * either one being null as a product error.
     */
    private String skuId;
    private String skuType;

    public static IAPFragment newInstance() {
        return new IAPFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the host to be an IAPActivity.
        this.activity = (IAPActivity) getActivity();
        this.bahamut = BahamutAccount.getInstance(activity);
        // The view model is scoped to this fragment, not to the activity.
        this.memberViewModel = new ViewModelProvider(this).get(MemberViewModel.class);
        return inflater.inflate(R.layout.fragment_iap, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupUIElements(view);
        init();
    }

    private void setupUIElements(View view) {
        ImageButton purchaseButton = view.findViewById(R.id.iap_purchase_button);
        purchaseButton.setOnClickListener(this);
        setDescriptionClickableSpan(view.findViewById(R.id.iap_description_content_text_3));
    }

    /**
     * Covers the case where onManagerReady ran before the view existed: the stored manager is used
     * as soon as the UI is ready. If the manager arrives later, onManagerReady starts the query
     * itself.
     */
    private void init() {
        if (null != this.billingManager) {
            handleManagerAndUiReady();
        }
    }

    @Override
    public void onClick(View view) {
        if (R.id.iap_purchase_button == view.getId()) {
            // The checks run in order. A logged-out user is sent to login. Any member type other
            // than MEM_FREE, including the pending MEM_ON_VERIFY, gets the already-purchased
            // notice. Missing product details give the error toast.
            if (!bahamut.isLogged()) {
                bahamut.login(activity);
            } else if (memberViewModel.getMemberType() != Member.MEM_FREE){
                ToastCompat.makeText(activity, R.string.alert_vip_already_purchased, Toast.LENGTH_SHORT).show();
            } else if (null == skuId || null == skuType) {
                ToastCompat.makeText(activity, R.string.alert_purchase_vip_sku_error, Toast.LENGTH_SHORT).show();
            } else {
                // A null manager means billing setup has not finished, so the press does nothing.
                if (null != billingManager) {
                    billingManager.initiatePurchaseFlow(skuId, skuType);
                }
            }
        }
    }

    /**
     * Each phrase is found by its first occurrence in the view's current text, and the span runs
     * from that index to index plus phrase length, end exclusive. For example, a 4-character
     * phrase starting at 10 covers 10 to 14.
     */
    private void setDescriptionClickableSpan(TextView view) {
        String text = view.getText().toString();
        SpannableString spannableString = new SpannableString(text);

        String termsString = activity.getString(R.string.iap_description_terms_span);
        String privacyPolicyString = activity.getString(R.string.iap_description_privacy_span);

        int termsStartIndex = text.indexOf(termsString);
        int termsEndIndex = termsStartIndex + termsString.length();
        int privacyPolicyStartIndex = text.indexOf(privacyPolicyString);
        int privacyPolicyEndIndex = privacyPolicyStartIndex + privacyPolicyString.length();

        ClickableSpan termsClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Static.openUrl(activity, "https://video.example/animeRule.php");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                setSpannableStyle(ds);
            }
        };

        ClickableSpan privacyPolicyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Static.openUrl(activity, "https://account.example/help/detail.php?sn=144");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                setSpannableStyle(ds);
            }
        };

        spannableString.setSpan(termsClickableSpan, termsStartIndex, termsEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacyPolicyClickableSpan, privacyPolicyStartIndex, privacyPolicyEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod lets the ClickableSpans receive taps, and the SPANNABLE buffer type
        // keeps the spans on the text.
        view.setMovementMethod(new LinkMovementMethod());
        view.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    /**
     * Used by both spans to draw the links in the accent color with no underline, replacing the
     * default link look.
     */
    private void setSpannableStyle(TextPaint ds) {
        ds.setColor(activity.getResources().getColor(R.color.colorAccent));
        ds.setUnderlineText(false);
    }

    public void onManagerReady(BillingManager billingManager) {
        this.billingManager = billingManager;
        handleManagerAndUiReady();
    }

    private void handleManagerAndUiReady() {
        querySkuDetails();
    }

    private void querySkuDetails() {
        // Skips the query when the host activity is gone or finishing.
        if (null != activity && !activity.isFinishing()){
            List<String> skuList = new ArrayList<>();
            skuList.add(BillingManager.VIP_MONTHLY_SUBSCRIPTION);
            addSku(BillingClient.SkuType.SUBS, skuList);
        }
    }

    private void addSku(String type, List<String> skuList) {
        billingManager.querySkuDetailsAsync(type, skuList, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                // Any code other than OK is ignored, which leaves skuId and skuType unchanged.
                switch (responseCode) {
                    case BillingClient.BillingResponseCode.OK:
                        if (null != skuDetailsList && skuDetailsList.size() > 0) {
                            // Only the first entry is used, since the query asks for a single
                            // product id.
                            SkuDetails details = skuDetailsList.get(0);
                            skuId = details.getSku();
                            skuType = details.getType();
                        }
                        break;
                    default:
                }
            }
        });
    }
}
