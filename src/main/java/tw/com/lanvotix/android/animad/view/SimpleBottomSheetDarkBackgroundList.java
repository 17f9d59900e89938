/*
 * Shows icon-and-label items in a dark-themed bottom sheet dialog and reports taps by position.
 * The adapter is created with the fragment, so callers can set items and the click listener before
 * the sheet is shown. onViewCreated then attaches that adapter to the RecyclerView. A row tap goes
 * from the ViewHolder through the adapter's listener to the caller's OnItemClickListener.
 */
package tw.com.lanvotix.android.animad.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.data.SimpleBottomSheetListItem;
import tw.com.lanvotix.android.animad.databinding.LayoutSimpleBottomSheetListBinding;
import tw.com.lanvotix.android.animad.databinding.SimpleBottomSheetDarkBackgroundListItemBinding;
import tw.com.lanvotix.android.animad.util.BaseBottomSheetDialogFragment;
import tw.com.lanvotix.android.animad.util.EdgeToEdge;

import androidx.core.content.ContextCompat;

public class SimpleBottomSheetDarkBackgroundList extends BaseBottomSheetDialogFragment {

    /**
     * Receives the adapter position of the tapped row, which indexes the list passed to setItems.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static final String TAG = SimpleBottomSheetDarkBackgroundList.class.getSimpleName();

    private LayoutSimpleBottomSheetListBinding viewBinding;
    /**
     * Held from construction rather than built with the view, so items and a listener set early
     * are kept when the view is created.
     */
    private BottomSheetListDialogAdapter adapter = new BottomSheetListDialogAdapter();

    public static class BottomSheetListDialogAdapter extends RecyclerView.Adapter<BottomSheetListDialogAdapter.ViewHolder> {
        private List<SimpleBottomSheetListItem> items;
        private OnItemClickListener listener;

        @Override
        public int getItemCount() {
            // Reads items directly, so setItems must have run before the RecyclerView asks for the
            // count.
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            SimpleBottomSheetListItem curItem = items.get(position);

            holder.itemBinding.iconView.setImageResource(curItem.iconRes);
            // An iconRes of 0 marks an item with no icon, and the icon view is then GONE.
            holder.itemBinding.iconView.setVisibility(curItem.iconRes != 0 ? View.VISIBLE : View.GONE);
            holder.itemBinding.labelView.setText(curItem.label);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            SimpleBottomSheetDarkBackgroundListItemBinding listItemBinding = 
                SimpleBottomSheetDarkBackgroundListItemBinding.inflate(inflater, parent, false);
            return new ViewHolder(listItemBinding);
        }

        /**
         * Keeps the caller's list itself and reports only a change over its positions; for
         * example, a list of 3 marks positions 0 to 2 as changed.
         */
        public void setItems(List<SimpleBottomSheetListItem> list) {
            items = list;
            notifyItemRangeChanged(0, list.size());
        }

        public void setOnClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private SimpleBottomSheetDarkBackgroundListItemBinding itemBinding;

            public ViewHolder(SimpleBottomSheetDarkBackgroundListItemBinding itemBinding) {
                super(itemBinding.getRoot());
                this.itemBinding = itemBinding;
                itemBinding.getRoot().setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(getAbsoluteAdapterPosition());
                }
            }

        }

    }

    /**
     * Skipped when the fragment has no dialog, in which case there is no window to color.
     */
    private void setSystemNavigationColor() {
        if (getDialog() != null) {
            getDialog().getWindow().setNavigationBarColor(ContextCompat.getColor(getContext(), R.color.black_pearl_3));
        }
    }

    private void setupUiElements() {
        Context context = getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        viewBinding.recyclerView.setLayoutManager(layoutManager);
        viewBinding.recyclerView.setHasFixedSize(true);
        viewBinding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void applyEdgeToEdge() {
        EdgeToEdge.applyBottomMargin(viewBinding.recyclerView);
    }

    @Override
    public void applyEdgeToEdgePre35() {
        setSystemNavigationColor();
    }

    @Override
    public int getTheme() {
        return R.style.AppTheme_Dark_NonFloatingRoundCornerBottomSheetDialog;
    }

    @Override
    public View onCreateView(
        @NonNull LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState
    ) {
        viewBinding = LayoutSimpleBottomSheetListBinding.inflate(inflater, container, false);
        return viewBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupUiElements();
    }

    public void setItems(List<SimpleBottomSheetListItem> list) {
        adapter.setItems(list);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        adapter.setOnClickListener(l);
    }

}
