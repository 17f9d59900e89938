/*
 * Click listener shared by rows of three lists: on click it casts the stored holder to the row
 * type that matches kind and passes along the clicked view.
 */
package tw.com.lanvotix.android.animad;

import android.view.View;

import androidx.recyclerview.widget.p0;

public final class HolderClickDispatcher implements View.OnClickListener {
    public final p0 holder;
    public final int kind;

    public HolderClickDispatcher(p0 holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    public final void onClick(View view) {
        // Kind 0 is a schedule list row, 1 a category search tag row and anything else a search
        // overlay tag row; a holder of any other type makes the cast throw ClassCastException.
        switch (kind) {
            case 0:
                    ((BangumiScheduleFragment.BangumiScheduleAdapter.BangumiListAdapter.BangumiListViewHolder) holder).onItemClick(view);
                break;
            case 1:
                CategorySearchFragment.SearchCategoryListAdapter.SearchTagViewHolder.onItemClick((CategorySearchFragment.SearchCategoryListAdapter.SearchTagViewHolder) holder, view);
                break;
            default:
                SearchOverlayFragment.SearchTagListAdapter.SearchTagViewHolder.bridgeItemClick((SearchOverlayFragment.SearchTagListAdapter.SearchTagViewHolder) holder, view);
        }
    }
}
