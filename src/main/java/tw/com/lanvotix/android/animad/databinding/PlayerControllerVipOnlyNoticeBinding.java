package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tw.com.lanvotix.android.animad.R;

import unnamed.ViewFinder2;
import unnamed.ViewBinding;
import unnamed.ErrorReporter;

/**
 * Holds the views of the player_controller_vip_only_notice layout. An instance is only built after
 * all eight lookups in bind succeed, so no public field is ever null.
 */
public final class PlayerControllerVipOnlyNoticeBinding implements ViewBinding {

    private final FrameLayout rootView;
    public final ImageView backButton;
    public final Button centerBackButtonTv;
    public final LinearLayout noticeLayout;
    public final LinearLayout topBar;
    public final TextView vipOnlyNotice;
    public final LinearLayout vipOnlyTvLayout;
    public final TextView vipOnlyTvNotice;
    public final Button vipPaymentButton;

    private PlayerControllerVipOnlyNoticeBinding(
            FrameLayout rootView,
            ImageView backButton,
            Button centerBackButtonTv,
            LinearLayout noticeLayout,
            LinearLayout topBar,
            TextView vipOnlyNotice,
            LinearLayout vipOnlyTvLayout,
            TextView vipOnlyTvNotice,
            Button vipPaymentButton) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.centerBackButtonTv = centerBackButtonTv;
        this.noticeLayout = noticeLayout;
        this.topBar = topBar;
        this.vipOnlyNotice = vipOnlyNotice;
        this.vipOnlyTvLayout = vipOnlyTvLayout;
        this.vipOnlyTvNotice = vipOnlyTvNotice;
        this.vipPaymentButton = vipPaymentButton;
    }

    /**
     * Looks up the required views in a fixed order and stops at the first one that is absent. id
     * is reassigned before every lookup, so after a failure it holds the ID that was missing, and
     * the report names that view rather than the last one in the list.
     */
    public static PlayerControllerVipOnlyNoticeBinding bind(View view) {
        int id = R.id.back_button;
        ImageView backButton = ViewFinder2.findChildViewById(id, view);
        if (backButton != null) {
            id = R.id.center_back_button_tv;
            Button centerBackButtonTv = ViewFinder2.findChildViewById(id, view);
            if (centerBackButtonTv != null) {
                id = R.id.notice_layout;
                LinearLayout noticeLayout = ViewFinder2.findChildViewById(id, view);
                if (noticeLayout != null) {
                    id = R.id.top_bar;
                    LinearLayout topBar = ViewFinder2.findChildViewById(id, view);
                    if (topBar != null) {
                        id = R.id.vip_only_notice;
                        TextView vipOnlyNotice = ViewFinder2.findChildViewById(id, view);
                        if (vipOnlyNotice != null) {
                            id = R.id.vip_only_tv_layout;
                            LinearLayout vipOnlyTvLayout = ViewFinder2.findChildViewById(id, view);
                            if (vipOnlyTvLayout != null) {
                                id = R.id.vip_only_tv_notice;
                                TextView vipOnlyTvNotice = ViewFinder2.findChildViewById(id, view);
                                if (vipOnlyTvNotice != null) {
                                    id = R.id.vip_payment_button;
                                    Button vipPaymentButton = ViewFinder2.findChildViewById(id, view);
                                    if (vipPaymentButton != null) {
                                        // The root is cast, not looked up. A layout whose root is
                                        // not a FrameLayout throws ClassCastException here instead
                                        // of being reported.
                                        return new PlayerControllerVipOnlyNoticeBinding((FrameLayout) view, backButton, centerBackButtonTv, noticeLayout, topBar, vipOnlyNotice, vipOnlyTvLayout, vipOnlyTvNotice, vipPaymentButton);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. If report returns normally, the caller gets
        // null and must check for it.
        ErrorReporter.report("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        return null;
    }

    /**
     * With no parent, layout_ attributes on the layout's root are not applied, and the view is
     * left detached.
     */
    public static PlayerControllerVipOnlyNoticeBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with attachToRoot false so the returned view is the layout root, which bind casts.
     * Passing true would return the parent instead. The parent is still passed so that it
     * generates the root's layout params. When attachToParent is true, viewGroup must be non-null
     * or addView throws NullPointerException.
     */
    public static PlayerControllerVipOnlyNoticeBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(R.layout.player_controller_vip_only_notice, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }
}
