/*
 * Holds typed references to the views of the tv_fragment_iap layout: a card with a separator, a
 * description title, six numbered index and text rows, subscription title and price texts, a
 * scroll view and a purchase button with its icon. Either inflate method builds the view tree and
 * passes its root to bind. bind checks 21 child ids one at a time, then casts the root to
 * FrameLayout and builds the object. The first absent id aborts binding with a
 * NullPointerException that names that id, so a returned instance always has every field set.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class TvFragmentIapBinding implements ViewBinding {
    /**
     * The root of the inflated layout, returned by getRoot; bind fills it by casting its argument
     * to FrameLayout.
     */
    private final FrameLayout rootView;

    public final ImageView iapCardContentSeparator;

    public final CardView iapCardView;

    /**
     * The six index views and the six text views are looked up separately, so all twelve ids must
     * exist in the layout for bind to succeed.
     */
    public final TextView iapDescriptionContentIndex1;

    public final TextView iapDescriptionContentIndex2;

    public final TextView iapDescriptionContentIndex3;

    public final TextView iapDescriptionContentIndex4;

    public final TextView iapDescriptionContentIndex5;

    public final TextView iapDescriptionContentIndex6;

    public final TextView iapDescriptionContentText1;

    public final TextView iapDescriptionContentText2;

    public final TextView iapDescriptionContentText3;

    public final TextView iapDescriptionContentText4;

    public final TextView iapDescriptionContentText5;

    public final TextView iapDescriptionContentText6;

    public final TextView iapDescriptionTitle;

    public final ScrollView iapScrollView;

    public final TextView iapSubscriptionLocalPrice;

    public final TextView iapSubscriptionPrice;

    public final TextView iapSubscriptionTitle;

    /**
     * Declared as a TextView, so the layout element with this id must be a TextView or a subclass
     * of it for the cast in bind to pass.
     */
    public final TextView purchaseButton;

    public final ImageView purchaseButtonIcon;

    /**
     * Private; bind calls it only once all 21 lookups are non-null, so no public field can be
     * null.
     */
    private TvFragmentIapBinding(FrameLayout rootView, ImageView iapCardContentSeparator,
            CardView iapCardView, TextView iapDescriptionContentIndex1,
            TextView iapDescriptionContentIndex2, TextView iapDescriptionContentIndex3,
            TextView iapDescriptionContentIndex4, TextView iapDescriptionContentIndex5,
            TextView iapDescriptionContentIndex6, TextView iapDescriptionContentText1,
            TextView iapDescriptionContentText2, TextView iapDescriptionContentText3,
            TextView iapDescriptionContentText4, TextView iapDescriptionContentText5,
            TextView iapDescriptionContentText6, TextView iapDescriptionTitle,
            ScrollView iapScrollView, TextView iapSubscriptionLocalPrice,
            TextView iapSubscriptionPrice, TextView iapSubscriptionTitle, TextView purchaseButton,
            ImageView purchaseButtonIcon) {
        this.rootView = rootView;
        this.iapCardContentSeparator = iapCardContentSeparator;
        this.iapCardView = iapCardView;
        this.iapDescriptionContentIndex1 = iapDescriptionContentIndex1;
        this.iapDescriptionContentIndex2 = iapDescriptionContentIndex2;
        this.iapDescriptionContentIndex3 = iapDescriptionContentIndex3;
        this.iapDescriptionContentIndex4 = iapDescriptionContentIndex4;
        this.iapDescriptionContentIndex5 = iapDescriptionContentIndex5;
        this.iapDescriptionContentIndex6 = iapDescriptionContentIndex6;
        this.iapDescriptionContentText1 = iapDescriptionContentText1;
        this.iapDescriptionContentText2 = iapDescriptionContentText2;
        this.iapDescriptionContentText3 = iapDescriptionContentText3;
        this.iapDescriptionContentText4 = iapDescriptionContentText4;
        this.iapDescriptionContentText5 = iapDescriptionContentText5;
        this.iapDescriptionContentText6 = iapDescriptionContentText6;
        this.iapDescriptionTitle = iapDescriptionTitle;
        this.iapScrollView = iapScrollView;
        this.iapSubscriptionLocalPrice = iapSubscriptionLocalPrice;
        this.iapSubscriptionPrice = iapSubscriptionPrice;
        this.iapSubscriptionTitle = iapSubscriptionTitle;
        this.purchaseButton = purchaseButton;
        this.purchaseButtonIcon = purchaseButtonIcon;
    }

    /**
     * Narrowed to FrameLayout, so callers can use the root as a FrameLayout without a cast of
     * their own.
     */
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment; the caller must add the returned root to a
     * container itself.
     */
    public static TvFragmentIapBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TvFragmentIapBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the layout's own root and not the
        // parent; the explicit addView below then attaches it, which needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.tv_fragment_iap, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view whose subtree holds all required ids, whether it came from inflate or from
     * a layout inflated elsewhere, such as a fragment's view.
     */
    public static TvFragmentIapBinding bind(View rootView) {
        int id;
        // Each step stores the id before looking it up, so after any break the variable names the
        // view that was missing. The checks follow alphabetical id order, so if iap_card_view and
        // purchase_button_icon were both missing, only iap_card_view would be reported.
        missingId: {
            id = R.id.iap_card_content_separator;
            ImageView iapCardContentSeparator = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iapCardContentSeparator == null) {
                break missingId;
            }

            id = R.id.iap_card_view;
            CardView iapCardView = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (iapCardView == null) {
                break missingId;
            }

            // The index views 1 to 6 are all checked before any text view, so a layout missing
            // index_4 and text_1 reports index_4.
            id = R.id.iap_description_content_index_1;
            TextView iapDescriptionContentIndex1 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (iapDescriptionContentIndex1 == null) {
                break missingId;
            }

            id = R.id.iap_description_content_index_2;
            TextView iapDescriptionContentIndex2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (iapDescriptionContentIndex2 == null) {
                break missingId;
            }

            id = R.id.iap_description_content_index_3;
            TextView iapDescriptionContentIndex3 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (iapDescriptionContentIndex3 == null) {
                break missingId;
            }

            id = R.id.iap_description_content_index_4;
            TextView iapDescriptionContentIndex4 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (iapDescriptionContentIndex4 == null) {
                break missingId;
            }

            id = R.id.iap_description_content_index_5;
            TextView iapDescriptionContentIndex5 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (iapDescriptionContentIndex5 == null) {
                break missingId;
            }

            id = R.id.iap_description_content_index_6;
            TextView iapDescriptionContentIndex6 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (iapDescriptionContentIndex6 == null) {
                break missingId;
            }

            // Text views 1 to 6 follow, each with its own id and null check.
            id = R.id.iap_description_content_text_1;
            TextView iapDescriptionContentText1 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (iapDescriptionContentText1 == null) {
                break missingId;
            }

            id = R.id.iap_description_content_text_2;
            TextView iapDescriptionContentText2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (iapDescriptionContentText2 == null) {
                break missingId;
            }

            id = R.id.iap_description_content_text_3;
            TextView iapDescriptionContentText3 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (iapDescriptionContentText3 == null) {
                break missingId;
            }

            id = R.id.iap_description_content_text_4;
            TextView iapDescriptionContentText4 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (iapDescriptionContentText4 == null) {
                break missingId;
            }

            id = R.id.iap_description_content_text_5;
            TextView iapDescriptionContentText5 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (iapDescriptionContentText5 == null) {
                break missingId;
            }

            id = R.id.iap_description_content_text_6;
            TextView iapDescriptionContentText6 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (iapDescriptionContentText6 == null) {
                break missingId;
            }

            id = R.id.iap_description_title;
            TextView iapDescriptionTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (iapDescriptionTitle == null) {
                break missingId;
            }

            id = R.id.iap_scroll_view;
            ScrollView iapScrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
            if (iapScrollView == null) {
                break missingId;
            }

            id = R.id.iap_subscription_local_price;
            TextView iapSubscriptionLocalPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (iapSubscriptionLocalPrice == null) {
                break missingId;
            }

            id = R.id.iap_subscription_price;
            TextView iapSubscriptionPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (iapSubscriptionPrice == null) {
                break missingId;
            }

            id = R.id.iap_subscription_title;
            TextView iapSubscriptionTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (iapSubscriptionTitle == null) {
                break missingId;
            }

            // Cast to TextView; a view of another type under this id would throw
            // ClassCastException here rather than the missing-view error.
            id = R.id.purchase_button;
            TextView purchaseButton = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (purchaseButton == null) {
                break missingId;
            }

            id = R.id.purchase_button_icon;
            ImageView purchaseButtonIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (purchaseButtonIcon == null) {
                break missingId;
            }

            // The root is cast only after every child was found, so a root that is not a
            // FrameLayout throws ClassCastException only when all 21 ids are present.
            return new TvFragmentIapBinding((FrameLayout) rootView, iapCardContentSeparator, iapCardView, iapDescriptionContentIndex1, iapDescriptionContentIndex2, iapDescriptionContentIndex3, iapDescriptionContentIndex4, iapDescriptionContentIndex5, iapDescriptionContentIndex6, iapDescriptionContentText1, iapDescriptionContentText2, iapDescriptionContentText3, iapDescriptionContentText4, iapDescriptionContentText5, iapDescriptionContentText6, iapDescriptionTitle, iapScrollView, iapSubscriptionLocalPrice, iapSubscriptionPrice, iapSubscriptionTitle, purchaseButton, purchaseButtonIcon);
        }
        // This is reached only through a break.
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName returns the package-qualified name, so a missing scroll view produces a
        // message ending in ":id/iap_scroll_view".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
