/*
 * Adds a fixed gap around RecyclerView items so that the space between items equals the space at
 * the edges. In VERTICAL mode each item gets the gap on the left, right and top, and only the last
 * item also gets one at the bottom. In GRID mode each item gets left and top gaps, and only the
 * last column and one row also get right and bottom gaps, so neighbouring items never double the
 * gap. Any other mode leaves all offsets at zero.
 */
package tw.com.lanvotix.android.animad.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class EqualSpaceItemDecoration extends RecyclerView.ItemDecoration {

    public static final int VERTICAL = 0;
    public static final int GRID = 1;

    private final int space;
    private int displayMode;

    public EqualSpaceItemDecoration(int space, int displayMode) {
        this.space = space;
        this.displayMode = displayMode;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
        int position = recyclerView.getChildAdapterPosition(view);
        int lastPosition = state.getItemCount() - 1;
        int spanSize = 0;
        int spanCount = 0;
        int spanIndex = 0;

        switch (displayMode) {
            case GRID:
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                if (layoutManager instanceof StaggeredGridLayoutManager) {
                    spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
                    spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                } else {
                    // GRID mode needs a grid layout manager; any manager other than these two
                    // fails this cast.
                    spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
                    spanIndex = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                }

                // Example: 10 items in 2 spans give lastPosition 9 and spanSize (9 + 2) / 2 = 5.
                // Positions 8 and 9 fall in row 4 and get the bottom gap.
                spanSize = (lastPosition + 2) / spanCount;

                outRect.left = space;
                outRect.right = (spanIndex == spanCount - 1) ? space : 0;
                outRect.top = space;
                // The row is position / spanCount, which assumes each item takes one span.
                outRect.bottom = (position / spanCount == spanSize - 1) ? space : 0;
                break;
            case VERTICAL:
                outRect.left = space;
                outRect.right = space;
                outRect.top = space;
                outRect.bottom = (position == lastPosition) ? space : 0;
                break;
            default:
                break;
        }
    }
}
