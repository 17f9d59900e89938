/*
 * Binds the TV anime card layout. Its views are inflated straight into a parent supplied by the
 * caller, and that parent becomes the binding root. inflate attaches the layout's views to the
 * parent and then calls bind on it. bind finds eleven children by id: the cover and extra badge
 * images, the title and content text, an info field, and six TVShadowedTextView tags. Lookups stop
 * at the first id that is absent and throw a NullPointerException naming it. There is no inflate
 * overload that takes no parent.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.tv.util.TVShadowedTextView;

public final class TvAnimeCardLayoutBinding implements ViewBinding {
  /**
   * After inflate, this is the parent that was passed in. bind accepts any View here and never
   * casts it.
   */
  private final View rootView;

  public final TVShadowedTextView bilingualTagView;

  public final TextView contentText;

  public final ImageView coverImage;

  public final TVShadowedTextView editionTagView;

  public final ImageView extraBadge;

  /**
   * Kept as a plain View with no cast in bind, so any widget type under info_field is accepted.
   */
  public final View infoField;

  public final TVShadowedTextView movieTagView;

  public final TVShadowedTextView popularTagView;

  public final TVShadowedTextView seriesTagView;

  public final TextView titleText;

  public final TVShadowedTextView vipOnlyView;

  private TvAnimeCardLayoutBinding(final View rootView,
      final TVShadowedTextView bilingualTagView, final TextView contentText,
      final ImageView coverImage, final TVShadowedTextView editionTagView,
      final ImageView extraBadge, final View infoField,
      final TVShadowedTextView movieTagView, final TVShadowedTextView popularTagView,
      final TVShadowedTextView seriesTagView, final TextView titleText,
      final TVShadowedTextView vipOnlyView) {
    this.rootView = rootView;
    this.bilingualTagView = bilingualTagView;
    this.contentText = contentText;
    this.coverImage = coverImage;
    this.editionTagView = editionTagView;
    this.extraBadge = extraBadge;
    this.infoField = infoField;
    this.movieTagView = movieTagView;
    this.popularTagView = popularTagView;
    this.seriesTagView = seriesTagView;
    this.titleText = titleText;
    this.vipOnlyView = vipOnlyView;
  }

  /**
   * Unlike the other bind methods here, this one never casts the root, so only the children's
   * types are checked. If bilingual_tag_view is present and content_text is absent, the exception
   * names content_text and the remaining nine ids are not looked up.
   */
  public static TvAnimeCardLayoutBinding bind(final View rootView) {
    // id holds the first required view that could not be found, for the error message.
    int id;
    missingId: {
      id = R.id.bilingual_tag_view;
      final TVShadowedTextView bilingualTagView = (TVShadowedTextView) ViewBindings.findChildViewById(rootView, id);
      if (bilingualTagView == null) break missingId;

      id = R.id.content_text;
      final TextView contentText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) break missingId;

      id = R.id.cover_image;
      final ImageView coverImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) break missingId;

      id = R.id.edition_tag_view;
      final TVShadowedTextView editionTagView = (TVShadowedTextView) ViewBindings.findChildViewById(rootView, id);
      if (editionTagView == null) break missingId;

      id = R.id.extra_badge;
      final ImageView extraBadge = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (extraBadge == null) break missingId;

      id = R.id.info_field;
      final View infoField = ViewBindings.findChildViewById(rootView, id);
      if (infoField == null) break missingId;

      id = R.id.movie_tag_view;
      final TVShadowedTextView movieTagView = (TVShadowedTextView) ViewBindings.findChildViewById(rootView, id);
      if (movieTagView == null) break missingId;

      id = R.id.popular_tag_view;
      final TVShadowedTextView popularTagView = (TVShadowedTextView) ViewBindings.findChildViewById(rootView, id);
      if (popularTagView == null) break missingId;

      id = R.id.series_tag_view;
      final TVShadowedTextView seriesTagView = (TVShadowedTextView) ViewBindings.findChildViewById(rootView, id);
      if (seriesTagView == null) break missingId;

      id = R.id.title_text;
      final TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) break missingId;

      id = R.id.vip_only_view;
      final TVShadowedTextView vipOnlyView = (TVShadowedTextView) ViewBindings.findChildViewById(rootView, id);
      if (vipOnlyView == null) break missingId;

      return new TvAnimeCardLayoutBinding(rootView, bilingualTagView, contentText, coverImage,
          editionTagView, extraBadge, infoField, movieTagView, popularTagView, seriesTagView,
          titleText, vipOnlyView);
    }
    throw new NullPointerException("Missing required view with ID: "
        .concat(rootView.getResources().getResourceName(id)));
  }

  public static TvAnimeCardLayoutBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent) {
    // A null parent throws NullPointerException("parent") before any
    // inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null parent attaches the inflated views to parent.
    // getRoot() therefore returns parent, and each call adds another set of the layout's views to
    // it.
    inflater.inflate(R.layout.tv_anime_card_layout, parent);
    return bind(parent);
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
