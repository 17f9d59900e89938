/*
 * Shows a paged, sortable staggered grid of anime entries loaded from a remote list endpoint.
 * fetchData requests the current page with the sort and title. Its handler replaces the adapter
 * data for page 1, appends for later pages, and advances page; an empty page sets noMoreData. The
 * loading flag and fetchGeneration keep requests from overlapping and drop stale responses.
 * onRefresh, setSort and the sort popup all reset paging through onRefresh. Paging fields are
 * saved in onSaveInstanceState and read back in onViewCreated, with the list going through Bridge.
 * EventBus favourite events update items while the view exists.
 */
package tw.com.lanvotix.android.animad;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.livefront.bridge.Bridge;

import java.util.ArrayList;
import java.util.List;

import icepick.State;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.data.ScoreAnimeListData;
import tw.com.lanvotix.android.animad.databinding.RefreshableRecyclerViewBinding;
import tw.com.lanvotix.android.animad.util.BaseFragment;
import tw.com.lanvotix.android.animad.util.DeviceHelper;
import tw.com.lanvotix.android.animad.util.Event;
import tw.com.lanvotix.android.animad.util.OnScrollListener;
import tw.com.lanvotix.android.animad.util.RefreshLayout;
import tw.com.lanvotix.android.animad.util.SpaceItemDecoration;
import tw.com.lanvotix.android.animad.view.PopupMenu;
import tw.com.lanvotix.android.api.RequestParams;

public class PublishListFragment extends BaseFragment implements
    RefreshLayout.OnRefreshListener, OnScrollListener.LoadMoreListener {

    public static final String TAG = "publish_list";
    /**
     * These ids are sent as the "sort" request parameter and double as popup item ids; the sort
     * popup offers refresh date, publish date and popularity.
     */
    public static final int SORT_BY_PUBLISH_DATE = 1;
    public static final int SORT_BY_POPULARITY = 2;
    public static final int SORT_BY_REFRESH_DATE = 3;
    public static final int SORT_BY_POPULARITY_MONTHLY = 4;

    /**
     * Only a snapshot for saved state: it is copied from the adapter in onSaveInstanceState and
     * pushed back into the adapter in onViewCreated, and is not kept in step with the adapter
     * otherwise.
     */
    @State
    ArrayList<ScoreAnimeListData> listData;

    private ListAdapter adapter;
    /**
     * The 1-based page the next request asks for; it is incremented only after a non-empty
     * response.
     */
    private int page;
    private boolean noMoreData;
    private boolean loading;
    /**
     * Incremented by every onRefresh; each request captures the value at start, and its handler
     * ignores results once the two differ.
     */
    private int fetchGeneration;
    private int sort;
    private String title;
    private PopupMenu popupMenu;
    private RefreshableRecyclerViewBinding viewBinding;

    /**
     * The extras become the arguments that onViewCreated reads ("sort", "title", "fetchOnCreate")
     * on a fresh start without a null check, so they must be present then.
     */
    public static PublishListFragment newInstance(Bundle extras) {
        PublishListFragment fragment = new PublishListFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration here pairs with unregistering in onDestroyView, so events reach onEvent
        // only while a view and adapter exist.
        EventBus.getDefault().register(this);

        viewBinding = RefreshableRecyclerViewBinding.inflate(inflater, container, false);
        return viewBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundResource(R.color.list_background_color);

        viewBinding.refreshLayout.setOnRefreshListener(this);

        int spanCount = getResources().getInteger(R.integer.anime_list_span_count);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        adapter = new ListAdapter(getContext(), 1);
        adapter.setHasStableIds(true);

        viewBinding.recyclerView.setHasFixedSize(true);
        viewBinding.recyclerView.addOnScrollListener(new OnScrollListener(this));
        viewBinding.recyclerView.addItemDecoration(new SpaceItemDecoration(Static.dp2px(getContext(), 2.0F)));
        viewBinding.recyclerView.setLayoutManager(layoutManager);
        viewBinding.recyclerView.setAdapter(adapter);

        // Bridge has to restore the @State fields before the branch below reads listData.
        Bridge.restoreInstanceState(this, savedInstanceState);

        // Fresh start: sort defaults to SORT_BY_REFRESH_DATE (3) when the argument is absent, and
        // a request is made at once only if fetchOnCreate is true.
        if (savedInstanceState == null) {
            page = 1;
            noMoreData = false;
            sort = getArguments().getInt("sort", SORT_BY_REFRESH_DATE);
            title = getArguments().getString("title", null);

            if (getArguments().getBoolean("fetchOnCreate")) {
                fetchData();
            }
        }
        else {
            // loading is not saved and so stays false; page resumes where it was, so the next
            // load-more continues after the restored items.
            page = savedInstanceState.getInt("page");
            noMoreData = savedInstanceState.getBoolean("noMoreData");
            sort = savedInstanceState.getInt("sort");
            title = savedInstanceState.getString("title");

            if (listData != null) {
                adapter.setData(listData);
            }
        }

        adapter.setAnalyticCategory(getString(R.string.analytics_category_ani_channel));
        adapter.setAnalyticEvent(getString(R.string.analytics_event_ani_channel_anime));

        setHasOptionsMenu(true);

        // The same title is also sent as the "p" request parameter.
        if (title != null) {
            getActivity().setTitle(title);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing on stop keeps the popup from staying attached to a window that is no longer
        // shown.
        hidePopupMenu();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("page", page);
        outState.putBoolean("noMoreData", noMoreData);
        outState.putInt("sort", sort);
        outState.putString("title", title);

        // The adapter contents are copied into listData immediately before Bridge saves, so the
        // saved list matches what is on screen.
        listData = new ArrayList<>(adapter.getData());
        Bridge.saveInstanceState(this, outState);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.publish_list, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_sort:
                showSortMenu();
                return true;
            case R.id.action_refresh:
                onRefresh();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void fetchData() {
        // After an empty page, or while a request is in flight, further calls do nothing; repeated
        // load-more triggers during one request therefore collapse into that single request.
        if (noMoreData || loading) {
            return;
        }

        loading = true;
        final int generation = fetchGeneration;

        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("sort", sort);
        params.put("p", title);

        // The centre spinner appears only for an empty list when the pull-to-refresh indicator is
        // not already showing.
        if (adapter.getItemCount() == 0 && !viewBinding.refreshLayout.isRefreshing()) {
            viewBinding.emptyView.showProgressBar();
        }

        getBahamut().get("https://api.gamer.example/mobile_app/anime/v1/publishlist.php", params, new BahamutResponseHandler() {
            @Override
            public void onSuccess(JsonArray content) {
                // The response can arrive after the fragment has detached, and touching the
                // binding then would fail. A response superseded by a refresh is dropped.
                if (getContext() == null || generation != fetchGeneration) {
                    return;
                }

                // An empty page 1 shows the empty image. Any empty page sets noMoreData, which
                // blocks fetchData until onRefresh clears it.
                if (content.size() == 0) {
                    if (page == 1) {
                        viewBinding.emptyView.showImage(R.drawable.ic_exception_bg);
                    }

                    noMoreData = true;
                }
                else {
                    ArrayList<ScoreAnimeListData> list = new ArrayList<>();

                    for (JsonElement e : content) {
                        list.add(new ScoreAnimeListData(e.getAsJsonObject()));
                    }

                    // Example: after page 1 replaces the data, a later call sends page 2, its
                    // items are appended, and page becomes 3.
                    if (page == 1) {
                        adapter.setData(list);
                    }
                    else {
                        adapter.addAll(list);
                    }

                    page++;
                    // initialized turns true after the first non-empty page and is reset by
                    // onRefresh.
                    initialized = true;
                }
            }

            @Override
            public void onFinish() {
                // A stale request returns before touching loading, because onRefresh already
                // cleared it and a newer request may now hold it.
                if (generation != fetchGeneration) {
                    return;
                }

                // loading is cleared before the context check so that paging is not left blocked.
                loading = false;

                if (getContext() == null) {
                    return;
                }

                // Only the progress state is hidden, so an empty image set by onSuccess stays
                // visible.
                if (viewBinding.emptyView.isProgressShown()) {
                    viewBinding.emptyView.hide();
                }

                viewBinding.refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        // The adapter is not cleared here; the page 1 response replaces its data through setData.
        // Bumping the generation discards any in-flight response, and clearing loading lets
        // fetchData start at once.
        page = 1;
        noMoreData = false;
        initialized = false;
        fetchGeneration++;
        loading = false;

        viewBinding.recyclerView.scrollToPosition(0);
        fetchData();
    }

    @Override
    public void onLoadMore() {
        fetchData();
    }

    public void setSort(int sort) {
        this.sort = sort;
        onRefresh();
    }

    private void showSortMenu() {
        Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        // The toolbar's sort action view is the anchor; with no activity or no such view, no menu
        // is shown.
        View anchorView = activity.findViewById(R.id.action_sort);

        if (anchorView == null) {
            return;
        }

        // Offsets are measured from the top-right because of the TOP|END gravity in showPopupMenu.
        // Example: for a 48 px square anchor, a 63 px status bar, a 147 px app bar and 4 dp as 10
        // px, offsetX = 24 and offsetY = 10 + 63 + 147 − 24 = 196.
        int offsetX = anchorView.getWidth() / 2;

        if (Static.isOrientationLandscape(activity)) {
            if (DeviceHelper.isAtLeastMarshmallow()) {
                offsetX += Static.getSoftNavigationInsetInLandscape(activity);
            }
        }

        int offsetY = Static.dp2px(activity, 4.0F);
        offsetY = offsetY + getStatusBarHeight(activity) + getAppBarHeight(activity) - anchorView.getHeight() / 2;

        List<PopupMenu.PopupMenuItem> menuItems = new ArrayList<>();
        menuItems.add(new PopupMenu.PopupMenuItem(SORT_BY_REFRESH_DATE, R.drawable.ic_round_check_16, getString(R.string.action_sort_refresh_date)));
        menuItems.add(new PopupMenu.PopupMenuItem(SORT_BY_PUBLISH_DATE, R.drawable.ic_round_check_16, getString(R.string.action_sort_publish_date)));
        menuItems.add(new PopupMenu.PopupMenuItem(SORT_BY_POPULARITY, R.drawable.ic_round_check_16, getString(R.string.action_sort_popularity)));

        // The current sort id is mapped to its list position so that entry is shown checked.
        int position = PopupMenu.getMappedPositionByItemId(menuItems, sort);
        showPopupMenu(activity.getWindow().getDecorView(), menuItems, position, offsetX, offsetY);
    }

    private int getStatusBarHeight(Activity activity) {
        Rect rectangle = new Rect();
        Window window = activity.getWindow();
        // The top of the window's visible display frame is taken as the status bar height.
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        return rectangle.top;
    }

    public int getAppBarHeight(Activity activity) {
        View view = activity.findViewById(R.id.app_bar_layout);
        return view != null ? view.getHeight() : 0;
    }

    public void showPopupMenu(View anchorView, List<PopupMenu.PopupMenuItem> menuItems,
                              int checkedPosition, int offset_x, int offset_y) {
        // Every call creates a new popup and overwrites the field, so hidePopupMenu only dismisses
        // the latest one.
        popupMenu = new PopupMenu(getContext());
        popupMenu.setOutsideTouchable(true);
        popupMenu.setOnPopupMenuItemClickListener((item, position) -> {
            popupMenu.dismiss();
            // Choosing any item, including the current sort, calls setSort and therefore restarts
            // from page 1.
            setSort(item.id);
        });
        popupMenu.setMenuItems(menuItems, checkedPosition);
        // The content is measured before showing so its size is known, and update then sizes the
        // window to wrap that content.
        popupMenu.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupMenu.showAtLocation(anchorView, (Gravity.TOP | Gravity.END), offset_x, offset_y);
        popupMenu.update(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void hidePopupMenu() {
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        // FAVORITE_CHANGE carries a "favorite" boolean and an "anime_sn" long array, and each
        // listed item is updated; a missing array is ignored. FAVORITE_CLEAR clears every
        // favourite mark. Other actions do nothing.
        switch (event.action) {
            case "animad.event.FAVORITE_CHANGE":
                if (adapter != null) {
                    boolean favorite = event.extras.getBoolean("favorite");
                    long[] animeSnList = event.extras.getLongArray("anime_sn");

                    if (animeSnList != null) {
                        for (long animeSn : animeSnList) {
                            adapter.setItemFavorite(animeSn, favorite);
                        }
                    }
                }

                break;

            case "animad.event.FAVORITE_CLEAR":
                if (adapter != null) {
                    adapter.clearFavorite();
                }

                break;
        }
    }

}
