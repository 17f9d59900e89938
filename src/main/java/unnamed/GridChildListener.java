/*
 * One-shot listener that waits for the grid child at a given position to be selected. It then
 * unregisters itself and hands that child's holder to the callback.
 */
package unnamed;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class GridChildListener extends ChildSelectedListener {
    public final GridViewBase gridView;
    public final int position;
    public final ViewHolderCallback listener;
    public final int kind;

    public GridChildListener(VerticalGridView gridView, int position, ViewHolderCallback listener, int k) {
        this.kind = k;
        this.gridView = gridView;
        this.position = position;
        this.listener = listener;
    }

    @Override
    public void onChildSelected(RecyclerView parent, androidx.recyclerview.widget.p0 child, int index, int type) {
        // Kind 0 reacts only to plain selection; kind 1 reacts only to selection after
        // positioning, in the other override.
        if (kind != 0) return;
        if (index == position) {
            // Removing itself before the callback means later selections at the same index are
            // ignored. A null list simply skips the removal.
            ArrayList list = ((VerticalGridView) gridView).layout.selectionListeners;
            if (list != null) list.remove(this);
            ((PendingViewHolderCallback) listener).onViewHolder(child);
        }
    }

    @Override
    public void onChildSelectedAndPositioned(androidx.recyclerview.widget.p0 child, int index) {
        if (kind != 1) return;
        if (index == position) {
            ArrayList list = gridView.layout.selectionListeners;
            if (list != null) list.remove(this);
            listener.onViewHolder(child);
        }
    }
}
