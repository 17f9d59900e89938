/*
 * Binds the eight views of merge_empty_view inside a container supplied by the caller: two
 * LinearLayout and ImageView pairs, two label TextViews, a ProgressBar and a toast TextView.
 * inflate refuses a null parent, inflates the layout into the parent, and binds the parent itself,
 * so getRoot returns that container. bind finds all eight views in declaration order and throws an
 * exception naming the first one missing, so every field of a returned binding refers to a view
 * that exists.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

/**
 * Every field is final and set once by the private constructor; bind is the only path to an
 * instance.
 */
public final class MergeEmptyViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * imageLayout and largeImageLayout are separate LinearLayouts with separate ImageView and
   * TextView fields, so code showing one set must handle the other set separately.
   */
  @NonNull
  public final LinearLayout imageLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final LinearLayout largeImageLayout;

  @NonNull
  public final ImageView largeImageView;

  @NonNull
  public final TextView largeLabelView;

  /**
   * The ProgressBar is a plain reference; this class sets no visibility or progress, so that state
   * belongs to the callers.
   */
  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final TextView toastView;

  private MergeEmptyViewBinding(@NonNull View rootView, @NonNull LinearLayout imageLayout,
      @NonNull ImageView imageView, @NonNull TextView labelView,
      @NonNull LinearLayout largeImageLayout, @NonNull ImageView largeImageView,
      @NonNull TextView largeLabelView, @NonNull ProgressBar progressView,
      @NonNull TextView toastView) {
    this.rootView = rootView;
    this.imageLayout = imageLayout;
    this.imageView = imageView;
    this.labelView = labelView;
    this.largeImageLayout = largeImageLayout;
    this.largeImageView = largeImageView;
    this.largeLabelView = largeLabelView;
    this.progressView = progressView;
    this.toastView = toastView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MergeEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // Fails fast with the message "parent", because the layout has no root of its own to return
    // without a container.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated views to parent immediately; the binding therefore describes the
    // parent's contents from this point on.
    inflater.inflate(R.layout.merge_empty_view, parent);
    // The parent, not a newly inflated view, becomes the binding's root.
    return bind(parent);
  }

  @NonNull
  public static MergeEmptyViewBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in declaration order; for example, if both progress_view and toast_view are
    // missing, the exception names progress_view.
    missingId: {
      id = R.id.image_layout;
      LinearLayout imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.label_view;
      TextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.large_image_layout;
      LinearLayout largeImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (largeImageLayout == null) {
        break missingId;
      }

      id = R.id.large_image_view;
      ImageView largeImageView = ViewBindings.findChildViewById(rootView, id);
      if (largeImageView == null) {
        break missingId;
      }

      id = R.id.large_label_view;
      TextView largeLabelView = ViewBindings.findChildViewById(rootView, id);
      if (largeLabelView == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.toast_view;
      TextView toastView = ViewBindings.findChildViewById(rootView, id);
      if (toastView == null) {
        break missingId;
      }

      // The root passes through uncast, so any container type is accepted as the root here.
      return new MergeEmptyViewBinding(rootView, imageLayout, imageView, labelView, largeImageLayout,
          largeImageView, largeLabelView, progressView, toastView);
    }
    // The ID left by the failed check is resolved to its resource name to build the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
