/*
 * Asks for the next page when a RecyclerView is scrolled near its end. Each scroll compares the
 * item count with the first visible position. Once a load is requested, loading stays true until
 * the item count grows past the last count seen, so one batch triggers only one request. reset()
 * returns to the starting state for a fresh list.
 */
package tw.com.lanvotix.android.animad.util;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class OnScrollListener extends RecyclerView.OnScrollListener {

    private int previousTotal = 0;
    private boolean loading = true;
    private LoadMoreListener listener;

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public OnScrollListener(LoadMoreListener listener) {
        this.listener = listener;
    }

    public void reset() {
        previousTotal = 0;
        loading = true;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (listener == null) return;

        int visibleItemCount = recyclerView.getChildCount();
        int spanCount = 1;
        int firstVisibleItems = 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int totalItemCount = layoutManager.getItemCount();

        if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
            int[] columns = new int[spanCount];
            ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(columns);
            // Staggered grids use only the first column's first visible position.
            firstVisibleItems = columns[0];
        } else if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            firstVisibleItems = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else {
            firstVisibleItems = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }

        if (loading) {
            // While the list is empty the count never goes above 0, so no load is requested.
            if (totalItemCount > previousTotal) {
                loading = false;
            }
            previousTotal = totalItemCount;
        }

        // Example with one span: 20 items with 6 on screen give 14, so a load starts once the
        // first visible position reaches 14.
        if (!loading && (totalItemCount - visibleItemCount) < (firstVisibleItems + spanCount)) {
            listener.onLoadMore();
            loading = true;
        }
    }
}
