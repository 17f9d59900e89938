/*
 * Popup window showing a title and a vertical list of menu items, each an icon plus text tinted by
 * its enabled flag. init inflates the content and makes the window background transparent. It then
 * draws a rounded, outlined shape on the content root and wires a RecyclerView to
 * PopupMenuAdapter. Item clicks travel from a ViewHolder to a forwarding listener built in
 * setAdapter and on to the listener given to setOnPopupMenuItemClickListener; dismissing the
 * window reaches that listener's onDismiss. The outer listener is read at each event, so it can be
 * set or swapped after construction, and events before it is set are dropped.
 */
package tw.com.lanvotix.android.animad.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.databinding.LayoutDanmakuListPopupMenuBinding;
import tw.com.lanvotix.android.animad.databinding.LayoutPopupMenuItemBinding;

import com.google.android.material.shape.ShapeAppearanceModel;
import androidx.core.content.ContextCompat;
import com.google.android.material.shape.MaterialShapeDrawable;

public class DanmakuListPopupMenu extends PopupWindow {
    /**
     * One menu entry; id also serves as the RecyclerView stable id, and enabled starts true and
     * only picks the tint in bindView.
     */
    public static class PopupMenuItem {
        public int id;
        public int imageRes;
        public String title;
        public boolean enabled;

        public PopupMenuItem(int id, int imageRes, String title) {
            this.id = id;
            this.imageRes = imageRes;
            this.title = title;
            enabled = true;
        }
    }

    /**
     * onMenuItemClick receives the item and the position stored when its row was bound; onDismiss
     * fires when the popup window closes.
     */
    public interface OnPopupMenuItemClickListener {
        void onMenuItemClick(PopupMenuItem item, int position);
        void onDismiss();
    }

    public static class PopupMenuAdapter extends RecyclerView.Adapter<PopupMenuAdapter.ViewHolder> {
        private List<PopupMenuItem> items;
        private OnPopupMenuItemClickListener listener;

        /**
         * Starts from an empty list, so getItemCount is 0 until setData supplies items.
         */
        public PopupMenuAdapter(OnPopupMenuItemClickListener listener) {
            this(new ArrayList<>(), listener);
        }

        public PopupMenuAdapter(List<PopupMenuItem> items, OnPopupMenuItemClickListener listener) {
            this.items = items;
            this.listener = listener;
        }

        /**
         * Keeps the given list by reference and rebinds every row; later edits to that list show
         * only after another notify.
         */
        public void setData(List<PopupMenuItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * With stable ids enabled in setAdapter, RecyclerView treats this id as the row's
         * identity, so ids should be distinct within one list.
         */
        @Override
        public long getItemId(int position) {
            return items.get(position).id;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutPopupMenuItemBinding viewBinding = LayoutPopupMenuItemBinding.inflate(
                    LayoutInflater.from(parent.getContext()),
                    parent,
                    false
            );
            return new ViewHolder(viewBinding);
        }

        @Override
        public void onBindViewHolder(@NonNull DanmakuListPopupMenu.PopupMenuAdapter.ViewHolder holder, int position) {
            holder.bindView(items.get(position), position);
        }

        /**
         * Non-static so it can reach the adapter's listener field.
         */
        public class ViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener
        {
            private LayoutPopupMenuItemBinding viewBinding;

            private PopupMenuItem item;

            public ViewHolder(LayoutPopupMenuItemBinding viewBinding) {
                super(viewBinding.getRoot());
                this.viewBinding = viewBinding;

                viewBinding.itemView.setOnClickListener(this);
            }

            /**
             * Item and position are kept so a later click can report them without asking the
             * adapter.
             */
            public void bindView(PopupMenuItem item, int position) {
                this.item = item;

                // Enabled items use popupmenu_item_color_enabled and disabled ones
                // popupmenu_item_color_disabled, applied as the icon's color filter and the
                // title's text color.
                int color = ContextCompat.getColor(viewBinding.getRoot().getContext(), item.enabled ? R.color.popupmenu_item_color_enabled : R.color.popupmenu_item_color_disabled);

                viewBinding.imageView.setImageResource(item.imageRes);
                viewBinding.imageView.setColorFilter(color);
                viewBinding.titleView.setText(item.title);
                viewBinding.titleView.setTextColor(color);

                // The bound position is stored as a tag on the row's root view; onClick reports
                // the tag of the clicked view as the position.
                viewBinding.getRoot().setTag(position);
            }

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMenuItemClick(item, (int) v.getTag());
                }
            }
        }
    }

    private LayoutDanmakuListPopupMenuBinding viewBinding;
    private PopupMenuAdapter adapter;

    private OnPopupMenuItemClickListener listener;

    public DanmakuListPopupMenu(Context context) {
        super(context);
        init(context);
    }

    public DanmakuListPopupMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DanmakuListPopupMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * setContentView must run before setAdapter, which takes its context from getContentView().
     */
    private void init(Context context) {
        viewBinding = LayoutDanmakuListPopupMenuBinding.inflate(LayoutInflater.from(context));
        setContentView(viewBinding.getRoot());
        applyTransparentBackground(context);
        applyCustomShape();
        setAdapter();

        // Forwards the window's dismissal to the current listener, if one is set.
        setOnDismissListener(() -> {
            if (listener != null) {
                listener.onDismiss();
            }
        });
    }

    /**
     * Builds a MaterialShapeDrawable with 8dp corners, the montana fill tint, a 1dp arsenic stroke
     * and a transparent shadow color, and sets it as the content root's background.
     */
    private void applyCustomShape() {
        Context context = viewBinding.getRoot().getContext();
        final ShapeAppearanceModel.Builder builder = new ShapeAppearanceModel().toBuilder();
        builder.setAllCornerSizes(Static.dp2px(context, 8));
        ShapeAppearanceModel chipState = builder.build();
        MaterialShapeDrawable drawable = new MaterialShapeDrawable(chipState);

        drawable.setTint(ContextCompat.getColor(context, R.color.montana));

        float strokeWidth = Static.dp2px(context, 1);
        int strokeColor = ContextCompat.getColor(context, R.color.arsenic);
        drawable.setStrokeWidth(strokeWidth);
        drawable.setStrokeColor(ColorStateList.valueOf(strokeColor));
        drawable.setShadowCompatibilityMode(1);
        drawable.setShadowColor(ContextCompat.getColor(context, R.color.transparent));

        drawable.setElevation(24.0F);

        // 套用背景
        viewBinding.getRoot().setBackground(drawable);
    }

    private void applyTransparentBackground(Context context) {
        // The window background is transparent, so only the rounded shape drawn on the content
        // root is visible.
        Drawable transparentDrawable = ContextCompat.getDrawable(context, R.color.transparent);
        setBackgroundDrawable(transparentDrawable);
    }

    private void setAdapter() {
        // The adapter's view holders only call onMenuItemClick; this object reads listener at each
        // call, so a listener set after construction still receives clicks.
        OnPopupMenuItemClickListener onPopupMenuItemClickListener = new OnPopupMenuItemClickListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }

            @Override
            public void onMenuItemClick(DanmakuListPopupMenu.PopupMenuItem item, int position) {
                if (listener != null) {
                    listener.onMenuItemClick(item, position);
                }
            }
        };

        adapter = new PopupMenuAdapter(onPopupMenuItemClickListener);
        // Must come before setAdapter, since RecyclerView.Adapter rejects a stable-id change once
        // it has observers.
        adapter.setHasStableIds(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContentView().getContext(), LinearLayoutManager.VERTICAL, false);
        viewBinding.recyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that adapter content changes never alter its own size, letting it
        // skip relayout of itself.
        viewBinding.recyclerView.setHasFixedSize(true);
        viewBinding.recyclerView.setAdapter(adapter);
    }

    public void setMenuTitle(String title) {
        viewBinding.menuTitle.setText(title);
    }

    /**
     * Replaces the whole list and rebinds every row through PopupMenuAdapter.setData.
     */
    public void setMenuItems(List<PopupMenuItem> items) {
        adapter.setData(items);
    }

    public void setOnPopupMenuItemClickListener(OnPopupMenuItemClickListener listener) {
        this.listener = listener;
    }
}
