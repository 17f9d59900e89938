/*
 * Shows a dialog with three wrapping lists of anime filter tags, taken from entries 0, 1 and 2 of
 * ConstantViewModel's anime tag list. Picking an item in one list clears the selection in the
 * other two, posts an Event on the default EventBus carrying one TagData per list, and closes the
 * dialog. Each list uses its own single-selection adapter that tracks the chosen row and reports
 * changes through TvCategorySearchListener. onViewCreated must load the ViewModel before building
 * the adapters, and build the adapters before asking for first-item focus.
 */
package tw.com.lanvotix.android.animad.tv.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.data.TagData;
import tw.com.lanvotix.android.animad.databinding.TvFragmentCategorySearchBinding;
import tw.com.lanvotix.android.animad.databinding.TvSearchTagItemLayoutBinding;
import tw.com.lanvotix.android.animad.viewModel.ConstantViewModel;

public class TVCategorySearchFragment extends DialogFragment {
    public static final String TAG = TVCategorySearchFragment.class.getSimpleName();
    /**
     * setDialog converts this to pixels with Static.dp2px before applying it as the window width.
     */
    private static final int TV_DIALOG_WIDTH = 800; // dp

    /**
     * Message that updateQuery posts on the default EventBus; its bundle holds one Parcelable
     * TagData under each of the three key constants.
     */
    public static class Event {
        public static final int EVENT_UPDATE_CATEGORY_SEARCH            = 1;
        public static final String EVENT_BUNDLE_KEY_TAG             = "tag";
        public static final String EVENT_BUNDLE_KEY_CATEGORY        = "category";
        public static final String EVENT_BUNDLE_KEY_TARGET          = "target";
        public int id;
        public Bundle bundle;
        public Event(int id) {
            this.id = id;
        }
    }

    /**
     * An adapter calls this only when a different item becomes selected; the fragment then clears
     * the other lists, posts the query and closes.
     */
    public interface TvCategorySearchListener {
        void onCategorySelectChanged();
    }

    /**
     * Single-selection adapter: lastSelectedPos is the selected row or -1, and selectedItems holds
     * the matching TagData whose selected flag is set.
     */
    public static class TvSearchCategoryListAdapter extends RecyclerView.Adapter<TvSearchCategoryListAdapter.TvSearchTagViewHolder> {
        private List<TagData> data;
        private TvCategorySearchListener listener;
        private int lastSelectedPos = -1;
        private List<TagData> selectedItems;

        public class TvSearchTagViewHolder extends RecyclerView.ViewHolder {
            private TvSearchTagItemLayoutBinding viewBinding;
            private TagData item;

            public TvSearchTagViewHolder(TvSearchTagItemLayoutBinding viewBinding) {
                super(viewBinding.getRoot());
                this.viewBinding = viewBinding;
                this.viewBinding.getRoot().setOnClickListener(v -> handleItemClick(v));
            }

            private void handleItemClick(View v) {
                int pos = getAbsoluteAdapterPosition();
                handleSingeSelectableItem(pos);
            }

            /**
             * Clicking the row that is already selected does nothing, so the listener fires only
             * on a real change. Example: row 2 selected, row 5 clicked: row 2 is unflagged and
             * redrawn, row 5 is flagged and added, lastSelectedPos becomes 5, row 5 is redrawn,
             * and the listener runs.
             */
            private void handleSingeSelectableItem(int position) {
                if (lastSelectedPos != position) {
                    // Must run before lastSelectedPos is overwritten, because it uses the old
                    // position to find the item to unflag.
                    clearLastSelectedItem();

                    // 更新當前選中的項目
                    item.selected = true;
                    selectedItems.add(item);
                    lastSelectedPos = position;
                    notifyItemChanged(lastSelectedPos);

                    if (listener != null) {
                        listener.onCategorySelectChanged();
                    }
                }
            }

            /**
             * Keeps the bound TagData so a click can flag it; only the label text is set on the
             * view here.
             */
            public void bindView(TagData item) {
                this.item = item;
                viewBinding.tagView.setText(item.label);
            }
        }

        public TvSearchCategoryListAdapter(List<TagData> data, TvCategorySearchListener listener) {
            this.listener = listener;
            this.data = data;
            this.selectedItems = new ArrayList<>();
            initSelectedItems();
        }

        /**
         * Adopts the first item already flagged as selected, scanning from index 1, so a preset
         * selection carries over into selectedItems and lastSelectedPos.
         */
        private void initSelectedItems() {
            for (int i = 1; i < data.size(); i++) {
                TagData item = data.get(i);
                if (item.selected) {
                    selectedItems.add(item);
                    lastSelectedPos = i;
                    break;
                }
            }
        }

        /**
         * Unflags the item at lastSelectedPos, removes it from selectedItems, redraws that row and
         * resets the position to -1; a position of -1 or one outside the list does nothing. Each
         * listener calls this on the other two adapters.
         */
        public void clearLastSelectedItem() {
            if (lastSelectedPos > -1 && lastSelectedPos < data.size()) {
                TagData item = data.get(lastSelectedPos);
                selectedItems.remove(item);
                item.selected = false;
                notifyItemChanged(lastSelectedPos);
                lastSelectedPos = -1;
            }
        }

        public List<TagData> getData() {
            return data;
        }

        @Override
        public int getItemCount() {
            if (data != null) {
                return data.size();
            } else {
                return 0;
            }
        }

        /**
         * Because setHasStableIds(true) is set on every adapter, RecyclerView uses each TagData id
         * as the row identity.
         */
        @Override
        public long getItemId(int position) {
            return data.get(position).id;
        }

        public List<TagData> getSelectedItems() {
            return selectedItems;
        }

        @Override
        public void onBindViewHolder(@NonNull TvSearchTagViewHolder holder, int position) {
            TagData item = data.get(position);
            holder.bindView(item);
        }

        @NonNull
        @Override
        public TvSearchTagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            TvSearchTagItemLayoutBinding binding = TvSearchTagItemLayoutBinding.inflate(layoutInflater, parent, false);
            return new TvSearchTagViewHolder(binding);
        }

        /**
         * Replaces the list, empties selectedItems and redraws all rows.
         */
        public void setData(List<TagData> data) {
            this.data = data;
            this.selectedItems = new ArrayList<>();
            notifyDataSetChanged();
        }
    }

    private ConstantViewModel constantViewModel;
    private TvSearchCategoryListAdapter tagAdapter;
    private TvSearchCategoryListAdapter categoryAdapter;
    private TvSearchCategoryListAdapter targetAdapter;
    private TvFragmentCategorySearchBinding viewBinding;

    private void initVariables() {
        constantViewModel = new ViewModelProvider(getActivity()).get(ConstantViewModel.class);
    }

    /**
     * Children only exist after a layout pass, so focus is requested from a global layout callback
     * that removes itself and runs once. It focuses the first attached child of the tag list,
     * giving D-pad navigation a starting point.
     */
    private void requestFocusOnFirstItem() {
        viewBinding.tagSearchRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewBinding.tagSearchRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                RecyclerView.LayoutManager lm = viewBinding.tagSearchRecyclerView.getLayoutManager();
                if (lm != null && lm.getItemCount() > 0) {
                    View firstItem = lm.getChildAt(0);
                    if (firstItem != null && firstItem.isAttachedToWindow()) {
                        firstItem.requestFocus();
                    }
                }
            }
        });
    }

    /**
     * The listeners read adapter fields assigned further down; this works because they run only on
     * a click, after all three adapters exist. Each listener clears the other two adapters before
     * updateQuery, so the posted query holds only the item just picked, and the other two lists
     * fall back to the placeholder.
     */
    private void setData() {
        // setup Tag 選單
        FlexboxLayoutManager fblm1 = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP);
        List<TagData> tagData = constantViewModel.getAnimeTagList().get(0);
        tagAdapter = new TvSearchCategoryListAdapter(tagData, new TvCategorySearchListener() {
            @Override
            public void onCategorySelectChanged() {
                categoryAdapter.clearLastSelectedItem();
                targetAdapter.clearLastSelectedItem();
                updateQuery();
                dismiss();
            }
        });
        tagAdapter.setHasStableIds(true);
        viewBinding.tagSearchRecyclerView.setLayoutManager(fblm1);
        viewBinding.tagSearchRecyclerView.setAdapter(tagAdapter);

        // setup "動畫分類" List
        FlexboxLayoutManager fblm2 = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP);
        List<TagData> categoryData = constantViewModel.getAnimeTagList().get(1);
        // A leading "全部" entry is dropped from the category and target lists, since updateQuery
        // supplies its own "全部" item when nothing is selected there; the tag list keeps its
        // entries as given.
        if (categoryData.size() > 0) {
            String firstLabel = categoryData.get(0).label;
            if ("全部".equals(firstLabel)) {
                categoryData.remove(0);
            }
        }
        categoryAdapter = new TvSearchCategoryListAdapter(categoryData, new TvCategorySearchListener() {
            @Override
            public void onCategorySelectChanged() {
                tagAdapter.clearLastSelectedItem();
                targetAdapter.clearLastSelectedItem();
                updateQuery();
                dismiss();
            }
        });
        categoryAdapter.setHasStableIds(true);
        viewBinding.categorySearchRecyclerView.setLayoutManager(fblm2);
        viewBinding.categorySearchRecyclerView.setAdapter(categoryAdapter);

        // setup "目標性別" List
        FlexboxLayoutManager fblm3 = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP);
        List<TagData> targetData = constantViewModel.getAnimeTagList().get(2);
        if (targetData.size() > 0) {
            String firstLabel = targetData.get(0).label;
            if ("全部".equals(firstLabel)) {
                targetData.remove(0);
            }
        }
        targetAdapter = new TvSearchCategoryListAdapter(targetData, new TvCategorySearchListener() {
            @Override
            public void onCategorySelectChanged() {
                tagAdapter.clearLastSelectedItem();
                categoryAdapter.clearLastSelectedItem();
                updateQuery();
                dismiss();
            }
        });
        targetAdapter.setHasStableIds(true);
        viewBinding.targetSearchRecyclerView.setLayoutManager(fblm3);
        viewBinding.targetSearchRecyclerView.setAdapter(targetAdapter);
    }

    /**
     * Only the width is changed; it runs from onResume, when the dialog window exists.
     */
    private void setDialog() {
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.width = Static.dp2px(getContext(), TV_DIALOG_WIDTH);
        getDialog().getWindow().setAttributes(lp);
    }

    /**
     * Copies each adapter's selection and takes its first item, or a TagData with id 0 and label
     * "全部" when empty. Example: after picking a category, the tag and target keys both get the
     * placeholder and the category key gets the picked item.
     */
    private void updateQuery() {
        List<TagData> selectedTagList = new ArrayList<>(tagAdapter.getSelectedItems());
        List<TagData> selectedCategoryList = new ArrayList<>(categoryAdapter.getSelectedItems());
        List<TagData> selectedTargetList = new ArrayList<>(targetAdapter.getSelectedItems());
        TagData allItem= new TagData(0, "全部");

        Bundle eventBundle = new Bundle();
        eventBundle.putParcelable(Event.EVENT_BUNDLE_KEY_TAG, selectedTagList.isEmpty() ? allItem : selectedTagList.get(0));
        eventBundle.putParcelable(Event.EVENT_BUNDLE_KEY_CATEGORY, selectedCategoryList.isEmpty() ? allItem : selectedCategoryList.get(0));
        eventBundle.putParcelable(Event.EVENT_BUNDLE_KEY_TARGET, selectedTargetList.isEmpty() ? allItem : selectedTargetList.get(0));

        Event event = new Event(Event.EVENT_UPDATE_CATEGORY_SEARCH);
        event.bundle = eventBundle;
        EventBus.getDefault().post(event);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the dialog title bar and keeps the current theme.
        setStyle(STYLE_NO_TITLE, getTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = TvFragmentCategorySearchBinding.inflate(inflater, container, false);
        return viewBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        setDialog();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initVariables();
        setData();
        requestFocusOnFirstItem();
    }
}
