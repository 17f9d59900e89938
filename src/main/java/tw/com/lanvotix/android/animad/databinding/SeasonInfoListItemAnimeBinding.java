/*
 * Binds the season_info_list_item_anime layout, whose root is a CardView, to fields for its tags,
 * its authorized-area and production label and text pairs, its two images, its buttons and its
 * title. inflate builds the tree and delegates to bind. bind finds thirteen child ids in a fixed
 * order, reuses the root as cardView, and calls the private constructor only when every lookup has
 * succeeded. A missing child makes bind throw a NullPointerException naming the first id that
 * failed; a root of another type throws ClassCastException.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dpizarro.autolabel.library.AutoLabelUI;
import com.google.android.material.imageview.ShapeableImageView;

import tw.com.lanvotix.android.animad.R;

public final class SeasonInfoListItemAnimeBinding implements ViewBinding {
  /**
   * rootView and cardView hold the same CardView object, because bind passes the root for both.
   */
  private final CardView rootView;

  public final AutoLabelUI animeTags;

  public final TextView authorizedAreaLabelView;

  public final TextView authorizedAreaTextView;

  public final CardView cardView;

  public final ShapeableImageView imageBackgroundView;

  public final ShapeableImageView imageView;

  public final TextView introButton;

  public final TextView productionLabelView;

  public final TextView productionTextView;

  public final ImageView referenceButton;

  /**
   * Declared as a plain View, so the subscribe_button entry may be any view type; its icon and
   * label are bound separately as subscribeButtonIcon and subscribeButtonLabel.
   */
  public final View subscribeButton;

  public final ImageView subscribeButtonIcon;

  public final TextView subscribeButtonLabel;

  public final TextView titleView;

  /**
   * Each argument either came from a lookup that returned non-null or is the root itself.
   */
  private SeasonInfoListItemAnimeBinding(@NonNull CardView rootView,
      @NonNull AutoLabelUI animeTags, @NonNull TextView authorizedAreaLabelView,
      @NonNull TextView authorizedAreaTextView, @NonNull CardView cardView,
      @NonNull ShapeableImageView imageBackgroundView, @NonNull ShapeableImageView imageView,
      @NonNull TextView introButton, @NonNull TextView productionLabelView,
      @NonNull TextView productionTextView, @NonNull ImageView referenceButton,
      @NonNull View subscribeButton, @NonNull ImageView subscribeButtonIcon,
      @NonNull TextView subscribeButtonLabel, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.animeTags = animeTags;
    this.authorizedAreaLabelView = authorizedAreaLabelView;
    this.authorizedAreaTextView = authorizedAreaTextView;
    this.cardView = cardView;
    this.imageBackgroundView = imageBackgroundView;
    this.imageView = imageView;
    this.introButton = introButton;
    this.productionLabelView = productionLabelView;
    this.productionTextView = productionTextView;
    this.referenceButton = referenceButton;
    this.subscribeButton = subscribeButton;
    this.subscribeButtonIcon = subscribeButtonIcon;
    this.subscribeButtonLabel = subscribeButtonLabel;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SeasonInfoListItemAnimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeasonInfoListItemAnimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout parameters but never attaches. addView runs only
    // when attachToParent is true, and a null parent with true throws NullPointerException.
    View root = inflater.inflate(R.layout.season_info_list_item_anime, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeasonInfoListItemAnimeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order decides which id is reported: with both anime_tags and title_view absent,
      // the message names anime_tags, because the break happens before title_view is reached.
      id = R.id.anime_tags;
      AutoLabelUI animeTags = (AutoLabelUI) ViewBindings.findChildViewById(rootView, id);
      if (animeTags == null) {
        break missingId;
      }

      id = R.id.authorized_area_label_view;
      TextView authorizedAreaLabelView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (authorizedAreaLabelView == null) {
        break missingId;
      }

      id = R.id.authorized_area_text_view;
      TextView authorizedAreaTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (authorizedAreaTextView == null) {
        break missingId;
      }

      // The root card itself is also exposed as cardView.
      CardView cardView = (CardView) rootView;

      // The cast above runs only after the first three lookups succeed, so a root of another type
      // that has those children fails there with ClassCastException rather than with the
      // missing-view error.
      id = R.id.image_background_view;
      ShapeableImageView imageBackgroundView =
          (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageBackgroundView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ShapeableImageView imageView = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.intro_button;
      TextView introButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (introButton == null) {
        break missingId;
      }

      id = R.id.production_label_view;
      TextView productionLabelView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (productionLabelView == null) {
        break missingId;
      }

      id = R.id.production_text_view;
      TextView productionTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (productionTextView == null) {
        break missingId;
      }

      id = R.id.reference_button;
      ImageView referenceButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (referenceButton == null) {
        break missingId;
      }

      id = R.id.subscribe_button;
      // No cast is applied, to match the field's plain View type.
      View subscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (subscribeButton == null) {
        break missingId;
      }

      id = R.id.subscribe_button_icon;
      ImageView subscribeButtonIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (subscribeButtonIcon == null) {
        break missingId;
      }

      id = R.id.subscribe_button_label;
      TextView subscribeButtonLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subscribeButtonLabel == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // rootView is cast again here and passed twice, as the root and as cardView, so getRoot and
      // cardView return the same object.
      return new SeasonInfoListItemAnimeBinding((CardView) rootView, animeTags,
          authorizedAreaLabelView, authorizedAreaTextView, cardView, imageBackgroundView, imageView,
          introButton, productionLabelView, productionTextView, referenceButton, subscribeButton,
          subscribeButtonIcon, subscribeButtonLabel, titleView);
    }
    // Reached only through a break. id is the resource of the failed lookup, turned into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
