/*
 * Collects the views of the danmaku keyword filter screen into one object: an enable switch, a
 * keyword text field and add button, several labels, a keyword list and an empty-state view.
 * inflate loads the layout resource, attaches it to a parent if asked, and calls bind. bind
 * resolves each child by id in field order and either builds the object or throws, naming the
 * first missing id. Unlike the two editor bindings, no public field refers to the root; it is
 * reached only through getRoot.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.util.EmptyView;

public final class PlayerDanmakuFilterLayoutBinding implements ViewBinding {
  /**
   * Root of the tree. bind casts the supplied view to ConstraintLayout only after all lookups have
   * passed, so a missing child is reported before a wrong root type would be.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton danmakuFilterAddButton;

  @NonNull
  public final SwitchCompat danmakuFilterEnableSwitch;

  @NonNull
  public final TextView danmakuFilterKeywordCountVipLabel;

  @NonNull
  public final EditText danmakuFilterKeywordEdittext;

  @NonNull
  public final TextView danmakuFilterKeywordsCount;

  @NonNull
  public final TextView danmakuFilterKeywordsDescription;

  @NonNull
  public final RecyclerView danmakuFilterKeywordsRecyclerView;

  @NonNull
  public final TextView danmakuFilterKeywordsTitle;

  /**
   * Typed as the app's EmptyView, so if the view under empty_view is of another class, the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final EmptyView emptyView;

  /**
   * Typed as TextView, so bind requires the view under separate_line to be a TextView or a
   * subclass of it.
   */
  @NonNull
  public final TextView separateLine;

  private PlayerDanmakuFilterLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton danmakuFilterAddButton,
      @NonNull SwitchCompat danmakuFilterEnableSwitch,
      @NonNull TextView danmakuFilterKeywordCountVipLabel,
      @NonNull EditText danmakuFilterKeywordEdittext, @NonNull TextView danmakuFilterKeywordsCount,
      @NonNull TextView danmakuFilterKeywordsDescription,
      @NonNull RecyclerView danmakuFilterKeywordsRecyclerView,
      @NonNull TextView danmakuFilterKeywordsTitle, @NonNull EmptyView emptyView,
      @NonNull TextView separateLine) {
    this.rootView = rootView;
    this.danmakuFilterAddButton = danmakuFilterAddButton;
    this.danmakuFilterEnableSwitch = danmakuFilterEnableSwitch;
    this.danmakuFilterKeywordCountVipLabel = danmakuFilterKeywordCountVipLabel;
    this.danmakuFilterKeywordEdittext = danmakuFilterKeywordEdittext;
    this.danmakuFilterKeywordsCount = danmakuFilterKeywordsCount;
    this.danmakuFilterKeywordsDescription = danmakuFilterKeywordsDescription;
    this.danmakuFilterKeywordsRecyclerView = danmakuFilterKeywordsRecyclerView;
    this.danmakuFilterKeywordsTitle = danmakuFilterKeywordsTitle;
    this.emptyView = emptyView;
    this.separateLine = separateLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerDanmakuFilterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerDanmakuFilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; attachment goes through addView when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.player_danmaku_filter_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up ten children below rootView; a null from any lookup ends the block with id naming
   * that child.
   */
  @NonNull
  public static PlayerDanmakuFilterLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.danmaku_filter_add_button;
      ImageButton danmakuFilterAddButton = ViewBindings.findChildViewById(rootView, id);
      if (danmakuFilterAddButton == null) {
        break missingId;
      }

      id = R.id.danmaku_filter_enable_switch;
      SwitchCompat danmakuFilterEnableSwitch = ViewBindings.findChildViewById(rootView, id);
      if (danmakuFilterEnableSwitch == null) {
        break missingId;
      }

      id = R.id.danmaku_filter_keyword_count_vip_label;
      TextView danmakuFilterKeywordCountVipLabel = ViewBindings.findChildViewById(rootView, id);
      if (danmakuFilterKeywordCountVipLabel == null) {
        break missingId;
      }

      id = R.id.danmaku_filter_keyword_edittext;
      EditText danmakuFilterKeywordEdittext = ViewBindings.findChildViewById(rootView, id);
      if (danmakuFilterKeywordEdittext == null) {
        break missingId;
      }

      id = R.id.danmaku_filter_keywords_count;
      TextView danmakuFilterKeywordsCount = ViewBindings.findChildViewById(rootView, id);
      if (danmakuFilterKeywordsCount == null) {
        break missingId;
      }

      id = R.id.danmaku_filter_keywords_description;
      TextView danmakuFilterKeywordsDescription = ViewBindings.findChildViewById(rootView, id);
      if (danmakuFilterKeywordsDescription == null) {
        break missingId;
      }

      id = R.id.danmaku_filter_keywords_recycler_view;
      // Checked after the description label and before the title label, so if both this list and
      // the title were missing, the error would name the list.
      RecyclerView danmakuFilterKeywordsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (danmakuFilterKeywordsRecyclerView == null) {
        break missingId;
      }

      id = R.id.danmaku_filter_keywords_title;
      TextView danmakuFilterKeywordsTitle = ViewBindings.findChildViewById(rootView, id);
      if (danmakuFilterKeywordsTitle == null) {
        break missingId;
      }

      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.separate_line;
      TextView separateLine = ViewBindings.findChildViewById(rootView, id);
      if (separateLine == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the cast here throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new PlayerDanmakuFilterLayoutBinding((ConstraintLayout) rootView,
          danmakuFilterAddButton, danmakuFilterEnableSwitch, danmakuFilterKeywordCountVipLabel,
          danmakuFilterKeywordEdittext, danmakuFilterKeywordsCount,
          danmakuFilterKeywordsDescription, danmakuFilterKeywordsRecyclerView,
          danmakuFilterKeywordsTitle, emptyView, separateLine);
    }
    // Only a break reaches here, so id is the one that failed; for example, a missing empty_view
    // gives a message ending in that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
