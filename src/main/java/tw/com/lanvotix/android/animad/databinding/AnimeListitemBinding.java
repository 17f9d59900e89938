/*
 * Binds one anime list item card: the CardView root, an image, title, info and score text, a
 * favorite button and a set of tag views, all resolved once so list code can update them through
 * fields. inflate inflates without attaching, adds the root to parent only when asked, and calls
 * bind. bind looks up each child id in a fixed order inside a labeled block and throws on the
 * first miss, naming that id.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.view.FavoriteButton;
import tw.com.lanvotix.android.animad.view.ShadowedTextView;

/**
 * Constructed only through bind; the private rootView and the public cardView field end up holding
 * the same object.
 */
public final class AnimeListitemBinding implements ViewBinding {
  private final CardView rootView;

  public final ShadowedTextView bilingualTagView;

  /**
   * Not a looked-up child: bind fills this with the root itself, so it is the same view that
   * getRoot returns.
   */
  public final CardView cardView;

  public final ShadowedTextView editionTagView;

  public final FavoriteButton favoriteButton;

  public final ImageView imageView;

  public final TextView infoView;

  public final ShadowedTextView movieTagView;

  public final ImageView newArrivalTagView;

  public final ShadowedTextView popularTagView;

  public final TextView scoreView;

  public final ShadowedTextView seriesTagView;

  public final TextView titleView;

  public final ShadowedTextView vipOnlyTagView;

  private AnimeListitemBinding(CardView rootView,
      ShadowedTextView bilingualTagView, CardView cardView,
      ShadowedTextView editionTagView, FavoriteButton favoriteButton,
      ImageView imageView, TextView infoView,
      ShadowedTextView movieTagView, ImageView newArrivalTagView,
      ShadowedTextView popularTagView, TextView scoreView,
      ShadowedTextView seriesTagView, TextView titleView,
      ShadowedTextView vipOnlyTagView) {
    this.rootView = rootView;
    this.bilingualTagView = bilingualTagView;
    this.cardView = cardView;
    this.editionTagView = editionTagView;
    this.favoriteButton = favoriteButton;
    this.imageView = imageView;
    this.infoView = infoView;
    this.movieTagView = movieTagView;
    this.newArrivalTagView = newArrivalTagView;
    this.popularTagView = popularTagView;
    this.scoreView = scoreView;
    this.seriesTagView = seriesTagView;
    this.titleView = titleView;
    this.vipOnlyTagView = vipOnlyTagView;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  public static AnimeListitemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * For list rows, passing the list as parent with attachToParent false gives the card the
   * parent's LayoutParams without adding it, leaving the attach to the list.
   */
  public static AnimeListitemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.anime_listitem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a CardView. The first child id that cannot be found is named in the
   * NullPointerException thrown.
   */
  public static AnimeListitemBinding bind(View rootView) {
    // Every required child is looked up in turn; the first missing id is reported.
    int id;
    // If bilingual_tag_view is missing, the block exits before rootView is ever cast, so the
    // NullPointerException wins even when rootView is not a CardView.
    missingId: {
      id = R.id.bilingual_tag_view;
      ShadowedTextView bilingualTagView = (ShadowedTextView) ViewBindings.findChildViewById(rootView, id);
      if (bilingualTagView == null) {
        break missingId;
      }

      // The cast sits after the first lookup, so a non-CardView root that does contain
      // bilingual_tag_view throws ClassCastException here, before the later ids are checked.
      CardView cardView = (CardView) rootView;

      id = R.id.edition_tag_view;
      ShadowedTextView editionTagView = (ShadowedTextView) ViewBindings.findChildViewById(rootView, id);
      if (editionTagView == null) {
        break missingId;
      }

      id = R.id.favorite_button;
      FavoriteButton favoriteButton = (FavoriteButton) ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      // Example: a row lacking image_view passes the bilingual, edition and favorite checks,
      // breaks here with id set to R.id.image_view, and the exception names
      // tw.com.lanvotix.android.animad:id/image_view.
      id = R.id.image_view;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.info_view;
      TextView infoView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }

      id = R.id.movie_tag_view;
      ShadowedTextView movieTagView = (ShadowedTextView) ViewBindings.findChildViewById(rootView, id);
      if (movieTagView == null) {
        break missingId;
      }

      id = R.id.new_arrival_tag_view;
      ImageView newArrivalTagView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (newArrivalTagView == null) {
        break missingId;
      }

      id = R.id.popular_tag_view;
      ShadowedTextView popularTagView = (ShadowedTextView) ViewBindings.findChildViewById(rootView, id);
      if (popularTagView == null) {
        break missingId;
      }

      id = R.id.score_view;
      TextView scoreView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (scoreView == null) {
        break missingId;
      }

      id = R.id.series_tag_view;
      ShadowedTextView seriesTagView = (ShadowedTextView) ViewBindings.findChildViewById(rootView, id);
      if (seriesTagView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.vip_only_tag_view;
      ShadowedTextView vipOnlyTagView = (ShadowedTextView) ViewBindings.findChildViewById(rootView, id);
      if (vipOnlyTagView == null) {
        break missingId;
      }

      // rootView is cast a second time here; it is the same object already stored in cardView, so
      // both fields refer to one view.
      return new AnimeListitemBinding((CardView) rootView, bilingualTagView, cardView,
          editionTagView, favoriteButton, imageView, infoView, movieTagView, newArrivalTagView,
          popularTagView, scoreView, seriesTagView, titleView, vipOnlyTagView);
    }
    // id holds the last id tried, which is the one that was missing; the name is resolved through
    // rootView's resources.
    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
