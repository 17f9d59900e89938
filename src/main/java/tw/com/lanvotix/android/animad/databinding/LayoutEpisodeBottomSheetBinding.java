/*
 * Binds R.layout.layout_episode_bottom_sheet: bind finds a drag hint View and a
 * PortraitEpisodeView by ID and keeps them, with the root ConstraintLayout, for callers.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.player.portrait.PortraitEpisodeView;

/**
 * 劇集列表畫面。
 */
public final class LayoutEpisodeBottomSheetBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  @NonNull
  public final View dragHintView;

  /**
   * Non-null in any instance, because bind throws before construction if this lookup fails.
   */
  @NonNull
  public final PortraitEpisodeView episodeView;

  private LayoutEpisodeBottomSheetBinding(ConstraintLayout rootView, @NonNull View dragHintView,
      @NonNull PortraitEpisodeView episodeView) {
    this.rootView = rootView;
    this.dragHintView = dragHintView;
    this.episodeView = episodeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEpisodeBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEpisodeBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached; the addView below needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_episode_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEpisodeBottomSheetBinding bind(@NonNull View rootView) {
    // Each lookup jumps to the error report below when its view is missing.
    int id;
    missingId: {
      // Checked first, so if both views are missing only drag_hint_view is reported.
      id = R.id.drag_hint_view;
      View dragHintView = ViewBindings.findChildViewById(rootView, id);
      if (dragHintView == null) {
        break missingId;
      }

      id = R.id.episode_view;
      // A view with this ID of another type makes the cast throw ClassCastException instead of
      // taking the break.
      PortraitEpisodeView episodeView = (PortraitEpisodeView) ViewBindings.findChildViewById(rootView, id);
      if (episodeView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new LayoutEpisodeBottomSheetBinding((ConstraintLayout) rootView, dragHintView,
          episodeView);
    }
    throw new NullPointerException("Missing required view with ID: "
        + rootView.getResources().getResourceName(id));
  }
}
