/*
 * Popup window showing a single-choice menu as a list, drawn on a rounded bubble with a triangular
 * pointer on its top edge. Construction inflates the layout, makes the window background
 * transparent, styles the bubble and wires up the adapter. A row tap goes through the adapter's
 * listener into handleItemSelected, which moves the highlight and then notifies the listener set
 * by setOnPopupMenuItemClickListener. getMappedPositionByItemId turns a stored item id into the
 * starting position to pass to setMenuItems.
 */
package tw.com.lanvotix.android.animad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.databinding.LayoutPopupMenuBinding;
import tw.com.lanvotix.android.animad.databinding.LayoutPopupMenuItemBinding;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import androidx.core.content.ContextCompat;
import com.google.android.material.shape.TriangleEdgeTreatment;
import com.google.android.material.shape.ShapePath;

public class PopupMenu extends PopupWindow {

    private LayoutPopupMenuBinding viewBinding;
    private OnPopupMenuItemClickListener listener;
    private PopupMenuAdapter adapter;

    public PopupMenu(Context context) {
        super(context);
        init(context);
    }

    public PopupMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PopupMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void applyCustomShape() {
        Context context = viewBinding.getRoot().getContext();

        // The 8 dp triangle points outward. Scaling center by 1.75 moves the point along the edge
        // from where the drawable would place it: a center of 100 becomes 175.
        TriangleEdgeTreatment cutEdgeTreatment = new TriangleEdgeTreatment(Static.dp2px(context, 8), false) {
            @Override
            public void getEdgePath(float length, float center, float interpolation, @NonNull ShapePath shapePath) {
                super.getEdgePath(length, center * 1.75f, interpolation, shapePath);
            }
        };

        ShapeAppearanceModel.Builder builder = new ShapeAppearanceModel().toBuilder();
        // Corners are rounded by 8 dp, and only the top edge carries the pointer.
        builder.setAllCornerSizes(Static.dp2px(context, 8));
        builder.setTopEdge(cutEdgeTreatment);
        ShapeAppearanceModel shapeAppearanceModel = builder.build();

        MaterialShapeDrawable backgroundDrawable = new MaterialShapeDrawable(shapeAppearanceModel);
        backgroundDrawable.setTint(ContextCompat.getColor(context, R.color.popupmenu_background_color));
        // Mode 2 is MaterialShapeDrawable's always-on compatibility shadow, so the drawable paints
        // its own shadow in the colour set next. Elevation 24 is in pixels, not dp.
        backgroundDrawable.setShadowCompatibilityMode(2);
        backgroundDrawable.setShadowColor(ContextCompat.getColor(context, R.color.popupmenu_shadow_color));
        backgroundDrawable.setElevation(24);
        viewBinding.popupMenu.setBackground(backgroundDrawable);
    }

    private void applyTransparentBackground(Context context) {
        // A transparent window background leaves only the shaped bubble visible.
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.transparent));
    }

    /**
     * Linear search for the first item whose id matches. Returns 0 when nothing matches or the
     * list is empty, so the first row becomes the default. For ids [5, 7, 9], 7 gives 1 and 8
     * gives 0.
     */
    public static int getMappedPositionByItemId(List<PopupMenuItem> menuItems, int selectedItemId) {
        for (int i = 0; i < menuItems.size(); i++) {
            if (menuItems.get(i).id == selectedItemId) {
                return i;
            }
        }

        return 0;
    }

    private void init(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        viewBinding = LayoutPopupMenuBinding.inflate(layoutInflater);
        // The content view must be set before setAdapter, which reads its context through
        // getContentView.
        setContentView(viewBinding.getRoot());

        applyTransparentBackground(context);
        applyCustomShape();
        setAdapter();
    }

    /**
     * The highlight moves before the external listener runs, and it moves even when no listener is
     * set.
     */
    private void handleItemSelected(@NonNull PopupMenuItem menuItem, int position) {
        adapter.setCurrentSelectedPosition(position);

        if (listener != null) {
            listener.onMenuItemClick(menuItem, position);
        }
    }

    private void setAdapter() {
        // This local listener shadows the field: the adapter always calls handleItemSelected,
        // which forwards to whatever external listener is set at click time. That lets
        // setOnPopupMenuItemClickListener be called after construction.
        OnPopupMenuItemClickListener listener = (item, position) -> handleItemSelected(item, position);
        adapter = new PopupMenuAdapter(listener);
        // Item ids serve as stable ids, so they must differ between items for RecyclerView to
        // track rows.
        adapter.setHasStableIds(true);

        Context context = getContentView().getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        viewBinding.recyclerView.setLayoutManager(layoutManager);
        viewBinding.recyclerView.setHasFixedSize(true);
        viewBinding.recyclerView.setAdapter(adapter);
    }

    /**
     * The adapter keeps the list as given and does not check currentSelectedPosition against its
     * size; getMappedPositionByItemId can derive the position from an id.
     */
    public void setMenuItems(List<PopupMenuItem> menuItems, int currentSelectedPosition) {
        adapter.setData(menuItems, currentSelectedPosition);
    }

    public void setOnPopupMenuItemClickListener(OnPopupMenuItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnPopupMenuItemClickListener {
        void onMenuItemClick(@NonNull PopupMenuItem menuItem, int position);
    }

    /**
     * Menu entry: id drives stable ids and id lookup, imageRes is the icon shown on the selected
     * row, and title is the label.
     */
    public static class PopupMenuItem {

        public int id;
        public int imageRes;
        public String title;

        public PopupMenuItem(int id, int imageRes, String title) {
            this.id = id;
            this.imageRes = imageRes;
            this.title = title;
        }
    }

    public static class PopupMenuAdapter extends RecyclerView.Adapter<PopupMenuAdapter.ViewHolder> {

        /**
         * Index of the highlighted row; it is 0 until data or a selection is set.
         */
        private int currentSelectedPosition;
        private List<PopupMenuItem> items;
        private OnPopupMenuItemClickListener listener;

        public PopupMenuAdapter() {
            this(new ArrayList<>(), null);
        }

        public PopupMenuAdapter(@Nullable OnPopupMenuItemClickListener listener) {
            this(new ArrayList<>(), listener);
        }

        public PopupMenuAdapter(@NonNull List<PopupMenuItem> items, @Nullable OnPopupMenuItemClickListener listener) {
            this.items = items;
            this.listener = listener;
        }

        @Override
        public long getItemId(int position) {
            PopupMenuItem item = this.items.get(position);
            return item.id;
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull PopupMenuAdapter.ViewHolder holder, int position) {
            holder.bindView(this.items.get(position), position);
        }

        @NonNull
        @Override
        public PopupMenuAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            LayoutPopupMenuItemBinding viewBinding = LayoutPopupMenuItemBinding.inflate(inflater, parent, false);
            return new PopupMenuAdapter.ViewHolder(viewBinding);
        }

        /**
         * Both the old and the new row are redrawn so the highlight moves; choosing the same row
         * just redraws it twice.
         */
        public void setCurrentSelectedPosition(int currentSelectedPosition) {
            int oldPosition = this.currentSelectedPosition;
            this.currentSelectedPosition = currentSelectedPosition;

            notifyItemChanged(oldPosition);
            notifyItemChanged(this.currentSelectedPosition);
        }

        public void setData(@NonNull List<PopupMenuItem> items, int currentSelectedPosition) {
            this.items = items;
            this.currentSelectedPosition = currentSelectedPosition;

            // Replacing the whole list uses a full refresh, since any position may have changed.
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private LayoutPopupMenuItemBinding viewBinding;
            private PopupMenuItem item;

            public ViewHolder(@NonNull LayoutPopupMenuItemBinding viewBinding) {
                super(viewBinding.getRoot());

                this.viewBinding = viewBinding;
                this.viewBinding.itemView.setOnClickListener(this);
            }

            public void bindView(@NonNull PopupMenuItem item, int position) {
                this.item = item;

                Context context = this.viewBinding.getRoot().getContext();

                // Only the selected row shows its icon. INVISIBLE rather than GONE keeps the
                // icon's space, so titles stay aligned across rows.
                boolean selected = currentSelectedPosition == position;
                int visibility = selected ? View.VISIBLE : View.INVISIBLE;
                int textColor = ContextCompat.getColor(context, selected ? R.color.popupmenu_text_color_selected : R.color.popupmenu_text_color_unselected);

                this.viewBinding.imageView.setImageResource(item.imageRes);
                this.viewBinding.imageView.setVisibility(visibility);
                this.viewBinding.titleView.setText(item.title);
                this.viewBinding.titleView.setTextColor(textColor);
                // The bind position is stored as the root's tag.
                this.viewBinding.getRoot().setTag(position);
            }

            @Override
            public void onClick(View v) {
                // Reports the item stored by the latest bindView to the listener passed to the
                // adapter's constructor, which may be null.
                if (listener != null) {
                    listener.onMenuItemClick(item, (int) v.getTag());
                }
            }
        }
    }
}
