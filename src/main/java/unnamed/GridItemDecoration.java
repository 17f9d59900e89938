/*
 * RecyclerView decoration whose onDraw acts only when the adapter is a GridAdapter and the layout
 * manager a GridLayoutManager; for any other combination it draws nothing.
 */
package unnamed;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class GridItemDecoration extends RecyclerView.e {

    @Override
    public final void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.k state) {
        if (parent.getAdapter() instanceof GridAdapter && parent.getLayoutManager() instanceof GridLayoutManager) {
            GridAdapter adapter = (GridAdapter) parent.getAdapter();
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            throw null;
        }
    }

}
