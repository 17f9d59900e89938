/*
 * Reacts to view selection changes. The first call loads a scale factor and an elevation from
 * resources and caches them. Each call then sets the view's selected state and passes it to a
 * SelectionTag kept in the view's tag, creating and storing one on first use.
 */
package unnamed;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

public final class SelectedViewHandler implements SelectionListener {
    public boolean initialized;
    public float scaleFactor;
    public int elevation;

    @Override
    public void onSelectionChanged(final View view, final boolean b) {
        // Resources are read only once per handler, so later calls reuse the cached values.
        if (!this.initialized) {
            final Resources resources = view.getResources();
            final TypedValue typedValue = new TypedValue();
            resources.getValue(2131165503, typedValue, true);
            this.scaleFactor = typedValue.getFloat();
            resources.getValue(2131165502, typedValue, true);
            // data holds the raw integer of the resource value.
            this.elevation = typedValue.data;
            this.initialized = true;
        }
        view.setSelected(b);
        SelectionTag selectionTag = (SelectionTag) view.getTag(2131428189);
        if (selectionTag == null) {
            SelectionTagImpl tagImpl = new SelectionTagImpl(view, this.scaleFactor, false, this.elevation);
            selectionTag = tagImpl;
            ViewParent parent;
            // walk up to the enclosing RecyclerView, if any
            for (parent = view.getParent(); parent != null && !(parent instanceof RecyclerView); parent = parent.getParent()) {
            }
            // When no RecyclerView ancestor exists, the walk ends at null and the tag keeps no
            // view holder.
            if (parent != null) {
                tagImpl.viewHolder = (ViewHolderRef) ((RecyclerView) parent).getChildViewHolder(view);
            }
            view.setTag(2131428189, selectionTag);
        }
        selectionTag.setSelected(b, false);
    }

    @Override
    public void onViewRecycled(final View view) {
    }
}
