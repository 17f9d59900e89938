/*
 * Binds the webview layout, a FrameLayout root with a ProgressBar and a WebView, both required.
 * inflate inflates R.layout.webview, attaches it to the parent only on request, and passes the
 * root to bind. bind looks up the progress bar first and then the web view, throwing with the
 * resource name of the first one absent.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class WebviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final WebView webview;

  private WebviewBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar progressView,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.progressView = progressView;
    this.webview = webview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * No parent and no attachment; the caller must add getRoot to a container itself.
   */
  @NonNull
  public static WebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order matters only for the error text: if both views are missing, the exception names
   * progress_view.
   */
  @NonNull
  public static WebviewBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.progress_view;
      ProgressBar progressView = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // Both children were found; the root must be a FrameLayout for this cast to succeed.
      return new WebviewBinding((FrameLayout) rootView, progressView, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
