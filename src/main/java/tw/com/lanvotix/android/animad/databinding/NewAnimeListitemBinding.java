/*
 * Binds the views of a list item layout to typed fields. The ConstraintLayout root holds a rounded
 * image, title, info and update-day texts, two shadowed tag labels and a favorite button. inflate
 * creates the item detached and optionally adds it to a parent before calling bind. bind looks up
 * each required child by id and throws NullPointerException naming the first one missing. The root
 * also serves as the itemLayout field, so the two refer to one object.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.view.FavoriteButton;
import tw.com.lanvotix.android.animad.view.RoundCornerImageView;
import tw.com.lanvotix.android.animad.view.ShadowedTextView;

public final class NewAnimeListitemBinding implements ViewBinding {
  /**
   * Same object as itemLayout, because bind casts the one root view for both.
   */
  private final ConstraintLayout rootView;

  public final FavoriteButton favoriteButton;

  public final RoundCornerImageView imageView;

  public final TextView infoView;

  /**
   * Refers to the root itself rather than to a nested child.
   */
  public final ConstraintLayout itemLayout;

  public final ShadowedTextView popularTagView;

  public final TextView titleView;

  public final TextView updateDayView;

  public final ShadowedTextView vipOnlyTagView;

  private NewAnimeListitemBinding(ConstraintLayout rootView, FavoriteButton favoriteButton,
      RoundCornerImageView imageView, TextView infoView, ConstraintLayout itemLayout,
      ShadowedTextView popularTagView, TextView titleView, TextView updateDayView,
      ShadowedTextView vipOnlyTagView) {
    this.rootView = rootView;
    this.favoriteButton = favoriteButton;
    this.imageView = imageView;
    this.infoView = infoView;
    this.itemLayout = itemLayout;
    this.popularTagView = popularTagView;
    this.titleView = titleView;
    this.updateDayView = updateDayView;
    this.vipOnlyTagView = vipOnlyTagView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static NewAnimeListitemBinding inflate(LayoutInflater inflater) {
    // Detached inflation: no parent is supplied, so the caller must add the root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  public static NewAnimeListitemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false sizes the root for parent's layout params
    // without adding it. addView below runs only when attachToParent is true, and then parent must
    // not be null.
    View root = inflater.inflate(R.layout.new_anime_listitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NewAnimeListitemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.favorite_button;
      FavoriteButton favoriteButton = ((FavoriteButton) ViewBindings.findChildViewById(rootView, id));
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.image_view;
      RoundCornerImageView imageView = ((RoundCornerImageView) ViewBindings.findChildViewById(rootView, id));
      if (imageView == null) {
        break missingId;
      }

      id = R.id.info_view;
      TextView infoView = ((TextView) ViewBindings.findChildViewById(rootView, id));
      if (infoView == null) {
        break missingId;
      }

      // itemLayout is the root cast to ConstraintLayout, with no lookup or null check, so it
      // cannot be missing. A root of another type throws ClassCastException here, before the
      // remaining lookups run, and id keeps the info view's value.
      ConstraintLayout itemLayout = (ConstraintLayout) rootView;

      id = R.id.popular_tag_view;
      ShadowedTextView popularTagView = ((ShadowedTextView) ViewBindings.findChildViewById(rootView, id));
      if (popularTagView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ((TextView) ViewBindings.findChildViewById(rootView, id));
      if (titleView == null) {
        break missingId;
      }

      id = R.id.update_day_view;
      TextView updateDayView = ((TextView) ViewBindings.findChildViewById(rootView, id));
      if (updateDayView == null) {
        break missingId;
      }

      id = R.id.vip_only_tag_view;
      ShadowedTextView vipOnlyTagView = ((ShadowedTextView) ViewBindings.findChildViewById(rootView, id));
      if (vipOnlyTagView == null) {
        break missingId;
      }

      return new NewAnimeListitemBinding((ConstraintLayout) rootView, favoriteButton, imageView,
          infoView, itemLayout, popularTagView, titleView, updateDayView, vipOnlyTagView);
    }
    // Only a null lookup reaches here. The exception carries the missing view's resource
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
