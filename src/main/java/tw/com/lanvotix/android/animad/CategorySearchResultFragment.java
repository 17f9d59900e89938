/*
 * Shows a paged staggered grid of anime results for a tag, category and target filter plus a sort
 * order. Filters come from the fragment arguments on first creation, from a
 * CategorySearchFragment.Event posted on the EventBus, or from the activity-scoped
 * CategorySearchViewModel after recreation. That view model also holds every loaded result, so the
 * adapter can be refilled without a request. onRefresh resets paging and bumps a generation
 * counter, then fetchData requests the current page, and scroll-driven onLoadMore asks for later
 * pages once the first page has loaded. The sort popup and favorite events update the list in
 * place.
 */
package tw.com.lanvotix.android.animad;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.data.ScoreAnimeListData;
import tw.com.lanvotix.android.animad.data.TagData;
import tw.com.lanvotix.android.animad.databinding.FragmentCategorySearchResultBinding;
import tw.com.lanvotix.android.animad.util.BaseFragment;
import tw.com.lanvotix.android.animad.util.DeviceHelper;
import tw.com.lanvotix.android.animad.util.EdgeToEdge;
import tw.com.lanvotix.android.animad.util.OnScrollListener;
import tw.com.lanvotix.android.animad.util.RefreshLayout;
import tw.com.lanvotix.android.animad.util.SpaceItemDecoration;
import tw.com.lanvotix.android.animad.view.PopupMenu;
import tw.com.lanvotix.android.animad.viewModel.CategorySearchViewModel;
import tw.com.lanvotix.android.api.RequestParams;

public class CategorySearchResultFragment extends BaseFragment
        implements RefreshLayout.OnRefreshListener, OnScrollListener.LoadMoreListener {
    public static final String TAG = CategorySearchResultFragment.class.getSimpleName();

    /**
     * Sort ids are sent as the "sort" request parameter and also serve as popup item ids. Their
     * numeric order does not match the order of the menu.
     */
    public static final int SORT_BY_PUBLISH_DATE = 1;
    public static final int SORT_BY_UPLOAD_DATE = 4;
    public static final int SORT_BY_POPULARITY = 2;

    private CategorySearchViewModel viewModel;
    private FragmentCategorySearchResultBinding viewBinding;

    /**
     * fetchData calls tagList.size() and isEmpty() on the other two lists, so all three must be
     * set before any fetch. Only the first entry of categoryList and targetCategoryList is sent.
     */
    private List<TagData> tagList, categoryList, targetCategoryList;
    /**
     * Set once an empty page arrives. It blocks fetchData until onRefresh clears it.
     */
    private boolean noMoreData;
    /**
     * 1-based number of the next page to request. It advances only after a non-empty page, so a
     * request that fails or returns no list asks for the same page again next time.
     */
    private int page;
    private int sort;
    /**
     * Bumped by every onRefresh. Each request captures the current value, and a success callback
     * carrying an older value is discarded.
     */
    private int requestGeneration;

    private ListAdapter adapter;
    private PopupMenu popupMenu;

    @Override
    public void applyEdgeToEdge() {
        EdgeToEdge.applyBottomPadding(viewBinding.refreshableRecyclerView.recyclerView);
    }

    /**
     * Used only for the popup offset on platforms before the Vanilla Ice Cream check.
     */
    private int getStatusBarHeight(Activity activity) {
        Rect rectangle = new Rect();
        // Get the activity's window.
        Window window = activity.getWindow();
        // Get the visible display frame of the window.
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        // Its top is the status bar height.
        int statusBarHeight = rectangle.top;

        return statusBarHeight;
    }

    public int getAppBarHeight(Activity activity) {
        // Returns 0 when the activity has no app bar view, and also while that view has not been
        // laid out yet.
        View appBar = activity.findViewById(R.id.app_bar_layout);
        if (null != appBar) {
            return appBar.getHeight();
        }
        return 0;
    }

    @Override
    public void fetchData() {
        if (noMoreData) {
            return;
        }

        // Joins labels with commas and skips the comma after the last index, e.g. labels A, B, C
        // give "A,B,C". An empty list, or labels that are all empty, fall back to the fixed
        // default string.
        String tagParam = "";
        for (int i = 0; i < tagList.size(); ++i) {
            tagParam = tagParam.concat(tagList.get(i).label);
            if (i != tagList.size() - 1) {
                tagParam = tagParam.concat(",");
            }
        }
        if (TextUtils.isEmpty(tagParam)) {
            tagParam = "全部";
        }

        String categoryParam;
        if (categoryList.isEmpty()) {
            categoryParam = "全部";
        } else {
            categoryParam = categoryList.get(0).label;
        }

        String targetParam;
        if (targetCategoryList.isEmpty()) {
            targetParam = "全部";
        } else {
            targetParam = targetCategoryList.get(0).label;
        }

        RequestParams params = new RequestParams();
        params.put("tags", tagParam);
        params.put("category", categoryParam);
        params.put("target", targetParam);
        params.put("sort", sort);
        params.put("page", page);
        // Captured for the callbacks below so they can tell whether a refresh happened while this
        // request was in flight.
        final int generation = requestGeneration;

        // The centered progress bar appears only for an empty list that is not already showing the
        // pull-to-refresh spinner, so the two indicators never appear together.
        if (0 == adapter.getItemCount()
                && !viewBinding.refreshableRecyclerView.refreshLayout.isRefreshing()) {
            viewBinding.refreshableRecyclerView.emptyView.showProgressBar();
        }

        getBahamut().get("https://api.anime-catalog.example/anime/v1/anime_list.php", params,
                new BahamutResponseHandler() {
                    @Override
                    public void onFinish() {
                        // This callback has no generation check, so a stale response still hides
                        // the progress view and stops the refresh spinner.
                        if (getContext() == null) return;

                        if (viewBinding.refreshableRecyclerView.emptyView.isProgressShown()) {
                            viewBinding.refreshableRecyclerView.emptyView.hide();
                        }
                        viewBinding.refreshableRecyclerView.refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(JsonObject jsonObjectResult) {
                        // Due to the asynchronous nature of network requests, context might become null.
                        if (getContext() == null) return;
                        // A response from before a refresh or filter change no longer belongs to
                        // this list.
                        if (generation != requestGeneration) return;

                        // A missing or null list returns early and leaves page, noMoreData and
                        // initialized unchanged.
                        if (!jsonObjectResult.has("animeList")
                                || jsonObjectResult.get("animeList").isJsonNull()) {
                            return;
                        }

                        viewBinding.refreshableRecyclerView.recyclerView.setVisibility(View.VISIBLE);

                        JsonArray animeList = jsonObjectResult.get("animeList").getAsJsonArray();
                        // An empty first page clears the results and shows the empty-state image.
                        // An empty later page only marks the end of the list. Both cases stop
                        // further loading.
                        if (animeList.isEmpty()) {
                            if (1 == page) {
                                adapter.clear();
                                viewModel.setResultList(new ArrayList<>());
                                viewBinding.refreshableRecyclerView.emptyView
                                        .showLargeImage(R.drawable.ic_history_bg, R.string.category_search_no_data);
                            }

                            noMoreData = true;
                            return;
                        }

                        viewBinding.refreshableRecyclerView.emptyView.hide();

                        ArrayList<ScoreAnimeListData> resultList = new ArrayList<>();
                        for (JsonElement element : animeList) {
                            JsonObject json = element.getAsJsonObject();
                            ScoreAnimeListData data = new ScoreAnimeListData(json);
                            resultList.add(data);
                        }
                        // Page 1 replaces the results, while later pages append to a copy of the
                        // view model list. For example, page 1 with 20 items and then page 2 with
                        // 20 items leaves 40 in the view model, and the adapter receives the
                        // second 20 through addAll. The copy lets the view model restore the full
                        // list after recreation.
                        if (1 == page) {
                            viewModel.setResultList(resultList);
                            adapter.setData(resultList);
                        } else {
                            ArrayList<ScoreAnimeListData> allResults =
                                    new ArrayList<>(viewModel.getResultList());
                            allResults.addAll(resultList);
                            viewModel.setResultList(allResults);
                            adapter.addAll(resultList);
                        }

                        page++;

                        // Set only after a non-empty page, which is what lets onLoadMore start
                        // paging.
                        initialized = true;
                    }
                });
    }

    private void hidePopupMenu() {
        if (null != popupMenu) {
            popupMenu.dismiss();
        }
    }

    /**
     * The arguments are read in onViewCreated when there is no saved state, where getBoolean is
     * called on them directly, so they must be non-null for a fresh creation.
     */
    public static CategorySearchResultFragment newInstance(Bundle args) {
        CategorySearchResultFragment fragment = new CategorySearchResultFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private void onPopupMenuItemClick(PopupMenu.PopupMenuItem menuItem, int position) {
        // The popup is dismissed before setSort starts a refresh from page 1.
        popupMenu.dismiss();
        setSort(menuItem.id);
    }

    private void showSortMenu() {
        Activity activity = getActivity();
        if (null == activity) {
            return;
        }

        View view = activity.findViewById(R.id.action_sort);
        if (null == view) {
            return;
        }

        // Prepare shown items.
        ArrayList<PopupMenu.PopupMenuItem> items = new ArrayList<>();
        items.add(new PopupMenu.PopupMenuItem(SORT_BY_PUBLISH_DATE, R.drawable.ic_round_check_16, getString(R.string.action_sort_publish_date)));
        items.add(new PopupMenu.PopupMenuItem(SORT_BY_UPLOAD_DATE, R.drawable.ic_round_check_16, getString(R.string.action_sort_upload_date)));
        items.add(new PopupMenu.PopupMenuItem(SORT_BY_POPULARITY, R.drawable.ic_round_check_16, getString(R.string.action_sort_popularity_monthly)));

        // Maps the current sort id to its index in items, e.g. SORT_BY_UPLOAD_DATE (4) maps to
        // position 1.
        int selectedPosition = PopupMenu.getMappedPositionByItemId(items, sort);

        // Calculate X offset.
        int offsetX = 0;
        if (Static.isOrientationLandscape(activity) && DeviceHelper.isAtLeastMarshmallow()) {
            offsetX = Static.getSoftNavigationInsetInLandscape(activity);
        }

        // Calculate Y offset.
        int dp4 = Static.dp2px(activity, 4);

        int offsetY;
        // On Vanilla Ice Cream and later the status bar height is left out of the offset. For
        // example, with dp4 = 12, an app bar of 168 and an anchor 144 high, offsetY = 12 + 168 -
        // 72 = 108. Earlier versions add the status bar height, e.g. 72, which gives 180.
        if (DeviceHelper.isAtLeastVanillaIceCream()) {
            offsetY = dp4 + getAppBarHeight(activity) - view.getHeight() / 2;
        } else {
            offsetY = dp4
                    + getStatusBarHeight(activity)
                    + getAppBarHeight(activity)
                    - view.getHeight() / 2;
        }

        // Show popup menu.
        showPopupMenu(activity.getWindow().getDecorView(), items, selectedPosition, offsetX, offsetY);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.category_search, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration here is paired with unregister in onDestroyView, so events arrive only
        // while viewBinding and the adapter exist.
        EventBus.getDefault().register(this);

        viewBinding = FragmentCategorySearchResultBinding.inflate(inflater, container, false);

        viewBinding.refreshableRecyclerView.recyclerView
                .setBackgroundResource(R.color.list_background_color);

        return viewBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CategorySearchFragment.Event event) {
        // Only events with id 1 are handled, and an event without a bundle is ignored.
        if (1 == event.id) {
            Bundle args = event.bundle;
            if (null == args) {
                return;
            }

            tagList = args.getParcelableArrayList("tag");
            categoryList = args.getParcelableArrayList("category");
            targetCategoryList = args.getParcelableArrayList("target");

            // Missing lists become empty lists, so fetchData sends the fallback value for them
            // instead of failing on null.
            if (null == tagList) {
                tagList = new ArrayList<>();
            }
            if (null == categoryList) {
                categoryList = new ArrayList<>();
            }
            if (null == targetCategoryList) {
                targetCategoryList = new ArrayList<>();
            }

            // Stored in the activity-scoped view model so that onViewCreated can restore the
            // filters after recreation.
            viewModel.setCategoryLists(tagList, categoryList, targetCategoryList);

            // Old results are cleared before the refresh. With an empty adapter and no pull
            // gesture in progress, fetchData then shows the centered progress bar.
            viewModel.setResultList(new ArrayList<>());
            adapter.clear();

            onRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        // Blocks paging after a refresh until the first page of the new query has arrived.
        if (!initialized) {
            return;
        }

        fetchData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.action_sort) {
            showSortMenu();

            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onRefresh() {
        initialized = false;

        noMoreData = false;
        page = 1;
        // Any response still in flight for the previous query now fails the generation check in
        // onSuccess.
        requestGeneration++;

        // Scrolls only when there are items, so the grid returns to the top before new page 1
        // results replace the old ones.
        if (adapter.getItemCount() > 0) {
            viewBinding.refreshableRecyclerView.recyclerView.scrollToPosition(0);
        }

        fetchData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the paging counters and sort are saved here. The filter lists and results come back
        // from the view model.
        super.onSaveInstanceState(outState);

        outState.putBoolean("noMoreData", noMoreData);
        outState.putInt("page", page);

        outState.putInt("sort", sort);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the sort popup so it does not stay open while the fragment is stopped.
        hidePopupMenu();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setHasOptionsMenu(true);

        // Scoping the ViewModelProvider to the activity keeps this view model alive across
        // fragment recreation, which the restore branch below relies on.
        viewModel = new ViewModelProvider(getActivity()).get(CategorySearchViewModel.class);

        int spanCount = getResources().getInteger(R.integer.anime_list_span_count);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);

        adapter = new ListAdapter(getContext(), 1);
        adapter.setHasStableIds(true);

        viewBinding.refreshableRecyclerView.refreshLayout.setOnRefreshListener(this);
        viewBinding.refreshableRecyclerView.recyclerView.setHasFixedSize(true);
        // The scroll listener receives this fragment as its LoadMoreListener, so scrolling drives
        // onLoadMore.
        viewBinding.refreshableRecyclerView.recyclerView.addOnScrollListener(new OnScrollListener(this));
        viewBinding.refreshableRecyclerView.recyclerView.addItemDecoration(new SpaceItemDecoration(Static.dp2px(getContext(), 4)));
        viewBinding.refreshableRecyclerView.recyclerView.setLayoutManager(layoutManager);
        viewBinding.refreshableRecyclerView.recyclerView.setAdapter(adapter);

        // Keep RecyclerView's layout be symmetrical too.
        int dp7 = Static.dp2px(getContext(), 7);
        viewBinding.refreshableRecyclerView.recyclerView.setPadding(dp7, 0, dp7, 0);

        // On a fresh creation the defaults are page 1 and the publish-date sort. A fetch happens
        // only when "fetchOnCreate" is true (false if the key is absent). Otherwise the filter
        // lists stay null until an event arrives.
        if (null == savedInstanceState) {
            Bundle args = getArguments();

            noMoreData = false;
            page = 1;

            sort = SORT_BY_PUBLISH_DATE;

            boolean fetchOnCreate = args.getBoolean("fetchOnCreate");
            if (fetchOnCreate) {
                tagList = args.getParcelableArrayList("tag");
                categoryList = args.getParcelableArrayList("category");
                targetCategoryList = args.getParcelableArrayList("target");

                viewModel.setCategoryLists(tagList, categoryList, targetCategoryList);

                fetchData();
            }
        } else {
            // On restore the counters come from the bundle, and the filters and accumulated
            // results come from the view model. No request is made.
            noMoreData = savedInstanceState.getBoolean("noMoreData");
            page = savedInstanceState.getInt("page");

            sort = savedInstanceState.getInt("sort");

            tagList = viewModel.getCategoryList();
            categoryList = viewModel.getOtherCategoryList();
            targetCategoryList = viewModel.getTargetCategoryList();

            ArrayList<ScoreAnimeListData> resultList = viewModel.getResultList();
            adapter.setData(resultList);
        }

        adapter.setAnalyticCategory("分類篩選");
        adapter.setAnalyticEvent("點擊分類篩選卡片");
    }

    @Override
    public void scrollToTop() {
        viewBinding.refreshableRecyclerView.recyclerView.scrollToPosition(0);
    }

    public void setSort(int sort) {
        // Changing the sort restarts the list from page 1 through onRefresh.
        this.sort = sort;
        onRefresh();
    }

    public void showPopupMenu(View anchor, List<PopupMenu.PopupMenuItem> items, int selectedPosition, int offsetX, int offsetY) {
        // Each call builds a new popup and replaces the stored reference that hidePopupMenu
        // dismisses.
        popupMenu = new PopupMenu(getContext());
        popupMenu.setOutsideTouchable(true);
        popupMenu.setOnPopupMenuItemClickListener(this::onPopupMenuItemClick);
        popupMenu.setMenuItems(items, selectedPosition);

        View contentView = popupMenu.getContentView();
        // The content is measured at its natural size before showing so the popup can wrap it.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        popupMenu.showAsDropDown(anchor, offsetX, offsetY, Gravity.TOP | Gravity.END);
        // Resizes the shown popup to wrap its measured content.
        popupMenu.update(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(tw.com.lanvotix.android.animad.util.Event event) {
        switch (event.action) {
            // A clear event resets favorite marks across the adapter. A change event applies one
            // favorite flag to each listed anime_sn, and a missing array is ignored.
            case "animad.event.FAVORITE_CLEAR":
                if (null != adapter) {
                    adapter.clearFavorite();
                }
                break;
            case "animad.event.FAVORITE_CHANGE":
                if (null == adapter) {
                    break;
                }

                boolean favorite = event.extras.getBoolean("favorite");

                long[] animeSns = event.extras.getLongArray("anime_sn");
                if (null != animeSns) {
                    for (long animeSn: animeSns) {
                        adapter.setItemFavorite(animeSn, favorite);
                    }
                }
                break;
            default:
                break;
        }
    }
}
