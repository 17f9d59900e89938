/*
 * Wraps the inflated fragment_bangumi_schedule layout: its root ConstraintLayout plus six required
 * children, one of them a nested AnnounceBinding. Either inflate overload inflates the layout and
 * hands the new view to bind; bind can also be called on a view inflated elsewhere. bind looks up
 * each id in a fixed order and builds the binding only when every lookup succeeds. Otherwise it
 * throws, naming the first id that was missing. All fields are final and set once in the private
 * constructor.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class FragmentBangumiScheduleBinding implements ViewBinding {
  /**
   * Returned by getRoot. The cast in bind means the layout's root element must be a
   * ConstraintLayout, or bind throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Binding for the included announce layout, built by AnnounceBinding.bind on the view found
   * under announce_view, so its inner views are reached through this object rather than a raw
   * View.
   */
  @NonNull
  public final AnnounceBinding announceView;

  @NonNull
  public final RecyclerView dayOfWeekRecyclerView;

  @NonNull
  public final TextView indexTab;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final HorizontalScrollView scheduleHorizontalScrollView;

  @NonNull
  public final TextView scheduleTab;

  private FragmentBangumiScheduleBinding(@NonNull ConstraintLayout rootView,
      @NonNull AnnounceBinding announceView, @NonNull RecyclerView dayOfWeekRecyclerView,
      @NonNull TextView indexTab, @NonNull RecyclerView recyclerView,
      @NonNull HorizontalScrollView scheduleHorizontalScrollView, @NonNull TextView scheduleTab) {
    this.rootView = rootView;
    this.announceView = announceView;
    this.dayOfWeekRecyclerView = dayOfWeekRecyclerView;
    this.indexTab = indexTab;
    this.recyclerView = recyclerView;
    this.scheduleHorizontalScrollView = scheduleHorizontalScrollView;
    this.scheduleTab = scheduleTab;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBangumiScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and no attachment, so the root gets no layout params derived
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBangumiScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the inflater can build layout params for the root, but with attachToRoot
    // false so the returned view is the layout root and not parent. Any attachment is done by hand
    // below, and with attachToParent true the parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_bangumi_schedule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBangumiScheduleBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the id just
    // tried, so the code after the block can name it. For example, if index_tab is absent, the
    // first two lookups succeed, id equals R.id.index_tab at the break, and recycler_view and
    // later ids are never looked up.
    missingId: {
      id = R.id.announce_view;
      View announceView = ViewBindings.findChildViewById(rootView, id);
      if (announceView == null) {
        break missingId;
      }
      AnnounceBinding binding_announceView = AnnounceBinding.bind(announceView);

      id = R.id.day_of_week_recycler_view;
      RecyclerView dayOfWeekRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (dayOfWeekRecyclerView == null) {
        break missingId;
      }

      id = R.id.index_tab;
      TextView indexTab = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (indexTab == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.schedule_horizontal_scroll_view;
      HorizontalScrollView scheduleHorizontalScrollView = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scheduleHorizontalScrollView == null) {
        break missingId;
      }

      id = R.id.schedule_tab;
      TextView scheduleTab = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (scheduleTab == null) {
        break missingId;
      }

      return new FragmentBangumiScheduleBinding((ConstraintLayout) rootView, binding_announceView,
          dayOfWeekRecyclerView, indexTab, recyclerView, scheduleHorizontalScrollView,
          scheduleTab);
    }
    // getResourceName gives the full package:id/entry form, so the message names the exact view
    // that bind could not find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
