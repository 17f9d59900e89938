/*
 * Holds typed references to the views of the fragment_iap layout so callers can reach them without
 * repeated lookups. A caller either inflates the layout through one of the two inflate methods or
 * hands an already inflated tree to bind; both paths end in bind, which finds twenty-one required
 * views by id and only then calls the private constructor. Every public field is therefore
 * non-null once an instance exists, and getRoot returns the FrameLayout at the top of the tree. If
 * any required view is absent, bind throws instead of returning a partial binding.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

/**
 * Instances come only from bind, since the constructor is private. The layout's root must be a
 * FrameLayout, because bind casts it before construction.
 */
public final class FragmentIapBinding implements ViewBinding {
  /**
   * Top of the tree, kept private and exposed through getRoot. It is the same View that was passed
   * to bind, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView iapCardContentSeparator;

  @NonNull
  public final CardView iapCardView;

  /**
   * First of six numbered TextViews filled from the ids iap_description_content_index_1 to _6,
   * with the number in each field name matching the number in its id.
   */
  @NonNull
  public final TextView iapDescriptionContentIndex1;

  @NonNull
  public final TextView iapDescriptionContentIndex2;

  @NonNull
  public final TextView iapDescriptionContentIndex3;

  @NonNull
  public final TextView iapDescriptionContentIndex4;

  @NonNull
  public final TextView iapDescriptionContentIndex5;

  @NonNull
  public final TextView iapDescriptionContentIndex6;

  /**
   * First of six numbered TextViews filled from the ids iap_description_content_text_1 to _6,
   * numbered the same way as the index fields above.
   */
  @NonNull
  public final TextView iapDescriptionContentText1;

  @NonNull
  public final TextView iapDescriptionContentText2;

  @NonNull
  public final TextView iapDescriptionContentText3;

  @NonNull
  public final TextView iapDescriptionContentText4;

  @NonNull
  public final TextView iapDescriptionContentText5;

  @NonNull
  public final TextView iapDescriptionContentText6;

  @NonNull
  public final TextView iapDescriptionTitle;

  @NonNull
  public final ScrollView iapScrollView;

  @NonNull
  public final TextView iapSubscriptionLocalPrice;

  @NonNull
  public final TextView iapSubscriptionPrice;

  @NonNull
  public final TextView iapSubscriptionTitle;

  @NonNull
  public final TextView purchaseButton;

  @NonNull
  public final ImageView purchaseButtonIcon;

  /**
   * Only stores references and does no lookup or check, so its one caller, bind, must pass views
   * it has already confirmed are non-null.
   */
  private FragmentIapBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView iapCardContentSeparator, @NonNull CardView iapCardView,
      @NonNull TextView iapDescriptionContentIndex1, @NonNull TextView iapDescriptionContentIndex2,
      @NonNull TextView iapDescriptionContentIndex3, @NonNull TextView iapDescriptionContentIndex4,
      @NonNull TextView iapDescriptionContentIndex5, @NonNull TextView iapDescriptionContentIndex6,
      @NonNull TextView iapDescriptionContentText1, @NonNull TextView iapDescriptionContentText2,
      @NonNull TextView iapDescriptionContentText3, @NonNull TextView iapDescriptionContentText4,
      @NonNull TextView iapDescriptionContentText5, @NonNull TextView iapDescriptionContentText6,
      @NonNull TextView iapDescriptionTitle, @NonNull ScrollView iapScrollView,
      @NonNull TextView iapSubscriptionLocalPrice, @NonNull TextView iapSubscriptionPrice,
      @NonNull TextView iapSubscriptionTitle, @NonNull TextView purchaseButton,
      @NonNull ImageView purchaseButtonIcon) {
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
   * Meets the ViewBinding contract with a narrower return type, so callers get the FrameLayout
   * without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attaching. LayoutInflater then has no
   * parent to build the root's layout params from, and the caller must place getRoot() in a
   * container itself.
   */
  @NonNull
  public static FragmentIapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so LayoutInflater may use parent only to build the root's
    // layout params; attaching is left to the explicit addView below. parent may be null.
    View root = inflater.inflate(R.layout.fragment_iap, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    // The one-argument inflate never reaches this case.
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any addView, so a layout missing a required id throws here even though the tree
    // was already added to parent.
    return bind(root);
  }

  /**
   * Checks the twenty-one ids in the fixed order below, each through
   * ViewBindings.findChildViewById, which searches inside rootView. The first null stops the
   * search. For example, if both iap_card_view and purchase_button were absent, the report would
   * name iap_card_view, because its lookup comes second and exits before purchase_button is tried.
   */
  @NonNull
  public static FragmentIapBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is reassigned before every lookup so that it still holds the failing id when the block
      // is left by break.
      id = R.id.iap_card_content_separator;
      ImageView iapCardContentSeparator = ViewBindings.findChildViewById(rootView, id);
      if (iapCardContentSeparator == null) {
        break missingId;
      }

      id = R.id.iap_card_view;
      CardView iapCardView = ViewBindings.findChildViewById(rootView, id);
      if (iapCardView == null) {
        break missingId;
      }

      id = R.id.iap_description_content_index_1;
      TextView iapDescriptionContentIndex1 = ViewBindings.findChildViewById(rootView, id);
      if (iapDescriptionContentIndex1 == null) {
        break missingId;
      }

      id = R.id.iap_description_content_index_2;
      TextView iapDescriptionContentIndex2 = ViewBindings.findChildViewById(rootView, id);
      if (iapDescriptionContentIndex2 == null) {
        break missingId;
      }

      id = R.id.iap_description_content_index_3;
      TextView iapDescriptionContentIndex3 = ViewBindings.findChildViewById(rootView, id);
      if (iapDescriptionContentIndex3 == null) {
        break missingId;
      }

      id = R.id.iap_description_content_index_4;
      TextView iapDescriptionContentIndex4 = ViewBindings.findChildViewById(rootView, id);
      if (iapDescriptionContentIndex4 == null) {
        break missingId;
      }

      id = R.id.iap_description_content_index_5;
      TextView iapDescriptionContentIndex5 = ViewBindings.findChildViewById(rootView, id);
      if (iapDescriptionContentIndex5 == null) {
        break missingId;
      }

      id = R.id.iap_description_content_index_6;
      TextView iapDescriptionContentIndex6 = ViewBindings.findChildViewById(rootView, id);
      if (iapDescriptionContentIndex6 == null) {
        break missingId;
      }

      id = R.id.iap_description_content_text_1;
      TextView iapDescriptionContentText1 = ViewBindings.findChildViewById(rootView, id);
      if (iapDescriptionContentText1 == null) {
        break missingId;
      }

      id = R.id.iap_description_content_text_2;
      TextView iapDescriptionContentText2 = ViewBindings.findChildViewById(rootView, id);
      if (iapDescriptionContentText2 == null) {
        break missingId;
      }

      id = R.id.iap_description_content_text_3;
      TextView iapDescriptionContentText3 = ViewBindings.findChildViewById(rootView, id);
      if (iapDescriptionContentText3 == null) {
        break missingId;
      }

      id = R.id.iap_description_content_text_4;
      TextView iapDescriptionContentText4 = ViewBindings.findChildViewById(rootView, id);
      if (iapDescriptionContentText4 == null) {
        break missingId;
      }

      id = R.id.iap_description_content_text_5;
      TextView iapDescriptionContentText5 = ViewBindings.findChildViewById(rootView, id);
      if (iapDescriptionContentText5 == null) {
        break missingId;
      }

      id = R.id.iap_description_content_text_6;
      TextView iapDescriptionContentText6 = ViewBindings.findChildViewById(rootView, id);
      if (iapDescriptionContentText6 == null) {
        break missingId;
      }

      id = R.id.iap_description_title;
      TextView iapDescriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (iapDescriptionTitle == null) {
        break missingId;
      }

      id = R.id.iap_scroll_view;
      ScrollView iapScrollView = ViewBindings.findChildViewById(rootView, id);
      if (iapScrollView == null) {
        break missingId;
      }

      id = R.id.iap_subscription_local_price;
      TextView iapSubscriptionLocalPrice = ViewBindings.findChildViewById(rootView, id);
      if (iapSubscriptionLocalPrice == null) {
        break missingId;
      }

      id = R.id.iap_subscription_price;
      TextView iapSubscriptionPrice = ViewBindings.findChildViewById(rootView, id);
      if (iapSubscriptionPrice == null) {
        break missingId;
      }

      id = R.id.iap_subscription_title;
      TextView iapSubscriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (iapSubscriptionTitle == null) {
        break missingId;
      }

      id = R.id.purchase_button;
      TextView purchaseButton = ViewBindings.findChildViewById(rootView, id);
      if (purchaseButton == null) {
        break missingId;
      }

      id = R.id.purchase_button_icon;
      ImageView purchaseButtonIcon = ViewBindings.findChildViewById(rootView, id);
      if (purchaseButtonIcon == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups succeeded. The cast runs only now, so a root that
      // is not a FrameLayout throws ClassCastException, not the missing-view report.
      return new FragmentIapBinding((FrameLayout) rootView, iapCardContentSeparator, iapCardView,
          iapDescriptionContentIndex1, iapDescriptionContentIndex2, iapDescriptionContentIndex3,
          iapDescriptionContentIndex4, iapDescriptionContentIndex5, iapDescriptionContentIndex6,
          iapDescriptionContentText1, iapDescriptionContentText2, iapDescriptionContentText3,
          iapDescriptionContentText4, iapDescriptionContentText5, iapDescriptionContentText6,
          iapDescriptionTitle, iapScrollView, iapSubscriptionLocalPrice, iapSubscriptionPrice,
          iapSubscriptionTitle, purchaseButton, purchaseButtonIcon);
    }
    // getResourceName turns the numeric id into its full package, type and entry name, so the
    // message names the layout id rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, keeps the @NonNull return true: callers never
    // receive a binding with missing views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
