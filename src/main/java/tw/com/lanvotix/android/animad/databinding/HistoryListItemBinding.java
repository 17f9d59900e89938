/*
 * Binds the views of the history list item layout, whose root is a CardView, to typed fields so
 * callers skip repeated lookups. inflate builds the layout without attaching it, optionally adds
 * it to the parent, and then hands the root to bind. bind looks up each required child by id in a
 * fixed order and builds the binding only when every one is found. The first id that finds nothing
 * is turned into its resource name and reported in a NullPointerException.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import tw.com.lanvotix.android.animad.R;

/**
 * Holds one reference per required view of the item; every field is final and set once by the
 * private constructor, reached only from bind.
 */
public final class HistoryListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView expandHistoryButton;

  @NonNull
  public final RecyclerView expandedHistoryView;

  /**
   * Same object as rootView, because bind casts the root itself instead of looking up a child.
   */
  @NonNull
  public final CardView historyCard;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView infoView;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final ImageView playNextButton;

  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final TextView progressTextView;

  @NonNull
  public final TextView titleView;

  private HistoryListItemBinding(@NonNull CardView rootView,
      @NonNull ImageView expandHistoryButton, @NonNull RecyclerView expandedHistoryView,
      @NonNull CardView historyCard, @NonNull ImageView imageView, @NonNull TextView infoView,
      @NonNull ImageView playButton, @NonNull ImageView playNextButton,
      @NonNull LinearProgressIndicator progressBar, @NonNull TextView progressTextView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.expandHistoryButton = expandHistoryButton;
    this.expandedHistoryView = expandedHistoryView;
    this.historyCard = historyCard;
    this.imageView = imageView;
    this.infoView = infoView;
    this.playButton = playButton;
    this.playNextButton = playNextButton;
    this.progressBar = progressBar;
    this.progressTextView = progressTextView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params are applied to the root, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attach so the returned View is the layout root itself;
    // attaching is done by hand below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.history_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryListItemBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still holds the id that failed, which the
    // code after the block reports.
    int id;
    // Any break leaves this labeled block, skipping the return, and falls through to the exception
    // below.
    missingId: {
      id = R.id.expand_history_button;
      ImageView expandHistoryButton = ViewBindings.findChildViewById(rootView, id);
      if (expandHistoryButton == null) {
        break missingId;
      }

      id = R.id.expanded_history_view;
      RecyclerView expandedHistoryView = ViewBindings.findChildViewById(rootView, id);
      if (expandedHistoryView == null) {
        break missingId;
      }

      // The root is not searched by id; it must itself be a CardView, or the cast throws
      // ClassCastException.
      CardView historyCard = (CardView) rootView;

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.info_view;
      TextView infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.play_next_button;
      ImageView playNextButton = ViewBindings.findChildViewById(rootView, id);
      if (playNextButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      LinearProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_text_view;
      TextView progressTextView = ViewBindings.findChildViewById(rootView, id);
      if (progressTextView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new HistoryListItemBinding((CardView) rootView, expandHistoryButton,
          expandedHistoryView, historyCard, imageView, infoView, playButton, playNextButton,
          progressBar, progressTextView, titleView);
    }
    // Converts the numeric id that failed into its resource name, so the message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
