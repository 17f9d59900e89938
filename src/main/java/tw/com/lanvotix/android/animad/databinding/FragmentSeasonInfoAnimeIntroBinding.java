/*
 * Binds the anime introduction layout, rooted in a ConstraintLayout, to twelve typed child fields,
 * including a tag view, two images, text labels and a barrier. inflate creates
 * R.layout.fragment_season_info_anime_intro and hands the root to bind, which checks each id in
 * field order and builds the binding only when every child exists. Each reference is final, so a
 * binding always reflects the one view tree it was created from. A missing child raises an
 * exception naming its resource id.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dpizarro.autolabel.library.AutoLabelUI;
import com.google.android.material.imageview.ShapeableImageView;

import tw.com.lanvotix.android.animad.R;

public final class FragmentSeasonInfoAnimeIntroBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * The cast in bind requires the view under anime_tags to be an AutoLabelUI or a subclass of it,
   * or bind fails with a ClassCastException.
   */
  public final AutoLabelUI animeTags;

  public final TextView authorizedAreaLabel;

  public final TextView authorizedAreaTextView;

  /**
   * Plain View with no cast, so any view class is accepted under drag_hint_view.
   */
  public final View dragHintView;

  /**
   * This and imageView sit under distinct ids, image_background_view and image_view, and both must
   * be ShapeableImageView instances.
   */
  public final ShapeableImageView imageBackgroundView;

  public final ShapeableImageView imageView;

  public final Barrier infoBarrier;

  public final TextView productionLabel;

  public final TextView productionTextView;

  /**
   * Declared as a TextView, so the view under reference_button may be a TextView or any subclass,
   * including Button.
   */
  public final TextView referenceButton;

  public final TextView summaryView;

  public final TextView titleView;

  private FragmentSeasonInfoAnimeIntroBinding(ConstraintLayout rootView,
      AutoLabelUI animeTags, TextView authorizedAreaLabel,
      TextView authorizedAreaTextView, View dragHintView,
      ShapeableImageView imageBackgroundView, ShapeableImageView imageView,
      Barrier infoBarrier, TextView productionLabel,
      TextView productionTextView, TextView referenceButton,
      TextView summaryView, TextView titleView) {
    this.rootView = rootView;
    this.animeTags = animeTags;
    this.authorizedAreaLabel = authorizedAreaLabel;
    this.authorizedAreaTextView = authorizedAreaTextView;
    this.dragHintView = dragHintView;
    this.imageBackgroundView = imageBackgroundView;
    this.imageView = imageView;
    this.infoBarrier = infoBarrier;
    this.productionLabel = productionLabel;
    this.productionTextView = productionTextView;
    this.referenceButton = referenceButton;
    this.summaryView = summaryView;
    this.titleView = titleView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentSeasonInfoAnimeIntroBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done through the explicit addView rather than by the inflater, so bind receives
   * the layout root and not parent. parent must be non-null when attachToParent is true.
   */
  public static FragmentSeasonInfoAnimeIntroBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_season_info_anime_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the ConstraintLayout root of this layout. The cast to ConstraintLayout
   * happens only after all twelve lookups succeed.
   */
  public static FragmentSeasonInfoAnimeIntroBinding bind(View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.anime_tags;
      AutoLabelUI animeTags = (AutoLabelUI) ViewBindings.findChildViewById(rootView, id);
      if (animeTags == null) {
        break missingId;
      }

      id = R.id.authorized_area_label;
      TextView authorizedAreaLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (authorizedAreaLabel == null) {
        break missingId;
      }

      id = R.id.authorized_area_text_view;
      TextView authorizedAreaTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (authorizedAreaTextView == null) {
        break missingId;
      }

      id = R.id.drag_hint_view;
      View dragHintView = ViewBindings.findChildViewById(rootView, id);
      if (dragHintView == null) {
        break missingId;
      }

      id = R.id.image_background_view;
      ShapeableImageView imageBackgroundView = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageBackgroundView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ShapeableImageView imageView = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The barrier is a ConstraintLayout helper view, found and null-checked like the other
      // children.
      id = R.id.info_barrier;
      Barrier infoBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (infoBarrier == null) {
        break missingId;
      }

      id = R.id.production_label;
      TextView productionLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (productionLabel == null) {
        break missingId;
      }

      id = R.id.production_text_view;
      TextView productionTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (productionTextView == null) {
        break missingId;
      }

      id = R.id.reference_button;
      TextView referenceButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (referenceButton == null) {
        break missingId;
      }

      id = R.id.summary_view;
      TextView summaryView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (summaryView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Every local here is non-null, because each lookup either succeeded or broke out of the
      // block.
      return new FragmentSeasonInfoAnimeIntroBinding((ConstraintLayout) rootView, animeTags,
          authorizedAreaLabel, authorizedAreaTextView, dragHintView, imageBackgroundView, imageView,
          infoBarrier, productionLabel, productionTextView, referenceButton, summaryView,
          titleView);
    }
    // For example, if anime_tags through info_barrier all resolve but production_label is missing,
    // id equals R.id.production_label when the break runs and the message ends with
    // id/production_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: " + missingId);
  }
}
