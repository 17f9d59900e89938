/*
 * Shows a bottom-sheet dialog where the user picks entries from three lists: tags, categories and
 * targets. The lists come from the activity-scoped ConstantViewModel, at indices 0, 1 and 2, and
 * each has its own selection limit. Each list uses a SearchCategoryListAdapter, which sets the
 * selected flag on its TagData items and keeps entry 0 as an "all" entry that is on whenever
 * nothing else is. When the user confirms inside CategorySearchResultActivity, the three
 * selections go out as an EventBus Event. From any other host, they start that activity as Intent
 * extras. Analytics are logged per screen when the sheet starts and each time an item becomes
 * selected.
 */
package tw.com.lanvotix.android.animad;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.analytics.AnalyticsParams;
import tw.com.lanvotix.android.animad.data.TagData;
import tw.com.lanvotix.android.animad.databinding.FragmentCategorySearchBinding;
import tw.com.lanvotix.android.animad.databinding.SearchTagItemLayoutBinding;
import tw.com.lanvotix.android.animad.util.BaseBottomSheetDialogFragment;
import tw.com.lanvotix.android.animad.util.EdgeToEdge;
import tw.com.lanvotix.android.animad.util.ToastCompat;
import tw.com.lanvotix.android.animad.viewModel.ConstantViewModel;

import androidx.core.content.ContextCompat;

/**
 * Handles both buttons itself through View.OnClickListener. The screen that opened it is taken
 * from arguments or saved state and only affects analytics labels.
 */
public class CategorySearchFragment extends BaseBottomSheetDialogFragment implements View.OnClickListener {

    public static final String TAG = CategorySearchFragment.class.getSimpleName();
    /**
     * Used both as the argument key callers pass and as the saved-state key, so both paths read
     * the same int.
     */
    public static final String BUNDLE_KEY_FROM_SCREEN = "fromScreen";
    /**
     * Screen ids turned into analytics labels by getAnalyticsCategoryString. An unknown value gets
     * the all-anime label.
     */
    public static final int ANALYTICS_SCREEN_ALL_ANIME = 0;
    public static final int ANALYTICS_SCREEN_SEARCH = 1;
    public static final int ANALYTICS_SCREEN_CATEGORY_SEARCH_RESULT = 2;
    /**
     * Tell the three lists apart in analytics. An unknown value falls back to the tag label in
     * getAnalyticsEventString.
     */
    public static final int ANALYTICS_TAG_TYPE_TAG = 0;
    public static final int ANALYTICS_TAG_TYPE_CATEGORY = 1;
    public static final int ANALYTICS_TAG_TYPE_TARGET = 2;

    /**
     * Builds the analytics category from the screen label plus a fixed suffix after " - ". For
     * example, ANALYTICS_SCREEN_SEARCH gives the search-page label, then " - ", then the suffix.
     */
    private String getAnalyticsCategoryString(int screen) {
        String category;
        switch (screen) {
            case ANALYTICS_SCREEN_SEARCH:
                category = "搜尋頁";
                break;
            case ANALYTICS_SCREEN_CATEGORY_SEARCH_RESULT:
                category = "分類篩選結果頁";
                break;
            default:
                category = "所有動畫頁";
        }
        category += " - " + "分類篩選";
        return category;
    }

    /**
     * Chooses the event name by list type, so the same selection logs under a different name in
     * each of the three lists.
     */
    private String getAnalyticsEventString(int type) {
        String event;
        switch (type) {
            case ANALYTICS_TAG_TYPE_TARGET:
                event = "點擊對象";
                break;
            case ANALYTICS_TAG_TYPE_CATEGORY:
                event = "點擊分類";
                break;
            default:
                event = "點擊屬性";
                break;
        }
        return event;
    }

    /**
     * Message posted on the default EventBus. The id says whether the sheet should be shown or the
     * search updated.
     */
    public static class Event {
        public static final int EVENT_SHOW_CATEGORY_SEARCH_BOTTOM_SHEET = 0;
        public static final int EVENT_UPDATE_CATEGORY_SEARCH = 1;
        public static final String EVENT_BUNDLE_KEY_TAG = "tag";
        public static final String EVENT_BUNDLE_KEY_CATEGORY = "category";
        public static final String EVENT_BUNDLE_KEY_TARGET = "target";
        public int id;
        /**
         * Stays null unless set. For EVENT_UPDATE_CATEGORY_SEARCH, updateQuery fills it with one
         * ArrayList per EVENT_BUNDLE_KEY_* key.
         */
        public Bundle bundle;

        public Event(int id) {
            this.id = id;
        }
    }

    /**
     * Callback from an adapter to its owner. It fires after a tap has changed the selection, or
     * when a tap is refused because the list is full.
     */
    public interface CategorySearchListener {
        void onCategorySelectChanged(TagData tag);
        void onMaximumSelectableItemsExceeded();
    }

    private FragmentCategorySearchBinding viewBinding;
    /**
     * Restored in handleSavedInstanceState and written back in onSaveInstanceState, so labels
     * survive recreation.
     */
    private int analyticsScreen;
    /**
     * Taken from the design_bottom_sheet view, both in setDialog and again when the dialog shows.
     */
    private BottomSheetBehavior<View> behavior;
    private ConstantViewModel constantViewModel;
    /**
     * One adapter per list. Confirm reads their selectedItems, so they must exist before any
     * click, which setData guarantees.
     */
    private SearchCategoryListAdapter tagAdapter;
    private SearchCategoryListAdapter categoryAdapter;
    private SearchCategoryListAdapter targetAdapter;


    /**
     * Hook from the base sheet class. It runs the project's bottom-margin inset helper on the
     * confirm button.
     */
    @Override
    public void applyEdgeToEdge() {
        EdgeToEdge.applyBottomMargin(viewBinding.confirmButton);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The clear button only dismisses the sheet. It does not reset any adapter's selection.
        if (id == R.id.clear_button) {
            dismiss();
        } else if (id == R.id.confirm_button) {
            // Inside the result activity, the sheet is hidden through that activity and the new
            // selection is posted as an event, instead of stacking another result screen.
            if (getActivity() instanceof CategorySearchResultActivity) {
                ((CategorySearchResultActivity) getActivity()).hideCategorySearchFragment();
                updateQuery();
            } else {
                // From any other host, the result activity starts with the selection as extras,
                // and then the sheet closes.
                startResultActivity();
                dismiss();
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewBinding = FragmentCategorySearchBinding.inflate(inflater, container, false);
        return viewBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Keeps the opening screen so labels stay correct after the fragment is recreated.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(BUNDLE_KEY_FROM_SCREEN, analyticsScreen);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logs a page view on every start, so it also logs when the sheet comes back to the
        // foreground.
        Analytics.logEvent("分類篩選", "PV");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the view model must exist before setData reads its lists, and the screen
        // is restored before any selection is logged.
        initVariables();
        handleSavedInstanceState(savedInstanceState);
        setDialog();
        setData();
        setListeners();
    }

    /**
     * Saved state wins over arguments. On first creation the arguments are read, and a missing key
     * defaults to the all-anime screen.
     */
    private void handleSavedInstanceState(Bundle bundle) {
        if (bundle == null) {
            bundle = getArguments();
            analyticsScreen = bundle.getInt(BUNDLE_KEY_FROM_SCREEN, ANALYTICS_SCREEN_ALL_ANIME);
        } else {
            analyticsScreen = bundle.getInt(BUNDLE_KEY_FROM_SCREEN);
        }
    }

    private void initVariables() {
        // Scoped to the activity, so the tag lists and limits are the same instances the host
        // activity gets.
        constantViewModel = new ViewModelProvider(getActivity()).get(ConstantViewModel.class);
    }

    /**
     * Runs from the show listener set in setDialog, once the sheet view exists, and opens it fully
     * expanded.
     */
    private void onDialogShow(@NonNull Dialog dialog, DialogInterface dialogInterface) {
        View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        behavior = BottomSheetBehavior.from(bottomSheet);
        // 3 = expanded
        behavior.setState(3);
    }

    /**
     * Logs only when the item is now selected; deselections and refused taps are not logged. The
     * event name depends on the list type, the category on the screen, and var1 carries the item's
     * label.
     */
    private void logIfTagSelected(TagData data, int type) {
        if (!data.selected) {
            return;
        }
        String event = getAnalyticsEventString(type);
        String category = getAnalyticsCategoryString(analyticsScreen);
        Analytics.logEvent(event, category, new AnalyticsParams().put("var1", data.label));
    }

    private void setData() {
        int maxTagsSelectable;
        int maxCategoriesSelectable;
        int maxTargetsSelectable;
        List<TagData> list;
        FlexboxLayoutManager manager;

        // Each RecyclerView gets its own FlexboxLayoutManager, because one layout manager cannot
        // be attached to two RecyclerViews. Items flow in rows and wrap.
        manager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP);
        // Index 0 holds the tags, 1 the categories and 2 the targets. The adapter sets flags
        // directly on these TagData objects.
        list = constantViewModel.getAnimeTagList().get(0);
        maxTagsSelectable = constantViewModel.getMaxTagsSelectable();
        tagAdapter = new SearchCategoryListAdapter(list, maxTagsSelectable, new CategorySearchListener() {
            @Override
            public void onCategorySelectChanged(TagData data) {
                // Shows how many tags are selected against the limit. The "all" entry is never in
                // selectedItems, so with only it selected the count reads 0.
                viewBinding.tagSearchLabel.setText(getString(R.string.category_search_category_label, tagAdapter.getSelectedItems().size(), maxTagsSelectable));
                logIfTagSelected(data, ANALYTICS_TAG_TYPE_TAG);
            }
            @Override
            public void onMaximumSelectableItemsExceeded() {
                // Only the tag list tells the user about its limit. The category and target lists
                // silently ignore a tap past their limit.
                ToastCompat.makeText(getContext(), getString(R.string.category_search_selected_category_limit_exceeded, tagAdapter.getMaxSelectableItems()), Toast.LENGTH_SHORT).show();
            }
        });
        // Must be set before setAdapter, because RecyclerView refuses to change stable ids once an
        // observer is registered. getItemId supplies TagData.id.
        tagAdapter.setHasStableIds(true);
        viewBinding.tagSearchRecyclerView.setLayoutManager(manager);
        viewBinding.tagSearchRecyclerView.setAdapter(tagAdapter);
        // Sets the first label from items already selected when the list loads, before any tap
        // happens.
        viewBinding.tagSearchLabel.setText(getString(R.string.category_search_category_label, tagAdapter.getSelectedItems().size(), tagAdapter.getMaxSelectableItems()));

        manager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP);
        list = constantViewModel.getAnimeTagList().get(1);
        maxCategoriesSelectable = constantViewModel.getMaxCategoriesSelectable();
        // Categories only log selections; unlike tags, they show no count label.
        categoryAdapter = new SearchCategoryListAdapter(list, maxCategoriesSelectable, new CategorySearchListener() {
            @Override
            public void onCategorySelectChanged(TagData data) {
                logIfTagSelected(data, ANALYTICS_TAG_TYPE_CATEGORY);
            }
            @Override
            public void onMaximumSelectableItemsExceeded() {}
        });
        categoryAdapter.setHasStableIds(true);
        viewBinding.categorySearchRecyclerView.setLayoutManager(manager);
        viewBinding.categorySearchRecyclerView.setAdapter(categoryAdapter);

        manager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP);
        list = constantViewModel.getAnimeTagList().get(2);
        maxTargetsSelectable = constantViewModel.getMaxTargetsSelectable();
        targetAdapter = new SearchCategoryListAdapter(list, maxTargetsSelectable, new CategorySearchListener() {
            @Override
            public void onCategorySelectChanged(TagData data) {
                logIfTagSelected(data, ANALYTICS_TAG_TYPE_TARGET);
            }
            @Override
            public void onMaximumSelectableItemsExceeded() {}
        });
        targetAdapter.setHasStableIds(true);
        viewBinding.targetSearchRecyclerView.setLayoutManager(manager);
        viewBinding.targetSearchRecyclerView.setAdapter(targetAdapter);
    }

    /**
     * Does nothing when getDialog() is null. Otherwise it styles the window and installs the
     * expand-on-show listener.
     */
    private void setDialog() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // A transparent window background lets the rounded-corner drawable set on the sheet
            // below show its corners.
            window.setBackgroundDrawableResource(R.color.transparent);
            window.setNavigationBarColor(ContextCompat.getColor(getContext(), R.color.category_search_bottom_sheet_background));
            // The lambda keeps a reference to this dialog, so onDialogShow can look up the sheet
            // view in it.
            dialog.setOnShowListener(dialogInterface -> onDialogShow(dialog, dialogInterface));
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            // BottomSheetBehavior.from throws unless the view's layout params come from a
            // CoordinatorLayout, hence the parent check.
            if (bottomSheet != null && bottomSheet.getParent() instanceof CoordinatorLayout) {
                bottomSheet.setBackgroundResource(R.drawable.bottom_sheet_round_corner_background);
                behavior = BottomSheetBehavior.from(bottomSheet);
            }
        }
    }

    private void setListeners() {
        viewBinding.clearButton.setOnClickListener(this);
        viewBinding.confirmButton.setOnClickListener(this);
    }

    private void startResultActivity() {
        // Copies into ArrayLists because the Parcelable-list extra API takes ArrayList. The
        // adapters' live lists keep changing as the user taps.
        ArrayList<TagData> selectedTags = new ArrayList<>(tagAdapter.getSelectedItems());
        ArrayList<TagData> selectedCategories = new ArrayList<>(categoryAdapter.getSelectedItems());
        ArrayList<TagData> selectedTargets = new ArrayList<>(targetAdapter.getSelectedItems());
        Context context = getContext();
        Intent intent = new Intent(context, CategorySearchResultActivity.class);
        intent.putExtra("fetchOnCreate", true);
        // These literal keys match Event's tag, category and target bundle keys, so both delivery
        // paths use the same names.
        intent.putParcelableArrayListExtra("tag", selectedTags);
        intent.putParcelableArrayListExtra("category", selectedCategories);
        intent.putParcelableArrayListExtra("target", selectedTargets);
        context.startActivity(intent);
    }

    private void updateQuery() {
        ArrayList<TagData> selectedTags = new ArrayList<>(tagAdapter.getSelectedItems());
        ArrayList<TagData> selectedCategories = new ArrayList<>(categoryAdapter.getSelectedItems());
        ArrayList<TagData> selectedTargets = new ArrayList<>(targetAdapter.getSelectedItems());

        // Holds the same three copies that startResultActivity would send, but packed into a
        // Bundle for the event.
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(Event.EVENT_BUNDLE_KEY_TAG, selectedTags);
        bundle.putParcelableArrayList(Event.EVENT_BUNDLE_KEY_CATEGORY, selectedCategories);
        bundle.putParcelableArrayList(Event.EVENT_BUNDLE_KEY_TARGET, selectedTargets);

        Event event = new Event(Event.EVENT_UPDATE_CATEGORY_SEARCH);
        event.bundle = bundle;
        // Any subscriber registered on the default EventBus receives this update.
        EventBus.getDefault().post(event);
    }

    /**
     * Adapter for one selectable list whose entry 0 is the "all" entry. When maxSelectableItems is
     * 1 it allows a single choice; otherwise it allows up to that many.
     */
    public static class SearchCategoryListAdapter extends RecyclerView.Adapter<SearchCategoryListAdapter.SearchTagViewHolder> {

        private List<TagData> data;
        /**
         * Holds the selected TagData objects other than the "all" entry. The click handlers
         * replace this list when "all" is tapped.
         */
        private List<TagData> selectedItems;
        private CategorySearchListener listener;
        /**
         * Position of the last tap that changed the selection. -1 means no tap yet, and in single
         * mode also that nothing was preselected.
         */
        private int lastSelectedPos = -1;
        /**
         * A value of 1 switches clicks to handleSingeSelectableItem; any other value uses
         * handleMultipleSelectableItems.
         */
        private int maxSelectableItems;
        // Position of the "all" entry, selected whenever nothing else is
        private static final int POSITION_CATEGORY_ALL = 0;

        public SearchCategoryListAdapter(List<TagData> data, int maxSelectableItems, CategorySearchListener listener) {
            this.listener = listener;
            this.data = data;
            this.maxSelectableItems = maxSelectableItems;
            selectedItems = new ArrayList<>();
            initSelectedItems();
        }

        private void initSelectedItems() {
            // Single mode takes only the first flagged item from index 1 onward and remembers its
            // position.
            if (maxSelectableItems == 1) {
                for (int i = 1; i < data.size(); i++) {
                    TagData item = data.get(i);
                    if (item.selected) {
                        selectedItems.add(item);
                        lastSelectedPos = i;
                        break;
                    }
                }
            } else {
                // Multi mode collects every flagged item after the "all" entry. lastSelectedPos
                // stays -1.
                for (int i = 1; i < data.size(); i++) {
                    TagData item = data.get(i);
                    if (item.selected) {
                        selectedItems.add(item);
                    }
                }
            }
            // Expects at least the "all" entry at index 0. With nothing preselected, that entry is
            // flagged on.
            if (selectedItems.isEmpty()) {
                data.get(POSITION_CATEGORY_ALL).selected = true;
            }
        }

        public List<TagData> getData() {
            return data;
        }

        @Override
        public int getItemCount() {
            return data != null ? data.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            // Stable ids come from TagData.id, so ids must be unique within one list.
            return data.get(position).id;
        }

        public int getMaxSelectableItems() {
            return maxSelectableItems;
        }

        /**
         * Returns the live list, not a copy. Callers that keep it should copy it, as the fragment
         * does.
         */
        public List<TagData> getSelectedItems() {
            return selectedItems;
        }

        @Override
        public void onBindViewHolder(SearchTagViewHolder holder, int pos) {
            holder.bindView(data.get(pos));
        }

        @NonNull
        @Override
        public SearchTagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            SearchTagItemLayoutBinding view = SearchTagItemLayoutBinding.inflate(inflater, parent, false);
            return new SearchTagViewHolder(view);
        }

        /**
         * Swaps in a new list and an empty selection, then rebinds every row. lastSelectedPos and
         * the new items' flags are left unchanged.
         */
        public void setData(List<TagData> data) {
            this.data = data;
            selectedItems = new ArrayList<>();
            notifyDataSetChanged();
        }

        /**
         * Inner class so it can reach the adapter's data, selection, listener and lastSelectedPos.
         */
        public class SearchTagViewHolder extends RecyclerView.ViewHolder {

            private SearchTagItemLayoutBinding viewBinding;
            private TagData item;

            public SearchTagViewHolder(@NonNull SearchTagItemLayoutBinding viewBinding) {
                super(viewBinding.getRoot());
                this.viewBinding = viewBinding;
                // The listener is set once per holder. The click acts on whatever item was bound
                // most recently.
                this.viewBinding.getRoot().setOnClickListener(view -> onItemClick(view));
            }

            /**
             * With max 2 and rows [all, A, B, C]: tapping A, then B, selects both and unflags
             * "all". Tapping C then hits the limit and changes nothing.
             */
            private void handleMultipleSelectableItems(int pos) {
                boolean isSelected;

                // Tapping the last-tapped row again toggles it without checking the limit. If that
                // row is "all", nothing happens.
                if (lastSelectedPos == pos) {
                    if (pos != POSITION_CATEGORY_ALL) {
                        isSelected = item.selected;
                        item.selected = !isSelected;
                        // Turning an item on clears the "all" entry if it was on, and rebinds that
                        // row.
                        if (!isSelected) {
                            selectedItems.add(item);
                            TagData categoryAll = data.get(POSITION_CATEGORY_ALL);
                            if (categoryAll.selected) {
                                categoryAll.selected = false;
                                SearchCategoryListAdapter.this.notifyItemChanged(POSITION_CATEGORY_ALL);
                            }
                            lastSelectedPos = pos;
                        } else {
                            // When the last item is turned off, "all" comes back on and becomes
                            // the last-tapped position.
                            selectedItems.remove(item);
                            if (selectedItems.isEmpty()) {
                                data.get(POSITION_CATEGORY_ALL).selected = true;
                                SearchCategoryListAdapter.this.notifyItemChanged(POSITION_CATEGORY_ALL);
                                lastSelectedPos = POSITION_CATEGORY_ALL;
                            }
                        }
                        // Rebinds the tapped row so its background and text colour follow the new
                        // flag.
                        SearchCategoryListAdapter.this.notifyItemChanged(pos);
                        if (listener != null) {
                            listener.onCategorySelectChanged(item);
                        }
                    }
                } else {
                    // Tapping "all" unflags every selected item and replaces the selection with an
                    // empty list.
                    if (pos == POSITION_CATEGORY_ALL) {
                        // This loop variable shadows the holder's item. After the loop, the
                        // listener receives the tapped "all" entry.
                        for (TagData item : selectedItems) {
                            item.selected = false;
                        }
                        selectedItems = new ArrayList<>();
                        data.get(POSITION_CATEGORY_ALL).selected = true;
                        lastSelectedPos = POSITION_CATEGORY_ALL;
                        // Rebinds every row, since any of them may have just been unflagged.
                        SearchCategoryListAdapter.this.notifyItemRangeChanged(POSITION_CATEGORY_ALL, data.size());
                        if (listener != null) {
                            listener.onCategorySelectChanged(item);
                        }
                    } else {
                        // The limit is reached when the list is full and the tapped item is not
                        // already in it. Selected items can still be turned off at the limit.
                        if (selectedItems.size() == maxSelectableItems && !selectedItems.contains(item) && listener != null) {
                            listener.onMaximumSelectableItemsExceeded();
                        } else {
                            isSelected = item.selected;
                            item.selected = !isSelected;
                            if (!isSelected) {
                                selectedItems.add(item);
                                TagData categoryAll = data.get(POSITION_CATEGORY_ALL);
                                if (categoryAll.selected) {
                                    categoryAll.selected = false;
                                    SearchCategoryListAdapter.this.notifyItemChanged(POSITION_CATEGORY_ALL);
                                }
                                lastSelectedPos = pos;
                            } else {
                                selectedItems.remove(item);
                                if (selectedItems.isEmpty()) {
                                    data.get(POSITION_CATEGORY_ALL).selected = true;
                                    SearchCategoryListAdapter.this.notifyItemChanged(POSITION_CATEGORY_ALL);
                                    lastSelectedPos = POSITION_CATEGORY_ALL;
                                }
                            }
                            SearchCategoryListAdapter.this.notifyItemChanged(pos);
                            if (listener != null) {
                                listener.onCategorySelectChanged(item);
                            }
                        }
                    }
                }
            }

            /**
             * With rows [all, A, B] and A selected: tapping B unflags A and selects B. Tapping B
             * again unflags it and turns "all" back on.
             */
            private void handleSingeSelectableItem(int pos) {
                boolean isSelected;
                TagData lastSelectedItem;

                // Tapping the current choice again turns it off and brings back "all". Tapping
                // "all" again does nothing.
                if (lastSelectedPos == pos) {
                    if (pos != POSITION_CATEGORY_ALL) {
                        isSelected = item.selected;
                        item.selected = !isSelected;
                        // Turning on the re-tapped item always clears "all" and rebinds it, even
                        // if it was already off.
                        if (!isSelected) {
                            selectedItems.add(item);
                            data.get(POSITION_CATEGORY_ALL).selected = false;
                            SearchCategoryListAdapter.this.notifyItemChanged(POSITION_CATEGORY_ALL);
                            lastSelectedPos = pos;
                        } else {
                            selectedItems.remove(item);
                            data.get(POSITION_CATEGORY_ALL).selected = true;
                            SearchCategoryListAdapter.this.notifyItemChanged(POSITION_CATEGORY_ALL);
                            lastSelectedPos = POSITION_CATEGORY_ALL;
                        }
                        SearchCategoryListAdapter.this.notifyItemChanged(pos);
                        if (listener != null) {
                            listener.onCategorySelectChanged(item);
                        }
                    }
                } else {
                    // Tapping "all" clears the choice exactly as in multi mode, including the
                    // shadowed loop variable.
                    if (pos == POSITION_CATEGORY_ALL) {
                        for (TagData item : selectedItems) {
                            item.selected = false;
                        }
                        selectedItems = new ArrayList<>();
                        data.get(POSITION_CATEGORY_ALL).selected = true;
                        lastSelectedPos = POSITION_CATEGORY_ALL;
                        SearchCategoryListAdapter.this.notifyItemRangeChanged(POSITION_CATEGORY_ALL, data.size());
                        if (listener != null) {
                            listener.onCategorySelectChanged(item);
                        }
                    } else {
                        // Nothing selected yet: treat the "all" entry as the previous selection
                        if (lastSelectedPos < 0) {
                            lastSelectedPos = POSITION_CATEGORY_ALL;
                        }
                        // Without the check above, -1 would be passed to data.get. The old row is
                        // unflagged and rebound only if it is still on.
                        lastSelectedItem = data.get(lastSelectedPos);
                        if (lastSelectedItem.selected) {
                            selectedItems.remove(lastSelectedItem);
                            lastSelectedItem.selected = false;
                            SearchCategoryListAdapter.this.notifyItemChanged(lastSelectedPos);
                        }
                        // Tapping a different row always selects it, never toggles it. Its
                        // position then becomes the last tap.
                        item.selected = true;
                        selectedItems.add(item);
                        lastSelectedPos = pos;
                        SearchCategoryListAdapter.this.notifyItemChanged(lastSelectedPos);
                        if (listener != null) {
                            listener.onCategorySelectChanged(item);
                        }
                    }
                }
            }

            /**
             * Picks the handler by limit: 1 means single choice, anything else means multiple.
             */
            private void onItemClick(View view) {
                // The position is read when the click happens rather than at bind time, since rows
                // can be rebound in between.
                int pos = getAbsoluteAdapterPosition();
                if (maxSelectableItems == 1) {
                    handleSingeSelectableItem(pos);
                } else {
                    handleMultipleSelectableItems(pos);
                }
            }

            /**
             * Called after every notify. It keeps the clicked item and applies the selected or
             * unselected background and text colour.
             */
            public void bindView(TagData item) {
                this.item = item;
                viewBinding.tagView.setText(item.label);
                if (item.selected) {
                    viewBinding.getRoot().setBackgroundResource(R.drawable.search_overlay_oval_tag_background_selected);
                    viewBinding.tagView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.search_overlay_tag_border_color_selected));
                } else {
                    viewBinding.getRoot().setBackgroundResource(R.drawable.search_overlay_oval_tag_background);
                    viewBinding.tagView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.search_overlay_tag_text_color));
                }
            }
        }

    }
}
