/*
 * Shows icon-and-label items in a bottom sheet dialog and reports taps by position, with an
 * adjustable background dim and an optional drag hint. Items and the click listener go to an
 * adapter that exists from construction. onViewCreated applies the navigation bar color, then the
 * dim amount, then the RecyclerView setup. Setters that touch the window or the binding work only
 * at certain points of the fragment's lifecycle, as noted on each one.
 */
package tw.com.lanvotix.android.animad.view;

import android.app.Dialog;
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
import tw.com.lanvotix.android.animad.databinding.SimpleBottomSheetListItemBinding;
import tw.com.lanvotix.android.animad.util.BaseBottomSheetDialogFragment;
import tw.com.lanvotix.android.animad.util.EdgeToEdge;

import androidx.core.content.ContextCompat;

public class SimpleBottomSheetList extends BaseBottomSheetDialogFragment {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static final String TAG = SimpleBottomSheetList.class.getSimpleName();
    /**
     * Read only by setDialog during onViewCreated; 0.6 by default and 0 once dimming is turned
     * off.
     */
    private float dimAmount = 0.6f;
    private LayoutSimpleBottomSheetListBinding viewBinding;

    /**
     * Package-visible and built with the fragment, so items and the listener can be set before the
     * view exists.
     */
    BottomSheetListDialogAdapter adapter = new BottomSheetListDialogAdapter();

    public static class BottomSheetListDialogAdapter extends RecyclerView.Adapter<BottomSheetListDialogAdapter.ViewHolder> {

        private List<SimpleBottomSheetListItem> items;
        private OnItemClickListener listener;

        @Override
        public int getItemCount() {
            // Requires setItems to have run first, since items starts out unset.
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            SimpleBottomSheetListItem curItem = items.get(position);

            holder.itemBinding.iconView.setImageResource(curItem.iconRes);
            holder.itemBinding.iconView.setVisibility(curItem.iconRes != 0 ? View.VISIBLE : View.GONE);
            holder.itemBinding.labelView.setText(curItem.label);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            SimpleBottomSheetListItemBinding listItemBinding = SimpleBottomSheetListItemBinding.inflate(inflater, parent, false);
            return new ViewHolder(listItemBinding);
        }

        public void setItems(List<SimpleBottomSheetListItem> list) {
            items = list;
            // Stores the caller's list itself and reports only a change over its range; for
            // example, 4 items mark positions 0 to 3 as changed.
            notifyItemRangeChanged(0, list.size());
        }

        public void setOnClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private SimpleBottomSheetListItemBinding itemBinding;

            public ViewHolder(SimpleBottomSheetListItemBinding itemBinding) {
                super(itemBinding.getRoot());
                this.itemBinding = itemBinding;
                itemBinding.getRoot().setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // Taps are dropped when no listener is set; the position is taken from the adapter
                // at tap time.
                if (listener != null) {
                    listener.onItemClick(getAbsoluteAdapterPosition());
                }
            }

        }

    }

    /**
     * Without a dialog there is no window to dim, so nothing happens.
     */
    private void setDialog() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        dialog.getWindow().setDimAmount(dimAmount);
    }

    private void setSystemNavigationColor() {
        if (getDialog() != null) {
            getDialog().getWindow().setNavigationBarColor(ContextCompat.getColor(getContext(), R.color.default_background_color));
        }
    }

    @Override
    public void applyEdgeToEdge() {
        EdgeToEdge.applyBottomMargin(viewBinding.recyclerView);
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
        // The navigation bar color is applied here on every view creation, ahead of the dim and
        // the list setup.
        setSystemNavigationColor();
        setDialog();
        setupUiElements();
    }

    /**
     * Uses the binding, so it works only after onCreateView has set viewBinding.
     */
    public void setDragHintVisibility(boolean flag) {
        viewBinding.dragHintView.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * Only updates the stored amount, which reaches the window at the next onViewCreated, so it
     * has to be called before the sheet's view is created.
     */
    public void setEnableDimBackground(boolean flag) {
        dimAmount = (flag) ? 0.6f : 0f;
    }

    public void setItems(List<SimpleBottomSheetListItem> list) {
        adapter.setItems(list);
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        adapter.setOnClickListener(l);
    }

    public void setupUiElements() {
        Context context = getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // A vertical, non-reversed list; the fixed-size flag tells RecyclerView that adapter
        // changes do not change the list's own size.
        viewBinding.recyclerView.setLayoutManager(layoutManager);
        viewBinding.recyclerView.setHasFixedSize(true);
        viewBinding.recyclerView.setAdapter(adapter);
    }

}
