/*
 * Shows a paged, pull-to-refresh grid of one channel's anime, fetched page by page from a remote
 * list endpoint. The paging state lives in an activity-scoped AniChannelViewModel, so it survives
 * recreation. fetchData sends the page, sort and channel title. On success, page 1 replaces the
 * adapter data and later pages append, then the page counter advances; an empty page marks the
 * end. onRefresh and setSort reset paging and bump requestGeneration so that late responses for
 * the old list are dropped. A popup menu picks the sort order, and EventBus favourite events
 * update items in place.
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

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tw.com.lanvotix.android.account.DialogHelper;
import tw.com.lanvotix.android.account.ProgressDialogFragment;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.data.ScoreAnimeListData;
import tw.com.lanvotix.android.animad.databinding.RefreshableRecyclerViewBinding;
import tw.com.lanvotix.android.animad.util.BaseFragment;
import tw.com.lanvotix.android.animad.util.DeviceHelper;
import tw.com.lanvotix.android.animad.util.EdgeToEdge;
import tw.com.lanvotix.android.animad.util.Event;
import tw.com.lanvotix.android.animad.util.OnScrollListener;
import tw.com.lanvotix.android.animad.util.RefreshLayout;
import tw.com.lanvotix.android.animad.util.SpaceItemDecoration;
import tw.com.lanvotix.android.animad.view.PopupMenu;
import tw.com.lanvotix.android.animad.viewModel.AniChannelViewModel;
import tw.com.lanvotix.android.api.RequestParams;

public class AniChannelFragment extends BaseFragment implements RefreshLayout.OnRefreshListener, OnScrollListener.LoadMoreListener {

    public static final String TAG = "AniChannelFragment";

    private ListAdapter adapter;
    private ProgressDialogFragment loadingDialog;
    private PopupMenu popupMenu;
    private RefreshableRecyclerViewBinding viewBinding;
    private AniChannelViewModel viewModel;
    /**
     * Incremented by onRefresh. Each fetch captures the current value, and its success handler
     * ignores the response if the value has changed since.
     */
    private int requestGeneration;

    public AniChannelFragment() {
    }

    public static AniChannelFragment newInstance(Bundle args) {
        AniChannelFragment fragment = new AniChannelFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Called by the popup's click listener. The item's id (3, 1 or 2 as built in showSortMenu)
     * becomes the sort mode, and setSort then restarts from page 1.
     */
    private void applySortItem(PopupMenu.PopupMenuItem item, int position) {
        popupMenu.dismiss();
        setSort(item.id);
    }

    /**
     * Uses the top edge of the decor view's visible display frame as the status bar height.
     */
    private int getStatusBarHeight(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    private void hidePopupMenu() {
        if (this.popupMenu != null)
            this.popupMenu.dismiss();
    }

    private void showSortMenu() {
        Activity activity = getActivity();
        if (activity == null) return;

        View itemView = activity.findViewById(R.id.action_sort);
        if (itemView == null) return;

        // The popup uses END gravity, so x is measured from the end edge. Half the sort icon's
        // width lines the menu up with the icon's centre. In landscape on Marshmallow and later,
        // the soft navigation inset is added.
        int x = itemView.getWidth() / 2;
        if (Static.isOrientationLandscape(activity) && DeviceHelper.isAtLeastMarshmallow())
            x += Static.getSoftNavigationInsetInLandscape(activity);

        int y = Static.dp2px(activity, 4.0F);
        if (!DeviceHelper.isAtLeastVanillaIceCream())  // Android 15 以前需加上狀態列高度
            y += getStatusBarHeight(activity);
        // Worked example: with a 4dp offset of 12px, a 63px status bar, a 147px app bar and a
        // 126px-tall icon, y = 12 + 63 + 147 - 63 = 159 before Android 15, and 12 + 147 - 63 = 96
        // from Android 15 on.
        y += getAppBarHeight(activity) - itemView.getHeight() / 2;

        List<PopupMenu.PopupMenuItem> items = new ArrayList<>();
        items.add(new PopupMenu.PopupMenuItem(3, R.drawable.ic_round_check_16, getString(R.string.action_sort_refresh_date)));
        items.add(new PopupMenu.PopupMenuItem(1, R.drawable.ic_round_check_16, getString(R.string.action_sort_publish_date)));
        items.add(new PopupMenu.PopupMenuItem(2, R.drawable.ic_round_check_16, getString(R.string.action_sort_popularity)));

        // The ticked row is the one whose id matches the current sort mode, so the tick follows
        // the view model state rather than the list order.
        int checkedPos = PopupMenu.getMappedPositionByItemId(items, viewModel.getSortMode());

        showPopupMenu(activity.getWindow().getDecorView(), items, checkedPos, x, y);
    }

    @Override
    public void applyEdgeToEdge() {
        EdgeToEdge.applyBottomPadding(viewBinding.recyclerView);
    }

    @Override
    public void fetchData() {
        // Once an empty page has arrived, hasNoMoreData stays true until onRefresh or a first-time
        // onViewCreated clears it. Until then, load-more scroll events send no request.
        if (viewModel.hasNoMoreData()) return;

        RequestParams params = new RequestParams();
        params.put("page", viewModel.getCurrentPage());
        params.put("sort", viewModel.getSortMode());
        params.put("p", viewModel.getChannelTitle());
        // Captured so the callback can tell whether a refresh or sort change happened while this
        // request was in flight.
        final int generation = requestGeneration;

        // The centred progress bar appears only when the list is empty and no pull-to-refresh
        // spinner is already showing.
        if ((adapter.getItemCount() == 0) && !viewBinding.refreshLayout.isRefreshing())
            viewBinding.emptyView.showProgressBar();

        getBahamut().get("https://api.anime-site.example/mobile_app/anime/v1/publishlist.php", params, new BahamutResponseHandler() {

            @Override
            public void onSuccess(JsonArray data) {
                // The callback can arrive after the fragment has detached, when getContext is null
                // and the views may be gone.
                if (AniChannelFragment.this.getContext() == null) return;
                // A response from before a refresh or sort change no longer belongs to this list.
                if (generation != requestGeneration) return;

                // The page is read when the response arrives. For example, a reply while the page
                // is 3 appends its rows and sets the next page to 4.
                int page = viewModel.getCurrentPage();

                if (data.isEmpty()) {
                    // An empty first page clears the stored data and shows the exception image. An
                    // empty later page only stops paging and keeps the rows already shown.
                    if (page == 1) {  // 首頁且無資料，顯示例外訊息
                        viewModel.setAnimeData(new ArrayList<ScoreAnimeListData>());
                        viewBinding.emptyView.showImage(R.drawable.ic_exception_bg);
                    }

                    viewModel.setHasNoMoreData(true);
                } else {
                    List<ScoreAnimeListData> animeListData = new ArrayList<>();
                    for (JsonElement element : data)
                        animeListData.add(new ScoreAnimeListData(element.getAsJsonObject()));

                    if (page == 1)
                        adapter.setData(animeListData);
                    else adapter.addAll(animeListData);

                    // The view model keeps the adapter's full list so a recreated fragment can
                    // restore it in onViewCreated.
                    viewModel.setAnimeData(adapter.getData());
                    viewModel.setCurrentPage(page + 1);

                    // Only a non-empty page sets initialized; onRefresh clears it again.
                    initialized = true;
                }
            }

            @Override
            public void onFinish() {
                // Clears the loading indicators this request may have started: the empty-view
                // progress bar, the pull-to-refresh spinner and the loading dialog.
                if (AniChannelFragment.this.getContext() == null) return;

                if (viewBinding.emptyView.isProgressShown())
                    viewBinding.emptyView.hide();

                viewBinding.refreshLayout.setRefreshing(false);
                hideLoading();
            }
        });
    }

    /**
     * Returns 0 when the layout has no R.id.app_bar_layout, so the popup's y offset then leaves
     * out the app bar.
     */
    public int getAppBarHeight(Activity activity) {
        View appBarLayout = activity.findViewById(R.id.app_bar_layout);
        if (appBarLayout != null)
            return appBarLayout.getHeight();
        else return 0;
    }

    public void hideLoading() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;

        // Dismissal waits one second on the root view. The lambda holds the activity captured now
        // and dismisses whatever dialog loadingDialog refers to when it runs.
        viewBinding.getRoot().postDelayed(() -> dismissLoading(activity), 1000L);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.ani_channel, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so favourite events are handled only
        // while the view exists.
        EventBus.getDefault().register(this);

        viewBinding = RefreshableRecyclerViewBinding.inflate(inflater, container, false);

        viewBinding.recyclerView.setBackgroundResource(R.color.list_background_color);

        return viewBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);

        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        // FAVORITE_CHANGE carries a favorite flag and a long array under anime_sn, and each entry
        // is passed to the adapter. FAVORITE_CLEAR clears every favourite mark. Other actions are
        // ignored.
        switch (event.action) {
            case "animad.event.FAVORITE_CHANGE":
                // The adapter is created in onViewCreated, so events that arrive before it exists
                // are dropped.
                if (adapter == null) return;

                boolean isFavorite = event.extras.getBoolean("favorite");
                long[] animeSNs = event.extras.getLongArray("anime_sn");

                if (animeSNs != null) {
                    for (long animeSN : animeSNs)
                        adapter.setItemFavorite(animeSN, isFavorite);
                }
                break;
            case "animad.event.FAVORITE_CLEAR":
                if (adapter != null)
                    adapter.clearFavorite();
                break;
        }
    }

    @Override
    public void onLoadMore() {
        fetchData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuItem = item.getItemId();

        if (menuItem == R.id.action_sort) {
            showSortMenu();

            return true;
        } else if (menuItem == R.id.action_refresh) {
            onRefresh();

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRefresh() {
        // Paging is reset and the generation bumped before fetchData, so the new request asks for
        // page 1 and replies to older requests are discarded. fetchData checks hasNoMoreData
        // first, so clearing it is what lets a fully loaded list reload.
        viewModel.setHasNoMoreData(false);
        viewModel.setCurrentPage(1);
        requestGeneration++;

        initialized = false;
        viewBinding.recyclerView.scrollToPosition(0);
        // A pull-to-refresh already shows its own spinner, so the dialog appears only for
        // menu-driven refreshes and sort changes.
        if (!viewBinding.refreshLayout.isRefreshing()) showLoading();
        fetchData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Brings the view model's copy in line with the adapter before state is saved, for the
        // restore branch of onViewCreated.
        viewModel.setAnimeData(adapter.getData());
    }

    @Override
    public void onStop() {
        super.onStop();
        hidePopupMenu();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to the activity, so the view model outlives this fragment's view and keeps paging
        // state across recreation.
        viewModel = new ViewModelProvider(getActivity()).get(AniChannelViewModel.class);

        viewBinding.refreshLayout.setOnRefreshListener(this);

        int spanCount = getResources().getInteger(R.integer.anime_list_span_count);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);

        adapter = new ListAdapter(getContext(), 1);
        adapter.setHasStableIds(true);

        viewBinding.recyclerView.setHasFixedSize(true);
        viewBinding.recyclerView.addOnScrollListener(new OnScrollListener(this));
        viewBinding.recyclerView.addItemDecoration(new SpaceItemDecoration(Static.dp2px(getContext(), 4.0F)));
        viewBinding.recyclerView.setLayoutManager(layoutManager);
        viewBinding.recyclerView.setAdapter(adapter);
        int padding = Static.dp2px(getContext(), 7.0F);
        viewBinding.recyclerView.setPadding(padding, 0, padding, 0);

        // On a first creation, paging state comes from the arguments. Sort defaults to 3, which
        // showSortMenu labels as refresh date. Data is fetched now only when fetchOnCreate is
        // true; otherwise the first load waits for a refresh or load-more. After recreation, the
        // rows are restored from the view model without a request.
        if (savedInstanceState == null) {
            viewModel.setChannelTitle(getArguments().getString("title", null));
            viewModel.setHasNoMoreData(false);
            viewModel.setSortMode(getArguments().getInt("sort", 3));
            viewModel.setCurrentPage(1);

            if (getArguments().getBoolean("fetchOnCreate"))
                fetchData();
        } else {
            adapter.setData(viewModel.getChannelAnimeData());
        }

        adapter.setAnalyticCategory("動畫頻道頁");
        adapter.setAnalyticEvent("點擊動畫頻道卡片");

        String title = viewModel.getChannelTitle();
        // The activity title changes only when a non-empty channel title is stored.
        if (!TextUtils.isEmpty(title))
            getActivity().setTitle(title);

        setHasOptionsMenu(true);
    }

    @Override
    public void scrollToTop() {
        viewBinding.recyclerView.scrollToPosition(0);
    }

    /**
     * The sort mode is stored before onRefresh so the page-1 request carries the new sort.
     */
    public void setSort(int sort) {
        viewModel.setSortMode(sort);
        onRefresh();
    }

    public void showLoading() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;

        loadingDialog = DialogHelper.Companion.showProgressDialog(activity, getString(R.string.dialog_message_loading));
    }

    public void showPopupMenu(View anchor, List<PopupMenu.PopupMenuItem> menuItems, int checkedPos, int xOffset, int yOffset) {
        popupMenu = new PopupMenu(getContext());
        popupMenu.setOutsideTouchable(true);
        popupMenu.setOnPopupMenuItemClickListener(this::applySortItem);
        popupMenu.setMenuItems(menuItems, checkedPos);

        View contentView = popupMenu.getContentView();
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        int gravity = Gravity.END | Gravity.TOP;
        // Places the menu at the top end of the anchor's window, offset by the x and y from
        // showSortMenu, then resizes it to wrap its content.
        popupMenu.showAtLocation(anchor, gravity, xOffset, yOffset);
        popupMenu.update(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 解除載入中對話框
     */
    private void dismissLoading(Activity activity) {
        DialogHelper.Companion.dismissProgressDialog(activity, loadingDialog);
    }
}
