/*
 * Holds the views of one horizontal anime list entry: a FrameLayout root with an image, title and
 * info texts, a FavoriteButton and six ShadowedTextView tags. bind resolves all ten children in a
 * fixed order and builds the binding only when every one is present; otherwise it reports the
 * first missing id. inflate reads the layout resource and delegates to bind. Fields are final, so
 * the binding keeps the views found when bind ran.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.view.FavoriteButton;
import tw.com.lanvotix.android.animad.view.ShadowedTextView;

public final class HorizontalAnimeListitemBinding implements ViewBinding {

    private final FrameLayout rootView;

    @NonNull public final ShadowedTextView bilingualTagView;

    @NonNull public final ShadowedTextView editionTagView;

    @NonNull public final FavoriteButton favoriteButton;

    @NonNull public final ShapeableImageView imageView;

    @NonNull public final TextView infoView;

    @NonNull public final ShadowedTextView movieTagView;

    @NonNull public final ShadowedTextView popularTagView;

    @NonNull public final ShadowedTextView seriesTagView;

    @NonNull public final TextView titleView;

    @NonNull public final ShadowedTextView vipOnlyTagView;

    /**
     * Six ShadowedTextView parameters and two TextView parameters share types, so bind must pass
     * its arguments in exactly this order. A swap would still compile but would put a tag view on
     * the wrong field.
     */
    private HorizontalAnimeListitemBinding(
            @NonNull FrameLayout rootView,
            @NonNull ShadowedTextView bilingualTagView,
            @NonNull ShadowedTextView editionTagView,
            @NonNull FavoriteButton favoriteButton,
            @NonNull ShapeableImageView imageView,
            @NonNull TextView infoView,
            @NonNull ShadowedTextView movieTagView,
            @NonNull ShadowedTextView popularTagView,
            @NonNull ShadowedTextView seriesTagView,
            @NonNull TextView titleView,
            @NonNull ShadowedTextView vipOnlyTagView) {
        this.rootView = rootView;
        this.bilingualTagView = bilingualTagView;
        this.editionTagView = editionTagView;
        this.favoriteButton = favoriteButton;
        this.imageView = imageView;
        this.infoView = infoView;
        this.movieTagView = movieTagView;
        this.popularTagView = popularTagView;
        this.seriesTagView = seriesTagView;
        this.titleView = titleView;
        this.vipOnlyTagView = vipOnlyTagView;
    }

    /**
     * Lookups run in the same order as the constructor parameters. id is set before each lookup,
     * so a failure reports only the first missing view.
     */
    @NonNull public static HorizontalAnimeListitemBinding bind(@NonNull View rootView_) {
        int id = R.id.bilingual_tag_view;
        ShadowedTextView bilingualTagView = (ShadowedTextView) ViewBindings.findChildViewById(rootView_, id);
        if (bilingualTagView != null) {
            id = R.id.edition_tag_view;
            ShadowedTextView editionTagView = (ShadowedTextView) ViewBindings.findChildViewById(rootView_, id);
            if (editionTagView != null) {
                id = R.id.favorite_button;
                FavoriteButton favoriteButton = (FavoriteButton) ViewBindings.findChildViewById(rootView_, id);
                if (favoriteButton != null) {
                    id = R.id.image_view;
                    ShapeableImageView imageView = (ShapeableImageView) ViewBindings.findChildViewById(rootView_, id);
                    if (imageView != null) {
                        id = R.id.info_view;
                        TextView infoView = (TextView) ViewBindings.findChildViewById(rootView_, id);
                        if (infoView != null) {
                            id = R.id.movie_tag_view;
                            ShadowedTextView movieTagView = (ShadowedTextView) ViewBindings.findChildViewById(rootView_, id);
                            if (movieTagView != null) {
                                id = R.id.popular_tag_view;
                                ShadowedTextView popularTagView = (ShadowedTextView) ViewBindings.findChildViewById(rootView_, id);
                                if (popularTagView != null) {
                                    id = R.id.series_tag_view;
                                    ShadowedTextView seriesTagView = (ShadowedTextView) ViewBindings.findChildViewById(rootView_, id);
                                    if (seriesTagView != null) {
                                        id = R.id.title_view;
                                        TextView titleView = (TextView) ViewBindings.findChildViewById(rootView_, id);
                                        if (titleView != null) {
                                            id = R.id.vip_only_tag_view;
                                            ShadowedTextView vipOnlyTagView = (ShadowedTextView) ViewBindings.findChildViewById(rootView_, id);
                                            if (vipOnlyTagView != null) {
                                                // The root is cast here, after all ten lookups. A
                                                // root that is not a FrameLayout therefore throws
                                                // ClassCastException only once every child has been
                                                // found.
                                                return new HorizontalAnimeListitemBinding(
                                                        (FrameLayout) rootView_,
                                                        bilingualTagView,
                                                        editionTagView,
                                                        favoriteButton,
                                                        imageView,
                                                        infoView,
                                                        movieTagView,
                                                        popularTagView,
                                                        seriesTagView,
                                                        titleView,
                                                        vipOnlyTagView);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full name, for example
        // "tw.com.lanvotix.android.animad:id/vip_only_tag_view" when only the last lookup failed.
        String missingId = rootView_.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    /**
     * Inflates with no parent, so the root's layout attributes get no container to build layout
     * parameters from.
     */
    @NonNull public static HorizontalAnimeListitemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HorizontalAnimeListitemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false stops the inflater from attaching, so bind always receives the inflated root. With
        // attachToParent true, parent must be non-null, since addView dereferences it.
        View rootView = inflater.inflate(R.layout.horizontal_anime_listitem, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
