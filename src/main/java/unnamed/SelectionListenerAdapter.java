/*
 * Passes child selection events from a RecyclerView to one of two targets, chosen by kind. One
 * target is a SearchSupportState that records the selected position. The other is a Picker whose
 * column is the grid view that made the selection.
 */
package unnamed;

import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.picker.Picker;
import androidx.recyclerview.widget.RecyclerView;

public final class SelectionListenerAdapter extends ChildSelectedListener {
    public final int kind;
    public final Object target;

    public SelectionListenerAdapter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // unnamed.ChildSelectedListener
    public final void onChildSelected(RecyclerView recyclerView, androidx.recyclerview.widget.p0 viewHolder, int i, int i2) {
        switch (this.kind) {
            case 0:
                SearchSupportState state = (SearchSupportState) this.target;
                // While the observer is deferred, selections are ignored and the stored position
                // is left unchanged.
                if (state.selectionObserver.deferred) {
                    return;
                }
                state.selectedPosition = i;
                state.onItemSelected(viewHolder, i, i2);
                return;
            default:
                VerticalGridView verticalGridView = (VerticalGridView) recyclerView;
                Picker picker = (Picker) this.target;
                // The grid view's index in picker.e identifies the column, and that index goes to
                // picker.f and picker.a.
                int indexOf = picker.e.indexOf(verticalGridView);
                picker.f(indexOf);
                // A null view holder skips picker.a. Otherwise the value is the column's minValue
                // plus the position; for example, minValue 1 and position 4 give 5.
                if (viewHolder != null) {
                    picker.a(indexOf, ((ColumnRange) picker.k.get(indexOf)).minValue + i);
                    return;
                }
                return;
        }
    }
}
