/*
 * Shows the all-anime list inside an activity and forwards list actions to activity-scoped view
 * models. The page is drawn by a Compose view set up in onViewCreated, and the older refresh and
 * grid views are hidden. Refresh, sort changes and scroll-to-top are sent as AllAnimeUiEvent
 * objects to AllAnimeViewModel. The chosen sort id is also stored in AnimeListViewModelCompat, so
 * the sort popup can mark the current choice. Favourite events from EventBus update the grid
 * adapter while the fragment's view exists.
 */
package tw.com.lanvotix.android.animad;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewCompositionStrategy;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tw.com.lanvotix.android.animad.databinding.RefreshableRecyclerViewBinding;
import tw.com.lanvotix.android.animad.event.uievent.screen.AllAnimeUiEvent;
import tw.com.lanvotix.android.animad.state.ui.list.ScrollToTopState;
import tw.com.lanvotix.android.animad.state.ui.screen.AllAnimeSortMode;
import tw.com.lanvotix.android.animad.ui.compose.screen.AllAnimePageKt;
import tw.com.lanvotix.android.animad.util.BaseFragment;
import tw.com.lanvotix.android.animad.util.DeviceHelper;
import tw.com.lanvotix.android.animad.util.EdgeToEdge;
import tw.com.lanvotix.android.animad.util.Event;
import tw.com.lanvotix.android.animad.util.OnScrollListener;
import tw.com.lanvotix.android.animad.util.RefreshLayout;
import tw.com.lanvotix.android.animad.util.SpaceItemDecoration;
import tw.com.lanvotix.android.animad.view.PopupMenu;
import tw.com.lanvotix.android.animad.viewModel.AllAnimeViewModel;
import tw.com.lanvotix.android.animad.viewModel.AnimeListViewModelCompat;

/**
 * Fragment for the anime list.
 */
public class ListFragment extends BaseFragment
                          implements RefreshLayout.OnRefreshListener, OnScrollListener.LoadMoreListener {

    public static final  String EVENT_CATEGORY_CHANGE = "animad.event.CATEGORY_CHANGE";

    public static final  String DEFAULT_CATEGORY_ALL  = "全部";

    public static final  String TAG                   = "anime_list";

    /**
     * These ids serve as the popup menu item ids and as the values stored through viewModelCompat;
     * setSort maps each one to an AllAnimeSortMode.
     */
    public static final  int    SORT_BY_PUBLISH_DATE  = 1;
    public static final  int    SORT_BY_POPULARITY    = 2;
    public static final  int    SORT_BY_UPLOAD_DATE   = 4;

    private              RefreshableRecyclerViewBinding viewBinding;

    private              AnimeListViewModelCompat       viewModelCompat;
    private              ListAdapter                    adapter;
    private              OnScrollListener               onScrollListener;

    /**
     * The view model is taken from the host activity's scope, so its sort mode outlives this
     * fragment's view and is shared with anything else in the same activity that asks for it.
     */
    private void initVariables() {
        viewModelCompat = new ViewModelProvider(getActivity()).get(AnimeListViewModelCompat.class);
    }

    private void setViews(View v) {
        v.setBackgroundResource(R.color.list_background_color);
    }

    /**
     * Builds a vertical staggered grid whose column count comes from resources. Items are spaced
     * 4dp apart and the list has 7dp side padding. The fragment itself handles swipe-to-refresh
     * and load-more callbacks.
     */
    private void setAdapter() {
        StaggeredGridLayoutManager glm;
        int spanCount = getResources().getInteger(R.integer.anime_list_span_count);

        glm = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);

        adapter = new ListAdapter(getContext(), 1);
        adapter.setHasStableIds(true);
        adapter.setAnalyticCategory("所有動畫頁");
        adapter.setAnalyticEvent("點擊所有動畫卡片");

        onScrollListener = new OnScrollListener(this);
        viewBinding.refreshLayout.setOnRefreshListener(this);

        viewBinding.recyclerView.setHasFixedSize(true);
        viewBinding.recyclerView.addOnScrollListener(onScrollListener);
        viewBinding.recyclerView.addItemDecoration(new SpaceItemDecoration(Static.dp2px(getContext(), 4.0F)));
        viewBinding.recyclerView.setLayoutManager(glm);
        viewBinding.recyclerView.setAdapter(adapter);

        int padding = Static.dp2px(getContext(), 7.0F);
        viewBinding.recyclerView.setPadding(padding, 0, padding, 0);
    }

    /* 設定頁面是否可見 */
    private void setUI() {
        // All content comes from the Compose view, so the refresh layout, pinned header and empty
        // view are hidden whatever state the layout was inflated with.
        viewBinding.composeView.setVisibility(View.VISIBLE);
        viewBinding.refreshLayout.setVisibility(View.GONE);
        viewBinding.pinnedHeaderView.setVisibility(View.GONE);
        viewBinding.emptyView.setVisibility(View.GONE);
    }

    public static ListFragment newInstance(Bundle args) {
        ListFragment fragment = new ListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.anime_list, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration here is paired with unregistering in onDestroyView, so events are received
        // only while the fragment has a view.
        EventBus.getDefault().register(this);

        viewBinding = RefreshableRecyclerViewBinding.inflate(inflater, container, false);
        return viewBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {

        // Events that arrive while no adapter exists are dropped.
        if(adapter == null) {
            return;
        }

        switch(event.action) {
            case "animad.event.FAVORITE_CHANGE":
                handleFavouriteChange(adapter, event.extras);
                break;

            case "animad.event.FAVORITE_CLEAR":
                handleFavouriteClear(adapter);
                break;
        }
    }

    @Override
    public void onLoadMore() {
        //Nothing to do here
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        if (R.id.action_sort == itemId) {
            showSortMenu();
            return true;

        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRefresh() {

        // When the swipe indicator is not already running, the activity's loading indicator is
        // shown and hidden within this same call; the reload itself is handled by the view model
        // event below.
        if (!viewBinding.refreshLayout.isRefreshing()) {
            showLoading();
            hideLoading();
        }

        AllAnimeViewModel viewModel = new ViewModelProvider(getActivity()).get(AllAnimeViewModel.class);
        viewModel.getUiEventHandler().onEvent(AllAnimeUiEvent.RefreshScreen.INSTANCE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must run before anything that reads viewModelCompat, such as showSortMenu or
        // setSort.
        initVariables();

        setUI();
        setComposeView();

        setHasOptionsMenu(true);
    }
    
    private void handleFavouriteChange(ListAdapter adapter, Bundle extras) {
        
        // The extras carry a long array under "anime_sn" and a flag under "favorite". For example,
        // [12, 34] with true marks both items as favourites. If the array is missing, nothing
        // changes.
        long[] animeSnArray = extras.getLongArray("anime_sn");

        if (animeSnArray != null) {

            boolean isFavorite = extras.getBoolean("favorite");

            for (long animeSn : animeSnArray) {
                adapter.setItemFavorite(animeSn, isFavorite);
            }
        }
    }

    private void handleFavouriteClear(ListAdapter adapter) {
        adapter.clearFavorite();
    }

    private void showLoading() {

        // The cast assumes the host is an AnimadActivity. The finishing and destroyed checks stop
        // UI calls on an activity that is being torn down.
        AnimadActivity activity = (AnimadActivity) getActivity();

        if (activity != null) {

            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.showLoading();
            }
        }
    }

    private void hideLoading() {

        AnimadActivity activity = (AnimadActivity) getActivity();

        if (activity != null) {

            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.hideLoading();
            }
        }
    }

    private void showSortMenu() {

        FragmentActivity activity = getActivity();

        // The popup is placed relative to the sort button's on-screen bar. If the host is not an
        // AnimadActivity, or the button cannot be found, no menu appears.
        if ((activity instanceof AnimadActivity animadActivity)) {
            View moreBtn = animadActivity.findViewById(R.id.action_sort);

            if (moreBtn != null) {

                int halfWidth = moreBtn.getWidth() / 2;

                // In landscape on Marshmallow or later, the soft navigation inset is added to the
                // horizontal offset. Otherwise, for a 48px-wide button, x is 24.
                int x = Static.isOrientationLandscape(animadActivity) && DeviceHelper.isAtLeastMarshmallow() ? halfWidth + Static.getSoftNavigationInsetInLandscape(animadActivity) : halfWidth;
                int y = Static.dp2px(getContext(), 4.0F);

                // Before Vanilla Ice Cream the status bar height is added. The app bar height is
                // then added and half the button height taken away, which places the popup's
                // vertical anchor level with the button's centre.
                if (!DeviceHelper.isAtLeastVanillaIceCream()) {
                    y += animadActivity.getStatusBarHeight();
                }

                y = y + animadActivity.getAppBarHeight() - moreBtn.getHeight() / 2;

                ArrayList<PopupMenu.PopupMenuItem> menuItems = new ArrayList<>();

                menuItems.add(new PopupMenu.PopupMenuItem(SORT_BY_UPLOAD_DATE,  R.drawable.ic_round_check_16, getString(R.string.action_sort_upload_date)));
                menuItems.add(new PopupMenu.PopupMenuItem(SORT_BY_PUBLISH_DATE, R.drawable.ic_round_check_16, getString(R.string.action_sort_publish_date)));
                menuItems.add(new PopupMenu.PopupMenuItem(SORT_BY_POPULARITY,   R.drawable.ic_round_check_16, getString(R.string.action_sort_popularity_monthly)));

                // The stored sort id, such as 4 for upload date, is turned into a position in the
                // list above, so the matching row gets the check mark.
                int sortMode = viewModelCompat.getSortMode();
                int selectedIndex = PopupMenu.getMappedPositionByItemId(menuItems, sortMode);

                animadActivity.showPopupMenu(animadActivity.getWindow().getDecorView(), menuItems, selectedIndex, x, y);
            }
        }
    }

    public void setSort(int sortMode) {
        AllAnimeSortMode sortModeState;

        // Any id other than 2 or 4 maps to publish date; for example, 3 becomes ByPublishDate. The
        // raw id is still stored unchanged in viewModelCompat below.
        switch (sortMode) {
            case SORT_BY_POPULARITY:
                sortModeState = AllAnimeSortMode.ByPopularity.INSTANCE;
                break;

            case SORT_BY_UPLOAD_DATE:
                sortModeState = AllAnimeSortMode.ByUploadDate.INSTANCE;
                break;

            case SORT_BY_PUBLISH_DATE:
                sortModeState = AllAnimeSortMode.ByPublishDate.INSTANCE;
                break;

            default:
                sortModeState = AllAnimeSortMode.ByPublishDate.INSTANCE;
                break;
        }

        AllAnimeViewModel viewModel = new ViewModelProvider(getActivity()).get(AllAnimeViewModel.class);
        viewModel.getUiEventHandler().onEvent(new AllAnimeUiEvent.UpdateSortMode(sortModeState));

        viewModelCompat.setSortMode(sortMode);
    }

    @Override
    public void scrollToTop() {
        AllAnimeViewModel viewModel = new ViewModelProvider(getActivity()).get(AllAnimeViewModel.class);
        viewModel.getUiEventHandler().onEvent(new AllAnimeUiEvent.ScrollToTop(ScrollToTopState.Start.INSTANCE));
    }

    public void setComposeView() {
        // The composition is disposed when the view tree's lifecycle owner is destroyed, so it
        // follows this fragment's view and not the activity.
        viewBinding.composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed.INSTANCE);
        AllAnimePageKt.setAnimeListPageContent(viewBinding.composeView);
    }

    @Override
    public void applyEdgeToEdge() {
        EdgeToEdge.applyBottomPadding(viewBinding.recyclerView);
    }
}
