/*
 * Holds fourteen views of the layout fragment_anime_info, whose root is a ConstraintLayout: two
 * ImageViews, ten TextViews, a Barrier and an AutoLabelUI. inflate builds the tree and hands its
 * root to bind. bind looks up the fourteen ids in alphabetical order, from close_button to
 * tag_view, and throws a NullPointerException naming the first one missing. Every field is final
 * and set once by the private constructor, so a built instance always holds fourteen non-null
 * views plus the root.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dpizarro.autolabel.library.AutoLabelUI;

import tw.com.lanvotix.android.animad.R;

public final class FragmentAnimeInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView directorView;

  @NonNull
  public final ImageView imageView;

  /**
   * A Barrier positions itself along an edge of the views it references and draws nothing, yet it
   * is looked up and held like any other child.
   */
  @NonNull
  public final Barrier infoBarrier;

  @NonNull
  public final TextView infoDirectorLabel;

  @NonNull
  public final TextView infoMakerLabel;

  @NonNull
  public final TextView infoPublisherLabel;

  @NonNull
  public final TextView infoSeasonStartLabel;

  @NonNull
  public final TextView infoTagSeparator;

  @NonNull
  public final TextView makerView;

  @NonNull
  public final TextView publisherView;

  @NonNull
  public final TextView seasonStartView;

  @NonNull
  public final TextView summaryView;

  /**
   * A view of type AutoLabelUI from the com.dpizarro.autolabel library; bind only checks that a
   * view with id tag_view exists below the root.
   */
  @NonNull
  public final AutoLabelUI tagView;

  /**
   * Private, so instances come only from bind after all fourteen lookups succeed.
   */
  private FragmentAnimeInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeButton, @NonNull TextView directorView, @NonNull ImageView imageView,
      @NonNull Barrier infoBarrier, @NonNull TextView infoDirectorLabel,
      @NonNull TextView infoMakerLabel, @NonNull TextView infoPublisherLabel,
      @NonNull TextView infoSeasonStartLabel, @NonNull TextView infoTagSeparator,
      @NonNull TextView makerView, @NonNull TextView publisherView,
      @NonNull TextView seasonStartView, @NonNull TextView summaryView,
      @NonNull AutoLabelUI tagView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.directorView = directorView;
    this.imageView = imageView;
    this.infoBarrier = infoBarrier;
    this.infoDirectorLabel = infoDirectorLabel;
    this.infoMakerLabel = infoMakerLabel;
    this.infoPublisherLabel = infoPublisherLabel;
    this.infoSeasonStartLabel = infoSeasonStartLabel;
    this.infoTagSeparator = infoTagSeparator;
    this.makerView = makerView;
    this.publisherView = publisherView;
    this.seasonStartView = seasonStartView;
    this.summaryView = summaryView;
    this.tagView = tagView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bind received and cast.
    return rootView;
  }

  @NonNull
  public static FragmentAnimeInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root gets no layout params from a container and
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAnimeInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from returning parent instead of the new root; a non-null
    // parent still sets the root's layout params.
    View root = inflater.inflate(R.layout.fragment_anime_info, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and parent must then be non-null or addView
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAnimeInfoBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so on a missing view it names that view.
    int id;
    missingId: {
      id = R.id.close_button;
      // findChildViewById searches the root's descendants, so the view with close_button must sit
      // inside the root, not be the root.
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.director_view;
      TextView directorView = ViewBindings.findChildViewById(rootView, id);
      if (directorView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.info_barrier;
      // Barrier is a ConstraintLayout helper view, so it is found by id like any other child.
      Barrier infoBarrier = ViewBindings.findChildViewById(rootView, id);
      if (infoBarrier == null) {
        break missingId;
      }

      id = R.id.info_director_label;
      TextView infoDirectorLabel = ViewBindings.findChildViewById(rootView, id);
      if (infoDirectorLabel == null) {
        break missingId;
      }

      id = R.id.info_maker_label;
      TextView infoMakerLabel = ViewBindings.findChildViewById(rootView, id);
      if (infoMakerLabel == null) {
        break missingId;
      }

      id = R.id.info_publisher_label;
      TextView infoPublisherLabel = ViewBindings.findChildViewById(rootView, id);
      if (infoPublisherLabel == null) {
        break missingId;
      }

      id = R.id.info_season_start_label;
      TextView infoSeasonStartLabel = ViewBindings.findChildViewById(rootView, id);
      if (infoSeasonStartLabel == null) {
        break missingId;
      }

      id = R.id.info_tag_separator;
      TextView infoTagSeparator = ViewBindings.findChildViewById(rootView, id);
      if (infoTagSeparator == null) {
        break missingId;
      }

      id = R.id.maker_view;
      TextView makerView = ViewBindings.findChildViewById(rootView, id);
      if (makerView == null) {
        break missingId;
      }

      id = R.id.publisher_view;
      TextView publisherView = ViewBindings.findChildViewById(rootView, id);
      if (publisherView == null) {
        break missingId;
      }

      id = R.id.season_start_view;
      TextView seasonStartView = ViewBindings.findChildViewById(rootView, id);
      if (seasonStartView == null) {
        break missingId;
      }

      id = R.id.summary_view;
      TextView summaryView = ViewBindings.findChildViewById(rootView, id);
      if (summaryView == null) {
        break missingId;
      }

      id = R.id.tag_view;
      AutoLabelUI tagView = ViewBindings.findChildViewById(rootView, id);
      if (tagView == null) {
        break missingId;
      }

      // Throws ClassCastException unless rootView is a ConstraintLayout.
      return new FragmentAnimeInfoBinding((ConstraintLayout) rootView, closeButton, directorView,
          imageView, infoBarrier, infoDirectorLabel, infoMakerLabel, infoPublisherLabel,
          infoSeasonStartLabel, infoTagSeparator, makerView, publisherView, seasonStartView,
          summaryView, tagView);
    }
    // Only the first missing id in the order written is reported. If info_barrier and tag_view
    // were both absent, the message would end in id/info_barrier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
