/*
 * Binds the views of the VIP-only notice overlay of the player to typed fields, so callers reach
 * them without repeated ID lookups. Either inflate method builds the view tree from the layout
 * resource and hands its root to bind. bind can also be called directly on a tree inflated
 * elsewhere. It looks up each required child in turn and only then calls the private constructor,
 * so a binding is never built with a missing child and every public field is non-null afterwards.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class PlayerControllerVipOnlyNoticeBinding implements ViewBinding {

    /**
     * Kept private and returned by getRoot, so the root is read through the ViewBinding interface
     * while the children are plain public fields.
     */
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
     * The view must be the root FrameLayout of this layout, because lookups search only below it
     * and the final cast throws ClassCastException for any other root class. The id variable is
     * overwritten before each lookup, so when one fails it still holds that ID and the thrown
     * message names the first missing child; if the bar is absent, for example, the message ends
     * in id/top_bar.
     */
    public static PlayerControllerVipOnlyNoticeBinding bind(View view) {
        int id = R.id.back_button;
        ImageView backButton = ViewBindings.findChildViewById(view, id);
        if (backButton != null) {
            id = R.id.center_back_button_tv;
            Button centerBackButtonTv = ViewBindings.findChildViewById(view, id);
            if (centerBackButtonTv != null) {
                id = R.id.notice_layout;
                LinearLayout noticeLayout = ViewBindings.findChildViewById(view, id);
                if (noticeLayout != null) {
                    id = R.id.top_bar;
                    LinearLayout topBar = ViewBindings.findChildViewById(view, id);
                    if (topBar != null) {
                        id = R.id.vip_only_notice;
                        TextView vipOnlyNotice = ViewBindings.findChildViewById(view, id);
                        if (vipOnlyNotice != null) {
                            id = R.id.vip_only_tv_layout;
                            LinearLayout vipOnlyTvLayout = ViewBindings.findChildViewById(view, id);
                            if (vipOnlyTvLayout != null) {
                                id = R.id.vip_only_tv_notice;
                                TextView vipOnlyTvNotice = ViewBindings.findChildViewById(view, id);
                                if (vipOnlyTvNotice != null) {
                                    id = R.id.vip_payment_button;
                                    Button vipPaymentButton = ViewBindings.findChildViewById(view, id);
                                    if (vipPaymentButton != null) {
                                        return new PlayerControllerVipOnlyNoticeBinding((FrameLayout) view, backButton, centerBackButtonTv, noticeLayout, topBar, vipOnlyNotice, vipOnlyTvLayout, vipOnlyTvNotice, vipPaymentButton);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Builds a detached tree: no parent is passed and nothing is attached.
     */
    public static PlayerControllerVipOnlyNoticeBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with attachment off and then adds the view itself when asked, so the parent still
     * supplies layout parameters. When attachToParent is true, viewGroup must not be null, since
     * addView is called on it.
     */
    public static PlayerControllerVipOnlyNoticeBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(R.layout.player_controller_vip_only_notice, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }
}
