/*
 * Lets one click listener class serve two view holders: the type given at construction decides
 * whether a click goes to the bangumi schedule holder or to the category search tag holder. The
 * clicked view is passed along in both cases.
 */
package tw.com.lanvotix.android.animad.tv.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class HolderClickListener implements View.OnClickListener {
    public final int type;
    public final RecyclerView.ViewHolder holder;

    public HolderClickListener(RecyclerView.ViewHolder holder, int type) {
       this.type = type;
       this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        int type = this.type;
        RecyclerView.ViewHolder holder = this.holder;
        // Type 0 expects a BangumiViewHolder and any other value a TvSearchTagViewHolder, so a
        // holder of the other kind fails the cast.
        switch (type) {
            case 0:
                TVBangumiScheduleFragment.BangumiViewHolder
                    .onItemClick((TVBangumiScheduleFragment.BangumiViewHolder) holder,
                                 v);
                break;
            default:
                TVCategorySearchFragment.TvSearchCategoryListAdapter.TvSearchTagViewHolder
                    .onItemClicked((TVCategorySearchFragment.TvSearchCategoryListAdapter.TvSearchTagViewHolder) holder,
                                   v);
                break;
        }
    }


}
