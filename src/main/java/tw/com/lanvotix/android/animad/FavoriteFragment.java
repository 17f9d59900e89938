/*
 * Shows the my-anime page as Compose content inside a layout whose refreshable list, pinned header
 * and empty view setUI hides. Refresh, scroll-to-top and sort changes go as UI events to the
 * activity-scoped MyAnimeViewModel. The chosen sort number is also kept in
 * FavouriteViewModelCompat for the sort popup. EventBus delivers favorite changes and login state
 * on the main thread. The fragment registers when its view is created and unregisters when that
 * view is destroyed, so handlers run only between those two calls.
 */
package tw.com.lanvotix.android.animad;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.compose.ui.platform.ViewCompositionStrategy;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.data.ScoreAnimeListData;
import tw.com.lanvotix.android.animad.databinding.RefreshableRecyclerViewBinding;
import tw.com.lanvotix.android.animad.event.uievent.screen.MyAnimeUiEvent;
import tw.com.lanvotix.android.animad.state.ui.list.ScrollToTopState;
import tw.com.lanvotix.android.animad.state.ui.screen.MyAnimeSortMode;
import tw.com.lanvotix.android.animad.ui.compose.screen.MyAnimePageKt;
import tw.com.lanvotix.android.animad.util.BaseFragment;
import tw.com.lanvotix.android.animad.util.DeviceHelper;
import tw.com.lanvotix.android.animad.util.EdgeToEdge;
import tw.com.lanvotix.android.animad.util.EmptyView;
import tw.com.lanvotix.android.animad.util.Event;
import tw.com.lanvotix.android.animad.util.OnScrollListener;
import tw.com.lanvotix.android.animad.util.RefreshLayout;
import tw.com.lanvotix.android.animad.util.SpaceItemDecoration;
import tw.com.lanvotix.android.animad.view.PopupMenu;
import tw.com.lanvotix.android.animad.viewModel.FavouriteViewModelCompat;
import tw.com.lanvotix.android.animad.viewModel.MyAnimeViewModel;
import tw.com.lanvotix.android.event.BahaEvent;

public class FavoriteFragment extends BaseFragment implements RefreshLayout.OnRefreshListener, OnScrollListener.LoadMoreListener, EmptyView.EmptyViewListener {

    public static final String TAG = "favorite_fragment";

    /**
     * Activity-scoped, so the sort number outlives this fragment's view; showSortMenu reads it and
     * setSort writes it.
     */
    private FavouriteViewModelCompat viewModelCompat;
    private ListAdapter adapter;
    private OnScrollListener onScrollListener;
    private RefreshableRecyclerViewBinding viewBinding;

    /**
     * An event with favorite true triggers a full refresh. Otherwise each serial in anime_sn is
     * removed from the list adapter through a ScoreAnimeListData built from that serial.
     */
    private void handleFavouriteChange(Event event) {
        Bundle extras = event.extras;
        boolean favorite = extras.getBoolean("favorite");
        if (favorite) {
            onRefresh();
            return;
        }

        long[] animeSnList = event.extras.getLongArray("anime_sn");
        // Without a serial array or an adapter nothing is removed and the empty view is left as it was.
        if (animeSnList == null || adapter == null) {
            return;
        }

        for (long anime_sn : animeSnList) {
            adapter.remove(new ScoreAnimeListData(anime_sn));
        }

        // Removing the last card switches to the empty image; if any cards remain, the empty view
        // is hidden.
        if (adapter.getItemCount() == 0) {
            showEmptyImage(R.string.favourite_no_data);
        } else {
            viewBinding.emptyView.hide();
        }
    }

    private void hideLoading() {
        // Casts the host to AnimadActivity; a detached, finishing or destroyed host is skipped.
        AnimadActivity activity = (AnimadActivity) getActivity();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.hideLoading();
        }
    }

    private void initVariables() {
        viewModelCompat = new ViewModelProvider(getActivity()).get(FavouriteViewModelCompat.class);
    }

    public static FavoriteFragment newInstance(Bundle bundle) {
        FavoriteFragment favoriteFragment = new FavoriteFragment();
        favoriteFragment.setArguments(bundle);
        return favoriteFragment;
    }

    private void setAdapter() {
        // The grid's column count comes from a resource. Items get 4dp spacing and the list gets
        // 7dp side padding.
        int spanCount = getResources().getInteger(R.integer.anime_list_span_count);
        RecyclerView.LayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);

        adapter = new ListAdapter(getContext(), 2);
        adapter.setHasStableIds(true);
        adapter.setAnalyticCategory("我的動畫頁");
        adapter.setAnalyticEvent("點擊我的動畫卡片");

        onScrollListener = new OnScrollListener(this);
        viewBinding.recyclerView.setHasFixedSize(true);
        viewBinding.recyclerView.addOnScrollListener(onScrollListener);
        viewBinding.recyclerView.addItemDecoration(new SpaceItemDecoration(Static.dp2px(getContext(), 4f)));
        viewBinding.recyclerView.setLayoutManager(layoutManager);
        viewBinding.recyclerView.setAdapter(adapter);
        int padding = Static.dp2px(getContext(), 7f);
        viewBinding.recyclerView.setPadding(padding, 0, padding, 0);
    }

    private void setUI() {
        // Only the Compose view stays visible; the refresh layout, pinned header and empty view
        // are all set to gone.
        viewBinding.composeView.setVisibility(View.VISIBLE);
        viewBinding.refreshLayout.setVisibility(View.GONE);
        viewBinding.pinnedHeaderView.setVisibility(View.GONE);
        viewBinding.emptyView.setVisibility(View.GONE);
    }

    private void setViews(View view) {
        view.setBackgroundResource(R.color.list_background_color);

        viewBinding.emptyView.setListener(this);
        viewBinding.refreshLayout.setOnRefreshListener(this);
    }

    private void showEmptyImage(@StringRes int message) {
        viewBinding.emptyView.showImage(R.drawable.ic_favourite_bg, message);
    }

    private void showLoading() {
        AnimadActivity activity = (AnimadActivity) getActivity();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.showLoading();
        }
    }

    private void showSortMenu() {
        FragmentActivity fa = getActivity();
        // Any other host, or a toolbar without the sort action view, shows no popup.
        if (!(fa instanceof AnimadActivity)) {
            return;
        }

        AnimadActivity activity = (AnimadActivity) fa;
        View item = activity.findViewById(R.id.action_sort);
        if (item == null) {
            return;
        }

        // The popup anchors at the horizontal middle of the sort action. In landscape on Android 6
        // and later, the soft navigation inset is added.
        int x = item.getWidth() / 2;
        if (Static.isOrientationLandscape(activity) && DeviceHelper.isAtLeastMarshmallow()) {
            int softNavigationInsetInLandscape = Static.getSoftNavigationInsetInLandscape(activity);
            x += softNavigationInsetInLandscape;
        }

        // The top offset is 4dp, plus the status bar height below Android 15, plus the app bar
        // height, minus half the sort action's height. Example: with 12 px for 4dp, a 72 px status
        // bar, a 168 px app bar and a 144 px item, top is 12 + 72 + 168 - 72 = 180.
        int dp = Static.dp2px(getContext(), 4f);
        int top = dp;
        if (!DeviceHelper.isAtLeastVanillaIceCream()) {
            top += activity.getStatusBarHeight();
        }
        top += activity.getAppBarHeight();
        top -= item.getHeight() / 2;

        // Item ids 0 and 1 are the same numbers setSort maps to update-date and subscribe-date
        // order, and the stored sort number is mapped through them to pick the checked row.
        ArrayList<PopupMenu.PopupMenuItem> list = new ArrayList<>();
        list.add(new PopupMenu.PopupMenuItem(0, R.drawable.ic_round_check_16, getString(R.string.action_sort_refresh_date)));
        list.add(new PopupMenu.PopupMenuItem(1, R.drawable.ic_round_check_16, getString(R.string.action_sort_subscribe)));

        int position = PopupMenu.getMappedPositionByItemId(list, viewModelCompat.getSortMode());
        activity.showPopupMenu(activity.getWindow().getDecorView(), list, position, x, top);
    }

    @Override
    public void applyEdgeToEdge() {
        EdgeToEdge.applyBottomPadding(viewBinding.recyclerView);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.favorite, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
    public void onEmptyViewClick() {
        BahamutAccount ba = getBahamut();
        // Only prompts a login when signed out; a tap while signed in does nothing.
        if (!ba.isLogged()) {
            ba.login(getActivity());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        // initialized comes from BaseFragment. Events that arrive before it is set are dropped,
        // not queued, and any action not matched below is also ignored.
        if (!initialized) {
            return;
        }

        switch (event.action) {
            case "animad.event.FAVORITE_CHANGE":
                handleFavouriteChange(event);
                break;

            case "animad.event.FAVORITE_CLEAR":
                fetchData();
                break;
        }
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (R.id.action_sort == item.getItemId()) {
            showSortMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        if (!viewBinding.refreshLayout.isRefreshing()) {
            showLoading();
            hideLoading();
        }

        // A ViewModelProvider keyed on the activity returns the same MyAnimeViewModel here, in
        // scrollToTop and in setSort.
        MyAnimeViewModel viewModel = new ViewModelProvider(getActivity()).get(MyAnimeViewModel.class);
        viewModel.getUiEventHandler().onEvent(MyAnimeUiEvent.RefreshScreen.INSTANCE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BahaEvent.LoginState event) {
        // A login change resets the view visibility and reattaches the Compose content. It then
        // either refreshes or shows the sign-in prompt.
        setUI();
        setComposeView();

        if (event.isLogin) {
            onRefresh();
        } else {
            showEmptyImage(R.string.animad_login_bahamut);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initVariables must run first, because showSortMenu and setSort read viewModelCompat.
        initVariables();
        setUI();
        setComposeView();

        // Without this, onCreateOptionsMenu is not called and the sort action never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void scrollToTop() {
        MyAnimeViewModel viewModel = new ViewModelProvider(getActivity()).get(MyAnimeViewModel.class);
        viewModel.getUiEventHandler().onEvent(new MyAnimeUiEvent.ScrollToTop(ScrollToTopState.Start.INSTANCE));
    }

    public void setComposeView() {
        // The composition is disposed when the view tree's lifecycle owner is destroyed, not when
        // the view detaches from its window.
        viewBinding.composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed.INSTANCE);
        MyAnimePageKt.setMyAnimePageContent(viewBinding.composeView);
    }

    public void setSort(int sort) {
        MyAnimeSortMode mode;
        // Sort 1 selects subscribe-date order; 0 and any other value fall back to update-date
        // order. The raw number is still stored, so setSort(5) sorts by update date but saves 5.
        switch (sort) {
            case 1:
                mode = MyAnimeSortMode.BySubscribeDate.INSTANCE;
                break;

            case 0:
            default:
                mode = MyAnimeSortMode.ByUpdateDate.INSTANCE;
                break;
        }

        MyAnimeViewModel viewModel = new ViewModelProvider(getActivity()).get(MyAnimeViewModel.class);
        viewModel.getUiEventHandler().onEvent(new MyAnimeUiEvent.UpdateSortMode(mode));

        viewModelCompat.setSortMode(sort);
    }
}
