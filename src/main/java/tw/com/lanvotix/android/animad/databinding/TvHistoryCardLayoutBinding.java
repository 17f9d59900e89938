/*
 * Binds tv_history_card_layout, whose views are inflated straight into a parent that the caller
 * supplies. That parent then serves as the binding's root. inflate adds the layout's views to
 * parent and gives parent to bind, which searches for six children by id in a fixed order. bind
 * builds an instance only when all six are found. The first missing id ends the search and is
 * named in a NullPointerException.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class TvHistoryCardLayoutBinding implements ViewBinding {
  /**
   * Holds whatever view bind received, usually the parent from inflate. It is kept as plain View,
   * so no cast can fail.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ConstraintLayout infoField;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressTextView;

  @NonNull
  public final TextView titleText;

  private TvHistoryCardLayoutBinding(@NonNull View rootView, @NonNull TextView contentText,
      @NonNull ImageView coverImage, @NonNull ConstraintLayout infoField,
      @NonNull ProgressBar progressBar, @NonNull TextView progressTextView,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.contentText = contentText;
    this.coverImage = coverImage;
    this.infoField = infoField;
    this.progressBar = progressBar;
    this.progressTextView = progressTextView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is only an overload that takes a parent, because the layout's views are placed into
   * parent rather than returned under a root of their own.
   */
  @NonNull
  public static TvHistoryCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails early with the name of the argument instead of somewhere inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    // With a non-null parent this overload attaches, so the views end up inside parent. The return
    // value is ignored, and parent itself is what gets bound.
    inflater.inflate(R.layout.tv_history_card_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static TvHistoryCardLayoutBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still set in "id".
    int id;
    // Lookups run beneath parent. If parent already held a view carrying one of these ids, that
    // view may be found in place of the new one.
    missingId: {
      id = R.id.content_text;
      TextView contentText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView coverImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.info_field;
      ConstraintLayout infoField = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (infoField == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_text_view;
      TextView progressTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (progressTextView == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // rootView passes through uncast, so unlike layouts with a typed root, this path has no
      // ClassCastException.
      return new TvHistoryCardLayoutBinding(rootView, contentText, coverImage, infoField,
          progressBar, progressTextView, titleText);
    }
    // For example, a missing progress_bar leaves R.id.progress_bar in id, and the message names
    // it. progress_text_view and title_text are then not searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
