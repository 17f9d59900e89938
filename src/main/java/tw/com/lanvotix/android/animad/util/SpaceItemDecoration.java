/*
 * Adds space around RecyclerView items. mode is either ALL, which pads all four sides of every
 * item, or an OR of the FIRST, LAST and EACH bit flags, which pad along the list's direction.
 */
package tw.com.lanvotix.android.animad.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public static final int ALL = 0;
    public static final int FIRST = 1;
    public static final int LAST = 4;
    /**
     * The flags combine with OR; for example, FIRST | LAST pads only the two outer ends of the
     * list.
     */
    public static final int EACH = 8;

    private final int space;
    private final int mode;

    public SpaceItemDecoration(int space) {
        this(space, ALL);
    }

    public SpaceItemDecoration(int space, int mode) {
        this.space = space;
        this.mode = mode;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mode == ALL) {
            outRect.set(space, space, space, space);
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        boolean linear = layoutManager instanceof LinearLayoutManager;
        // Only a LinearLayoutManager can count as horizontal; any other manager is treated as
        // vertical for FIRST and LAST.
        boolean horizontal = linear && ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL;
        if ((mode & FIRST) != 0 && position == 0) {
            if (horizontal) outRect.left = space; else outRect.top = space;
        }
        // The last position is itemCount - 1, so with 10 items position 9 gets the end padding.
        if ((mode & LAST) != 0 && position == state.getItemCount() - 1) {
            if (horizontal) outRect.right = space; else outRect.bottom = space;
        }
        if ((mode & EACH) != 0) {
            // Horizontal lists get right padding, vertical linear lists get bottom padding, and
            // managers that are not linear get both.
            if (horizontal || !linear) outRect.right = space;
            if (!horizontal) outRect.bottom = space;
        }
    }
}
