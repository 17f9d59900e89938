/*
 * Shows the app's home page as Jetpack Compose content inside a shared refreshable-list layout,
 * and links that screen to the EventBus and to view models scoped to the host activity. Between
 * onCreateView and onDestroyView it receives IndexEvent messages and login-state events on the
 * main thread: it opens the sort menu, clears continue-watch items, applies fetched season and
 * notification data, or refreshes. Refresh and scroll-to-top requests do no view work here; they
 * are sent as UI events to HomeViewModel and BangumiAnimeViewModel. IndexViewModel holds the sort
 * mode, the remote-configured row count and the parsed home data: setAdapterData fills it from a
 * JSON payload, and setupAdapterData copies it into the IndexAdapter.
 */
package tw.com.lanvotix.android.animad;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tw.com.lanvotix.android.animad.data.AdData;
import tw.com.lanvotix.android.animad.data.AniChannelListData;
import tw.com.lanvotix.android.animad.data.AnimeCategoryListData;
import tw.com.lanvotix.android.animad.data.AnimeListData;
import tw.com.lanvotix.android.animad.data.BangumiScheduleData;
import tw.com.lanvotix.android.animad.data.BaseListData;
import tw.com.lanvotix.android.animad.data.ContinueWatchData;
import tw.com.lanvotix.android.animad.data.NewAnimeListData;
import tw.com.lanvotix.android.animad.data.SeasonInfoData;
import tw.com.lanvotix.android.animad.data.UrlListData;
import tw.com.lanvotix.android.animad.databinding.RefreshableRecyclerViewBinding;
import tw.com.lanvotix.android.animad.event.uievent.anime.BangumiUiEvent;
import tw.com.lanvotix.android.animad.event.uievent.screen.HomeUiEvent;
import tw.com.lanvotix.android.animad.model.ui.other.NotificationModel;
import tw.com.lanvotix.android.animad.model.ui.other.SeasonInfoModel;
import tw.com.lanvotix.android.animad.state.ui.list.ScrollToTopState;
import tw.com.lanvotix.android.animad.ui.compose.screen.HomePageKt;
import tw.com.lanvotix.android.animad.util.BaseFragment;
import tw.com.lanvotix.android.animad.util.DeviceHelper;
import tw.com.lanvotix.android.animad.util.RefreshLayout;
import tw.com.lanvotix.android.animad.util.RemoteConfigManager;
import tw.com.lanvotix.android.animad.util.SpaceItemDecoration;
import tw.com.lanvotix.android.animad.view.PopupMenu;
import tw.com.lanvotix.android.animad.viewModel.HomeViewModel;
import tw.com.lanvotix.android.animad.viewModel.IndexViewModel;
import tw.com.lanvotix.android.animad.viewModel.anime.BangumiAnimeViewModel;
import tw.com.lanvotix.android.event.BahaEvent;

import unnamed.ActivityTaskRunnable;

/**
 * Implements RefreshLayout.OnRefreshListener so a pull-to-refresh gesture can call onRefresh;
 * login-state events call the same method.
 */
public class IndexFragment extends BaseFragment implements RefreshLayout.OnRefreshListener {
    public static final String TAG = "index_fragment";
    private RefreshableRecyclerViewBinding viewBinding;
    //資料
    private IndexViewModel viewModel;
    /**
     * Assigned in setAdapter and null before then, which is why the continue-watch clear case
     * checks for null before using it.
     */
    private IndexAdapter adapter;
    /**
     * These ids serve both as popup menu item ids and as the sort mode stored in the view model,
     * so a stored mode maps straight back to a menu item.
     */
    public static final int SORT_BY_REFRESH_DATE = 0;
    public static final int SORT_BY_POPULARITY = 1;

    /**
     * EventBus message identified by one of the string ids below, with extras in a Bundle; onEvent
     * here has no case for SHOW_SEASON_INFO_ENTRANCE or NEW_ANIME_ARRIVAL_NOTICE, so posting them
     * has no effect inside this class.
     */
    public static class IndexEvent {
        public static final String FETCH_DATA_COMPLETE = "animad.event.FETCH_DATA_COMPLETE";
        public static final String NEW_ANIME_ARRIVAL_NOTICE = "animad.event.NEW_ANIME_ARRIVAL_NOTICE";
        public static final String CONTINUE_WATCH_ANIME_CLEAR = "animad.event.CONTINUE_WATCH_ANIME_CLEAR";
        public static final String SHOW_BANGUMI_SORT_POPUP_MENU = "animad.event.SHOW_BANGUMI_SORT_POPUP_MENU";
        public static final String SHOW_SEASON_INFO_ENTRANCE = "animad.event.SHOW_SEASON_INFO_ENTRANCE";
        public String id;
        public Bundle bundle;

        /**
         * Supplies an empty Bundle so handlers can read event.bundle without a null check.
         */
        public IndexEvent(String id) {
            this(id, new Bundle());
        }

        public IndexEvent(String id, Bundle bundle) {
            this.id = id;
            this.bundle = bundle;
        }
    }

    /**
     * Arguments go through setArguments so the system can restore them when it recreates the
     * fragment.
     */
    public static IndexFragment newInstance(Bundle args) {
        IndexFragment instance = new IndexFragment();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with unregister in onDestroyView, so events arrive only while the view exists;
        // EventBus throws if the same subscriber is registered twice without unregistering in
        // between.
        EventBus.getDefault().register(this);
        viewBinding = RefreshableRecyclerViewBinding.inflate(inflater, container, false);
        setUI();
        setComposeView();
        return viewBinding.getRoot();
    }

    private void setUI() {
        // Only the Compose view is visible; the refresh layout, pinned header and empty view in
        // the shared binding stay hidden.
        viewBinding.composeView.setVisibility(View.VISIBLE);
        viewBinding.refreshLayout.setVisibility(View.GONE);
        viewBinding.pinnedHeaderView.setVisibility(View.GONE);
        viewBinding.emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Unregistering before super.onDestroyView stops events from reaching handlers once the
        // view is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Delivered on the main thread so the handlers can touch the adapter and views; ids without a
     * case fall through the switch and do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IndexEvent event) {
        Bundle bundle = event.bundle;
        switch (event.id) {
            case IndexEvent.SHOW_BANGUMI_SORT_POPUP_MENU:
                showBangumiSortMenu();
                break;
            case IndexEvent.CONTINUE_WATCH_ANIME_CLEAR:
                // Clearing means handing the adapter an empty list; the view model's
                // continue-watch list is left as it was.
                ArrayList<BaseListData> continueWatchData = new ArrayList<>();
                if (adapter != null) {
                    adapter.setContinueWatchData(continueWatchData);
                }
                break;

            case IndexEvent.FETCH_DATA_COMPLETE:
                // Both parcelables are optional; each handler runs only when its key is present in
                // the bundle.
                SeasonInfoModel seasonInfoModel = bundle.getParcelable("seasonInfo");
                if (seasonInfoModel != null) {
                    handleSeasonInfoData(seasonInfoModel);
                }
                NotificationModel notificationModel = bundle.getParcelable("notifications");
                if (notificationModel != null) {
                    handleNotificationData(notificationModel);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BahaEvent.LoginState event) {
        onRefresh();
    }

    /**
     * Places the sort menu just below the list header by stacking heights in pixels. For example,
     * if 44 dp comes to 132 px, the status bar is 72, the app bar 168 and the announcement view 0,
     * then offsetY = 132 + 72 + 168 + 0 = 372.
     */
    private void showBangumiSortMenu() {
        FragmentActivity activity = getActivity();

        if (!(activity instanceof AnimadActivity)) {
            return;
        }

        AnimadActivity ani = (AnimadActivity) activity;


        // Find list header view position.
        int offsetY = Static.dp2px(ani, 44);

        // On Android 15 (Vanilla Ice Cream) and later the status bar height is not added to the
        // offset.
        if (!DeviceHelper.isAtLeastVanillaIceCream()) {
            offsetY += ani.getStatusBarHeight();
        }
        offsetY += ani.getAppBarHeight();
        offsetY += adapter.getAnnounceViewHeight();


        // Set menu content.
        ArrayList<PopupMenu.PopupMenuItem> menuItems = new ArrayList<>();
        menuItems.add(new PopupMenu.PopupMenuItem(SORT_BY_REFRESH_DATE, R.drawable.ic_round_check_16, getString(R.string.action_sort_update_date)));
        menuItems.add(new PopupMenu.PopupMenuItem(SORT_BY_POPULARITY, R.drawable.ic_round_check_16, getString(R.string.action_sort_popularity_average)));


        // Show menu.
        int checkedItemPosition = PopupMenu.getMappedPositionByItemId(menuItems, viewModel.getSortMode());
        // Anchored on the window's decor view with an x offset of 0 and the computed y offset.
        ani.showPopupMenu(activity.getWindow().getDecorView(), menuItems, checkedItemPosition, 0, offsetY);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // viewModel is created here, after onCreateView, so it is not yet set while setUI and
        // setComposeView run.
        initVariables();
        setHasOptionsMenu(true);
    }

    public void setComposeView() {
        HomePageKt.setHomePageContent(viewBinding.composeView);
    }

    private void initVariables() {
        viewModel = new ViewModelProvider(getActivity()).get(IndexViewModel.class);
        // The number of new-anime rows comes from remote configuration and is written into the
        // view model each time the view is created.
        int newAnimeDisplayRows = RemoteConfigManager.getInstance().getNewAnimeDisplayRows();
        viewModel.setNewAnimeDisplayRow(newAnimeDisplayRows);
    }

    @Override
    public void scrollToTop() {
        // Does not scroll any view itself; it sends ScrollToTop with the Start state to the
        // activity-scoped HomeViewModel and leaves the scroll to whatever consumes its UI events.
        new ViewModelProvider(getActivity()).get(HomeViewModel.class).getUiEventHandler()
                .onEvent(new HomeUiEvent.ScrollToTop(ScrollToTopState.Start.INSTANCE));
    }

    @Override
    public void onRefresh() {
        // Skipped while the refresh layout already reports that it is refreshing.
        if (!viewBinding.refreshLayout.isRefreshing()) {
            showLoading();
            hideLoading();
        }

        // The refresh is delegated: HomeViewModel receives RefreshScreen, and
        // BangumiAnimeViewModel receives UpdateExpandState(false).
        new ViewModelProvider(getActivity()).get(HomeViewModel.class).getUiEventHandler()
                .onEvent(HomeUiEvent.RefreshScreen.INSTANCE);
        new ViewModelProvider(getActivity()).get(BangumiAnimeViewModel.class).getUiEventHandler()
                .onEvent(new BangumiUiEvent.UpdateExpandState(false));
    }

    private void hideLoading() {
        // The host must be an AnimadActivity or this cast throws ClassCastException; a detached
        // fragment gives null, and finishing or destroyed activities are skipped.
        AnimadActivity activity = (AnimadActivity) getActivity();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.hideLoading();
        }
    }

    private void showLoading() {
        AnimadActivity activity = (AnimadActivity) getActivity();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.showLoading();
        }
    }

    private void setAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        adapter = new IndexAdapter(getContext());

        // Tells RecyclerView that adapter changes do not change its own size, so it can skip
        // relayout of the whole view when items change.
        viewBinding.recyclerView.setHasFixedSize(true);
        viewBinding.recyclerView.setLayoutManager(layoutManager);
        viewBinding.recyclerView.setAdapter(adapter);
        // The spacing comes from the list_divider_height dimension resource.
        viewBinding.recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.list_divider_height), 8));
    }

    public void setSort(int sort) {
        // Selecting the mode that is already active stores nothing.
        if (sort == viewModel.getSortMode()) {
            return;
        }

        viewModel.setSortMode(sort);
    }

    /**
     * Parses the home JSON into the view model one section at a time. newAnime (with date and
     * popular arrays), newAnimeSchedule, aniChannel, newAdded, gnnList, forumList, ad, category
     * and seasonalPromotion must be present, because Gson's get returns null for a missing key and
     * the next call throws. Only hotAnime, continueWatch and announce may be absent.
     */
    private void setAdapterData(JsonObject jsonObject) {
        JsonObject newAnimeData = jsonObject.get("newAnime").getAsJsonObject();
        ArrayList<NewAnimeListData> newAnimeDateData = new ArrayList<>();
        for (JsonElement element : newAnimeData.get("date").getAsJsonArray()) {
            JsonObject object = element.getAsJsonObject();
            newAnimeDateData.add(new NewAnimeListData(object));
        }

        viewModel.setNewAnimeDateData(newAnimeDateData);

        ArrayList<NewAnimeListData> newAnimePopularData = new ArrayList<>();
        for (JsonElement element : newAnimeData.get("popular").getAsJsonArray()) {
            JsonObject object = element.getAsJsonObject();
            newAnimePopularData.add(new NewAnimeListData(object));
        }

        viewModel.setNewAnimePopularData(newAnimePopularData);
        List<List<BangumiScheduleData>> scheduleData = new ArrayList<>();
        JsonObject scheduleObject = jsonObject.get("newAnimeSchedule").getAsJsonObject();

        // Reads weekday keys "1" to "7" in order, so scheduleData index 0 holds key "1"; each
        // entry also records its week number, and a missing day key throws.
        for (int week = 1; week <= 7; week++) {
            ArrayList<BangumiScheduleData> dayData = new ArrayList<>();

            // 新番动画 -> 获取星期信息
            for (JsonElement element : scheduleObject.get(String.valueOf(week)).getAsJsonArray()) {
                JsonObject object = element.getAsJsonObject();
                dayData.add(new BangumiScheduleData(object, week));
            }

            scheduleData.add(dayData);
        }

        viewModel.setBangumiScheduleData(scheduleData);

        ArrayList<BaseListData> hotAnimeData = new ArrayList<>();
        // An absent or JSON-null hotAnime section becomes an empty list instead of throwing;
        // continueWatch below follows the same rule.
        JsonArray hotAnimeArray = jsonObject.has("hotAnime") && !jsonObject.get("hotAnime").isJsonNull() ? jsonObject.get("hotAnime").getAsJsonArray() : new JsonArray();
        for (JsonElement element : hotAnimeArray) {
            JsonObject object = element.getAsJsonObject();
            hotAnimeData.add(new AnimeListData(object));
        }

        viewModel.setHotAnimeData(hotAnimeData);

        ArrayList<BaseListData> continueWatchData = new ArrayList<>();
        JsonArray continueWatchArray = jsonObject.has("continueWatch") && !jsonObject.get("continueWatch").isJsonNull() ? jsonObject.get("continueWatch").getAsJsonArray() : new JsonArray();
        for (JsonElement element : continueWatchArray) {
            JsonObject object = element.getAsJsonObject();
            continueWatchData.add(new ContinueWatchData(object));
        }

        viewModel.setContinueWatchData(continueWatchData);

        ArrayList<BaseListData> publishData = new ArrayList<>();

        for (JsonElement element : jsonObject.get("aniChannel").getAsJsonArray()) {
            JsonObject object = element.getAsJsonObject();
            publishData.add(new AniChannelListData(object));
        }

        viewModel.setAniChannelData(publishData);

        ArrayList<BaseListData> newAddedData = new ArrayList<>();
        for (JsonElement element : jsonObject.get("newAdded").getAsJsonArray()) {
            JsonObject object = element.getAsJsonObject();
            newAddedData.add(new AnimeListData(object));
        }

        viewModel.setNewAddedData(newAddedData);

        ArrayList<BaseListData> relatedNewsData = new ArrayList<>();

        for (JsonElement element : jsonObject.get("gnnList").getAsJsonArray()) {
            JsonObject object = element.getAsJsonObject();
            relatedNewsData.add(new UrlListData(object));
        }

        viewModel.setRelatedNewsData(relatedNewsData);

        ArrayList<BaseListData> relatedTopicsData = new ArrayList<>();

        for (JsonElement element : jsonObject.get("forumList").getAsJsonArray()) {
            JsonObject object = element.getAsJsonObject();
            relatedTopicsData.add(new UrlListData(object));
        }


        viewModel.setRelatedTopicsData(relatedTopicsData);

        ArrayList<AdData> adData = new ArrayList<>();

        for (JsonElement element : jsonObject.get("ad").getAsJsonArray()) {
            JsonObject object = element.getAsJsonObject();
            adData.add(new AdData(object));
        }

        viewModel.setAdData(adData);

        ArrayList<AnimeCategoryListData> categoryList = new ArrayList<>();

        for (JsonElement element : jsonObject.get("category").getAsJsonArray()) {
            JsonObject object = element.getAsJsonObject();
            categoryList.add(new AnimeCategoryListData(object));
        }

        viewModel.setCategoryData(categoryList);

        // A missing announce key gives an empty string, but a key present with a JSON null value
        // makes getAsString throw.
        String announceData = jsonObject.has("announce") ? jsonObject.get("announce").getAsString() : "";
        viewModel.setAnnounceData(announceData);

        JsonObject seasonInfoData = jsonObject.get("seasonalPromotion").getAsJsonObject();
        SeasonInfoData seasonData = new SeasonInfoData(seasonInfoData);
        viewModel.setSeasonInfoData(seasonData);

        // TextUtils.isEmpty treats both null and "" as empty, so the entrance event is posted only
        // when a season code exists.
        if (!TextUtils.isEmpty(seasonData.seasonCode)) {
            IndexEvent event = new IndexEvent(IndexEvent.SHOW_SEASON_INFO_ENTRANCE);
            EventBus.getDefault().post(event);
        }

        // Every successful parse ends by asking the home screen to scroll back to the top.
        scrollToTop();
    }

    /**
     * Copies each view-model list into the adapter and then redraws everything with a single
     * notifyDataSetChanged. The adapter must already exist, and the schedule and season info are
     * not passed on.
     */
    private void setupAdapterData() {
        adapter.setAdData(viewModel.getAdData());
        adapter.setNewAnimeDateData(viewModel.getNewAnimeDateData());
        adapter.setNewAnimePopularData(viewModel.getNewAnimePopularData());
        adapter.setContinueWatchData(viewModel.getContinueWatchData());
        adapter.setHotAnimeData(viewModel.getHotAnimeData());
        adapter.setCategoryData(viewModel.getCategoryData());
        adapter.setNewAddedData(viewModel.getNewAddedData());
        adapter.setNewsListData(viewModel.getRelatedNewsData());
        adapter.setForumListData(viewModel.getRelatedTopicsData());
        adapter.setPublishListData(viewModel.getAniChannelData());
        adapter.setAnnounceData(viewModel.getAnnounceData());
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing unless the host is an AnimadActivity. A lastAniUpTime of 0 or less posts no
     * arrival notice; a positive value is posted under the "lastAniUpTime" key.
     */
    private void handleNotificationData(NotificationModel notificationModel) {
        FragmentActivity activity = getActivity();

        if (!(activity instanceof AnimadActivity)) {
            return;
        }

        AnimadActivity ani = (AnimadActivity) activity;
        long lastAniUpTime = notificationModel.getLastAniUpTime();

        if (lastAniUpTime > 0) {
            Bundle bundle = new Bundle();
            bundle.putLong("lastAniUpTime", lastAniUpTime);
            EventBus.getDefault().post(new IndexEvent(IndexEvent.NEW_ANIME_ARRIVAL_NOTICE, bundle));
        }

        // 將通知以及私人訊息的時間存起來
        ((AnimadActivity) ani).updateLastNotificationTime(notificationModel.getLastNotificationTime(), notificationModel.getLastMailTime());
        // Posting through the root view queues the task on the main thread, so it runs after the
        // current work has finished.
        viewBinding.getRoot().post(new ActivityTaskRunnable(ani, 6));
    }

    /**
     * Applies the same rule as setAdapterData: the season info is always stored, but the entrance
     * event is posted only when the season code is non-empty.
     */
    private void handleSeasonInfoData(SeasonInfoModel seasonInfoModel) {
        SeasonInfoData seasonInfoData = new SeasonInfoData(seasonInfoModel.getSeasonCode(), seasonInfoModel.getLastUpdateTime());
        viewModel.setSeasonInfoData(seasonInfoData);

        if (!TextUtils.isEmpty(seasonInfoData.seasonCode)) {
            IndexEvent event = new IndexEvent(IndexEvent.SHOW_SEASON_INFO_ENTRANCE);
            EventBus.getDefault().post(event);
        }
    }
}
