/*
 * Shows the anime category picker as a dialog without a title, whose only content is a
 * RecyclerView grid. On view creation it reads the category list from the activity-scoped
 * ConstantViewModel and binds a TV or a mobile layout, which differ in background, span count,
 * spacing and item layout. An empty list falls back to DefaultCategoryList, which is built from a
 * string array resource. Tapping a category posts a CATEGORY_CHANGE EventBus event carrying the
 * chosen CategoryData, dismisses the dialog and logs analytics. On TV devices, onResume sets the
 * dialog window width to 560dp.
 */
package tw.com.lanvotix.android.animad;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.data.CategoryData;
import tw.com.lanvotix.android.animad.util.DeviceHelper;
import tw.com.lanvotix.android.animad.util.EqualSpaceItemDecoration;
import tw.com.lanvotix.android.animad.util.Event;
import tw.com.lanvotix.android.animad.viewModel.ConstantViewModel;

public class CategoryFragment extends DialogFragment {

    public static final String TAG = "CategoryFragment";

    /**
     * All three sizes are in dp and are converted to pixels with Static.dp2px at use.
     */
    private static final int ITEM_DECORATION_SPACE_MOBILE = 8;
    private static final int ITEM_DECORATION_SPACE_TV = 24;
    private static final int TV_DIALOG_WIDTH = 560;

    private RecyclerView recyclerView;

    /**
     * The device check here and the one in CategoryAdapter.onCreateViewHolder use the same
     * DeviceHelper call, so the grid and its items pick matching variants.
     */
    private void bindLayout(View rootView, List<CategoryData> data) {
        if (DeviceHelper.isTVDevice(getContext())) {
            bindTVLayout(rootView, data);
        } else {
            bindMobileLayout(rootView, data);
        }
    }

    private void bindMobileLayout(View rootView, List<CategoryData> data) {
        rootView.setBackgroundResource(R.color.list_background_color);

        // create grid layout manager
        int spanCount = getResources().getInteger(R.integer.anime_category_span_count);
        GridLayoutManager manager = new GridLayoutManager(getContext(), spanCount);

        // create space item decoration
        int spaceWidth = Static.dp2px(getContext(), ITEM_DECORATION_SPACE_MOBILE);
        EqualSpaceItemDecoration decoration = new EqualSpaceItemDecoration(spaceWidth, 2);

        // bind RecyclerView
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(decoration);
        // Nested scrolling is turned off, so the grid does not pass its scroll events to scrolling
        // parents.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(new CategoryAdapter(getContext(), data));
    }

    private void bindTVLayout(View rootView, List<CategoryData> data) {
        rootView.setBackgroundResource(R.drawable.tv_background);

        // create grid layout manager
        int spanCount = getResources().getInteger(R.integer.anime_category_span_count_tv);
        GridLayoutManager manager = new GridLayoutManager(getContext(), spanCount);

        // create space item decoration
        int spaceWidth = Static.dp2px(getContext(), ITEM_DECORATION_SPACE_TV);
        EqualSpaceItemDecoration decoration = new EqualSpaceItemDecoration(spaceWidth, 2);

        // bind RecyclerView
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(new CategoryAdapter(getContext(), data));
    }

    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The RecyclerView itself is the dialog's whole content view; the bind methods configure
        // it later in onViewCreated.
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutParams(params);
        return recyclerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (DeviceHelper.isTVDevice(getContext())) {
            // The width is set here, once the dialog window exists. For example, 560dp becomes
            // 1120px at a density of 2.
            WindowManager.LayoutParams attributes = getDialog().getWindow().getAttributes();
            attributes.width = Static.dp2px(getContext(), TV_DIALOG_WIDTH);
            getDialog().getWindow().setAttributes(attributes);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        String action = "分類頁";
        Analytics.logScreen(action);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ConstantViewModel viewModel = new ViewModelProvider(getActivity()).get(ConstantViewModel.class);
        List<CategoryData> categoryList = viewModel.getAnimeCategoryList();
        bindLayout(view, categoryList);
    }

    public class CategoryAdapter extends RecyclerView.Adapter<CategoryHolder> {

        private List<CategoryData> data;
        private LayoutInflater inflater;

        public CategoryAdapter(Context context, List<CategoryData> data) {
            inflater = LayoutInflater.from(context);
            // An empty list from the view model is replaced by the default categories; data must
            // not be null, because isEmpty is called on it.
            this.data = data.isEmpty() ? DefaultCategoryList.create(context) : data;
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public void onBindViewHolder(CategoryHolder holder, int position) {
            CategoryData data = this.data.get(position);
            // The holder keeps the bound item so that its click handler can post it.
            holder.category = data; // 儲存目前資料
            holder.textView.setText(data.title);
        }

        @Override
        public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int resource = DeviceHelper.isTVDevice(getContext()) ?
                    R.layout.tv_category_listitem :
                    R.layout.category_listitem;

            View itemView = inflater.inflate(resource, parent, false);
            return new CategoryHolder(itemView);
        }
    }

    public static class DefaultCategoryList {

        /**
         * Parallel to the anime_category string array: entry i pairs title i with value i, and the
         * first value is null. The resource array must not hold more entries than the 16 here, or
         * create indexes past its end.
         */
        private static final String[] CATEGORY_VALUES = {null, "3", "4", "13", "5", "1", "2", "6", "7", "8", "9", "10", "11", "12", "movie", "ova"};

        private DefaultCategoryList() {}

        public static List<CategoryData> create(Context context) {
            List<CategoryData> list = new ArrayList<>();
            String[] categoryArray = context.getResources().getStringArray(R.array.anime_category);

            for (int i = 0; i < categoryArray.length; i++) {
                // The title comes from resources and the value from the same index in
                // CATEGORY_VALUES.
                list.add(new CategoryData(categoryArray[i], CATEGORY_VALUES[i]));
            }

            return list;
        }
    }

    /**
     * Declared as an inner class, not a static one, so its click handler can call the fragment's
     * dismiss.
     */
    public class CategoryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public CategoryData category;
        public TextView textView;

        public CategoryHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            textView = itemView.findViewById(R.id.text);
        }

        @Override
        public void onClick(View itemView) {
            Event event = new Event("animad.event.CATEGORY_CHANGE");
            // The chosen CategoryData is sent as a Parcelable under the key "category".
            event.extras.putParcelable("category", category);
            EventBus.getDefault().post(event);
            // The dialog is dismissed before logging; from here on the local String category
            // shadows the holder's category field.
            dismiss();

            // 類別
            String category = "所有動畫頁";
            // 動作
            String action = "點擊分類卡片";
            Analytics.logEvent(action, category);
        }
    }
}
