/*
 * Computes an alignment value for each grid item spec from views inside the attached RecyclerView,
 * passes it to alignItem, then lets the base class finish with super.align. attachGridView moves
 * the scroll and layout listeners to the new view, so they stay registered on one view at a time,
 * and records mHorizontal. align reads the item at adapter position 0: when it is absent it falls
 * back to Integer.MAX_VALUE or Integer.MIN_VALUE, and when it is present it measures the spec's
 * child view in RecyclerView coordinates.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Property;
import android.view.View;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class GridPositionAligner extends GridAlignerBase {
    public RecyclerView mRecyclerView;
    public final GridScrollListener mScrollListener = new GridScrollListener(this);
    public final LayoutChangeListener mLayoutChangeListener = new LayoutChangeListener(this, 3);
    public boolean mHorizontal;

    public final void attachGridView(VerticalGridView verticalGridView) {
        RecyclerView recyclerView = this.mRecyclerView;
        // Attaching the same view again does nothing, which keeps the listeners from being added
        // twice.
        if (recyclerView == verticalGridView) {
            return;
        }
        // Listeners come off the old view before the field is replaced; passing null only
        // detaches.
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(this.mScrollListener);
            this.mRecyclerView.removeOnLayoutChangeListener(this.mLayoutChangeListener);
        }
        this.mRecyclerView = verticalGridView;
        if (verticalGridView != null) {
            verticalGridView.getLayoutManager();
            // mHorizontal is true when the a field of the properties, read with null attributes
            // and zero style values, equals 1.
            this.mHorizontal = RecyclerView.LayoutManager.getProperties(this.mRecyclerView.getContext(), null, 0, 0).a == 1;
            this.mRecyclerView.addOnScrollListener(this.mScrollListener);
            this.mRecyclerView.addOnLayoutChangeListener(this.mLayoutChangeListener);
        }
    }

    @Override
    public final void align() {
        View findViewById;
        for (Property property : (List<Property>) this.mGridItemSpecs) {
            GridItemSpec gridItemSpec = (GridItemSpec) property;
            int position = gridItemSpec.position;
            RecyclerView recyclerView = this.mRecyclerView;
            // Only the view holder for adapter position 0 is looked up, whatever the spec's
            // position.
            RecyclerView.ViewHolder viewHolder = recyclerView == null ? null : recyclerView.findViewHolderForAdapterPosition(0);
            int alignment = Integer.MAX_VALUE;
            if (viewHolder == null) {
                RecyclerView recyclerView2 = this.mRecyclerView;
                // With no RecyclerView or no laid-out children, the item gets Integer.MAX_VALUE.
                if (recyclerView2 == null || recyclerView2.getLayoutManager().getChildCount() == 0) {
                    alignItem(position, Integer.MAX_VALUE);
                } else {
                    RecyclerView recyclerView3 = this.mRecyclerView;
                    // Children exist but position 0 is not bound: if the first child has a valid
                    // adapter position, e.g. 7, the item gets Integer.MIN_VALUE, otherwise
                    // Integer.MAX_VALUE stays.
                    if (recyclerView3.findContainingViewHolder(recyclerView3.getLayoutManager().getChildAt(0)).getAbsoluteAdapterPosition() >= 0) {
                        alignment = Integer.MIN_VALUE;
                    }
                    alignItem(position, alignment);
                }
            } else if ((findViewById = viewHolder.itemView.findViewById(gridItemSpec.viewId)) == null) {
            } else {
                // A spec whose view id is not found in that item gets no alignItem call this pass.
                // The rect starts at the view's own size and is then mapped into RecyclerView
                // coordinates.
                Rect rect = new Rect(0, 0, findViewById.getWidth(), findViewById.getHeight());
                RecyclerView recyclerView4 = this.mRecyclerView;
                recyclerView4.offsetDescendantRectToMyCoords(findViewById, rect);
                float translationX = 0.0f;
                float translationY = 0.0f;
                // Sum up the translations of the view and its ancestors, skipping the direct child while the list animates
                for (View view = findViewById; view != recyclerView4 && view != null; view = (View) view.getParent()) {
                    if (view.getParent() != recyclerView4 || !recyclerView4.isAnimating()) {
                        translationX += view.getTranslationX();
                        translationY += view.getTranslationY();
                    }
                }
                // Summed translations are truncated to int before shifting the rect.
                rect.offset((int) translationX, (int) translationY);
                // With mHorizontal the value is top plus fraction of height, otherwise left plus
                // fraction of width; e.g. top 100, height 40 and fraction 0.25 give 110.
                if (this.mHorizontal) {
                    alignItem(position, rect.top + ((int) (gridItemSpec.fraction * rect.height())));
                } else {
                    alignItem(position, rect.left + ((int) (gridItemSpec.fraction * rect.width())));
                }
            }
        }
        // The base class runs only after every spec has been given its value.
        super.align();
    }
}
