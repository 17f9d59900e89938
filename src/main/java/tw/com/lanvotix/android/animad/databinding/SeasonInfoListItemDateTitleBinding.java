/*
 * Wraps the season info date title list item, a layout made of a single TextView that is both the
 * root and the title field. Both inflate overloads end in bind, so a view inflated here and one
 * bound from an existing hierarchy get the same null check and cast.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import tw.com.lanvotix.android.animad.R;

public final class SeasonInfoListItemDateTitleBinding implements ViewBinding {
  private final TextView rootView;

  public final TextView bangumiPromoteListTitle;

  private SeasonInfoListItemDateTitleBinding(final TextView rootView,
      final TextView bangumiPromoteListTitle) {
    this.rootView = rootView;
    this.bangumiPromoteListTitle = bangumiPromoteListTitle;
  }

  public static SeasonInfoListItemDateTitleBinding bind(final View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    final TextView bangumiPromoteListTitle = (TextView) rootView;
    // getRoot() and bangumiPromoteListTitle return the same TextView, so setting text through
    // either changes the one view.
    return new SeasonInfoListItemDateTitleBinding(bangumiPromoteListTitle, bangumiPromoteListTitle);
  }

  public static SeasonInfoListItemDateTitleBinding inflate(final LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout parameters until
    // the view is added to some container.
    return inflate(inflater, null, false);
  }

  public static SeasonInfoListItemDateTitleBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    View view = inflater.inflate(R.layout.season_info_list_item_date_title, parent, false);
    if (attachToParent) parent.addView(view);
    return bind(view);
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }
}
