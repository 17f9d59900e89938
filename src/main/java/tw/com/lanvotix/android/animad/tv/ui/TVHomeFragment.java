package tw.com.lanvotix.android.animad.tv.ui;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.n;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import j$.util.DesugarCollections;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.data.AnimeCategoryListData;
import tw.com.lanvotix.android.animad.data.AnimeListData;
import tw.com.lanvotix.android.animad.data.BangumiScheduleData;
import tw.com.lanvotix.android.animad.data.ContinueWatchData;
import tw.com.lanvotix.android.animad.data.NewAnimeListData;
import tw.com.lanvotix.android.animad.tv.cardview.TVAnimeCardView;
import tw.com.lanvotix.android.animad.tv.preseneter.TVAnimeCardPresenter;
import tw.com.lanvotix.android.animad.tv.preseneter.TVAnnouncePresenter;
import tw.com.lanvotix.android.animad.tv.preseneter.TVContinueWatchCardPresenter;
import tw.com.lanvotix.android.animad.tv.preseneter.TVSpacePresenter;
import tw.com.lanvotix.android.animad.util.Event;
import tw.com.lanvotix.android.animad.viewModel.IndexViewModel;
import tw.com.lanvotix.android.api.RequestParams;
import tw.com.lanvotix.android.event.BahaEvent;

import unnamed.dz2;
import unnamed.eh;
import unnamed.o10;
import unnamed.se2;
import unnamed.uq1;
import unnamed.vp2;
import unnamed.wp2;
import unnamed.xp2;
import unnamed.zy2;

public class TVHomeFragment extends RowsSupportFragment {

    public static final String TAG = TVHomeFragment.class.getSimpleName();

    private Activity activity;
    private BahamutAccount bahamut;

    private eh rowsAdapter;

    private static Activity getActivityOf(TVHomeFragment fragment) {
        return fragment.activity;
    }

    private static eh getRowsAdapterOf(TVHomeFragment fragment) {
        return fragment.rowsAdapter;
    }

    private void clearFavorite() {
        if (rowsAdapter == null)
            return;
        for (int i = 0 ; i < rowsAdapter.c.size() ; ++ i) {
            eh adapter = (eh) ((uq1) rowsAdapter.c.get(i)).b;
            // Only the first item is checked, so this relies on every row holding one item type.
            // The announce row starts with an Integer and continue-watch rows hold
            // ContinueWatchData, so both are skipped.
            if (!adapter.c.isEmpty() && adapter.c.get(0) instanceof AnimeListData) {
                for (int j = 0 ; j < adapter.c.size() ; ++ j) {
                    AnimeListData data = (AnimeListData) adapter.c.get(j);
                    data.favorite = false;
                }
                // Every item's flag may have changed, so the whole range is refreshed rather than
                // single positions.
                adapter.b(0, adapter.c.size());
            }
        }
    }

    private void handleFavoriteChange(Event event) {
        if (rowsAdapter == null)
            return;
        // A missing "favorite" extra reads as false. A missing serial array leaves the rows
        // untouched.
        boolean favorite = event.extras.getBoolean("favorite");
        long[] sns = event.extras.getLongArray("anime_sn");
        if (sns != null) {
            for (long animeSn : sns) {
                setItemFavorite(animeSn, favorite);
            }
        }
    }

    private void loadRows() {
        bahamut.get("https://api.example/anime/v1/index.php", new RequestParams(), new BahamutResponseHandler() {
            @Override
            public void onSuccess(JsonObject obj) {
                Activity activity = getActivityOf(TVHomeFragment.this);
                // The request can finish after the fragment is detached or its activity is gone;
                // building rows then would use a missing context.
                if (activity == null || getContext() == null || isDetached()) {
                    return;
                }

                // Scoped to the activity, so other screens of the same activity share these lists.
                IndexViewModel indexViewModel = new ViewModelProvider(getActivity()).get(IndexViewModel.class);

                String announceText = obj.has("announce") ?
                        obj.get("announce").getAsString() : "";
                // Header ids follow the order rows are added. With an announcement, that row takes
                // id 0 and the later rows start at 1.
                int rowId = 0;

                // 近期公告
                if (!TextUtils.isEmpty(announceText)) {
                    eh row = new eh();
                    row.c(new TVAnnouncePresenterSelector());
                    // The leading Integer is not a String, so TVAnnouncePresenterSelector gives it
                    // the 28dp spacer presenter and the announcement text after it gets the
                    // announce presenter.
                    row.f(0);
                    row.f(announceText);
                    o10 announceHeader = new o10(0, "");
                    getRowsAdapterOf(TVHomeFragment.this).f(new uq1(announceHeader, row));
                    ++rowId;
                }

                // newAnime, newAnimeSchedule, newAdded and category are read without a presence
                // check. If one is missing, Gson returns null and the callback throws. announce,
                // continueWatch and hotAnime fall back to empty.
                JsonObject jsonNewAnime = obj.get("newAnime").getAsJsonObject();

                TVAnimeCardPresenter animeCardPresenter = new TVAnimeCardPresenter();

                // 新番推薦
                eh frRow = new eh(animeCardPresenter);
                JsonArray frArray = jsonNewAnime.get("date").getAsJsonArray();
                for (JsonElement item : frArray) {
                    frRow.f(new NewAnimeListData(item.getAsJsonObject()));
                }
                o10 frHeader = new o10(rowId++, getString(R.string.list_title_new_anime));
                getRowsAdapterOf(TVHomeFragment.this).f(new uq1(frHeader, frRow));
                // The view model receives a read-only view over the row's own items rather than a
                // copy, so items added to the row later also appear there.
                if (frRow.d == null) {
                    frRow.d = DesugarCollections.unmodifiableList(frRow.c);
                }
                indexViewModel.setNewAnimeDateData(frRow.d);

                // 每日放送
                List<ArrayList<BangumiScheduleData>> weekSchedule = new ArrayList<>();
                JsonObject jsonSchedule = obj.get("newAnimeSchedule").getAsJsonObject();
                // The schedule is keyed "1" to "7". Day i is stored at list index i - 1 and also
                // passed to each entry.
                for (int i = 1; i <= 7; ++i) {
                    ArrayList<BangumiScheduleData> dataList = new ArrayList<>();
                    for (JsonElement item : jsonSchedule.get(String.valueOf(i)).getAsJsonArray()) {
                        dataList.add(new BangumiScheduleData(item.getAsJsonObject(), i));
                    }
                    weekSchedule.add(dataList);
                }
                indexViewModel.setBangumiScheduleData(weekSchedule);

                TVContinueWatchCardPresenter continueWatchCardPresenter = new TVContinueWatchCardPresenter();
                // 續看
                JsonArray continueWatch = obj.has("continueWatch") && !obj.get("continueWatch").isJsonNull() ?
                        obj.get("continueWatch").getAsJsonArray() : new JsonArray();
                eh continueRow = new eh(continueWatchCardPresenter);
                for (JsonElement item : continueWatch) {
                    continueRow.f(new ContinueWatchData(item.getAsJsonObject()));
                }
                // The continue-watch row is shown only when the user has entries.
                if (continueRow.c.size() > 0) {
                    o10 continueHeader = new o10(rowId++, getString(R.string.list_title_continue));
                    getRowsAdapterOf(TVHomeFragment.this).f(new uq1(continueHeader, continueRow));
                }

                // 熱門新番
                JsonArray hotAnime = obj.has("hotAnime") && !obj.get("hotAnime").isJsonNull() ?
                        obj.get("hotAnime").getAsJsonArray() : new JsonArray();
                if (!hotAnime.isEmpty()) {
                    continueRow = new eh(animeCardPresenter);
                    for (JsonElement item : hotAnime) {
                        continueRow.f(new AnimeListData(item.getAsJsonObject()));
                    }
                    o10 hotHeader = new o10(rowId++, getString(R.string.list_title_hot_anime));
                    getRowsAdapterOf(TVHomeFragment.this).f(new uq1(hotHeader, continueRow));
                }
                if (continueRow.d == null) {
                    continueRow.d = DesugarCollections.unmodifiableList(continueRow.c);
                }
                indexViewModel.setHotAnimeData(continueRow.d);

                // 最新上架
                eh newRow = new eh(animeCardPresenter);
                JsonArray newArray = obj.get("newAdded").getAsJsonArray();
                for (JsonElement item : newArray) {
                    newRow.f(new AnimeListData(item.getAsJsonObject()));
                }
                o10 newHeader = new o10(rowId++, getString(R.string.list_title_new_added));
                getRowsAdapterOf(TVHomeFragment.this).f(new uq1(newHeader, newRow));
                if (newRow.d == null) {
                    newRow.d = DesugarCollections.unmodifiableList(newRow.c);
                }
                indexViewModel.setNewAddedData(newRow.d);

                // 分類
                JsonArray categoryArray = obj.get("category").getAsJsonArray();
                ArrayList<AnimeCategoryListData> categoryData = new ArrayList<>();
                // Each category adds one row, titled from its JSON "title". categoryData keeps the
                // categories in the same order as their rows.
                for (JsonElement item : categoryArray) {
                    eh categoryRow = new eh(animeCardPresenter);
                    JsonObject categoryObj = item.getAsJsonObject();
                    JsonArray category = categoryObj.get("list").getAsJsonArray();
                    categoryData.add(new AnimeCategoryListData(categoryObj));
                    for (JsonElement categoryItem : category) {
                        categoryRow.f(new AnimeListData(categoryItem.getAsJsonObject()));
                    }
                    o10 categoryHeader = new o10(rowId++, categoryObj.get("title").getAsString());
                    getRowsAdapterOf(TVHomeFragment.this).f(new uq1(categoryHeader, categoryRow));
                }
                indexViewModel.setCategoryData(categoryData);
            }
        });
    }

    /**
     * A fresh adapter replaces the old one because loadRows only appends rows; reloading into the
     * current adapter would duplicate every row.
     */
    private void onRefresh() {
        rowsAdapter = new eh(new n());
        setAdapter(rowsAdapter);
        loadRows();
    }

    /**
     * Assumes rowsAdapter is non-null; the only caller checks that first.
     */
    private void setItemFavorite(long animeSn, boolean favorite) {
        for (int i = 0 ; i < rowsAdapter.c.size() ; ++ i) {
            eh adapter = (eh) ((uq1) rowsAdapter.c.get(i)).b;
            AnimeListData data = new AnimeListData(animeSn);
            int index;
            // The probe carries only the serial, so a match depends on AnimeListData equality
            // comparing by that serial. The loop stops at the first row that holds it, and later
            // rows with the same serial keep their old flag.
            if ((index = adapter.c.indexOf(data)) > -1) {
                ((AnimeListData) adapter.c.get(index)).favorite = favorite;
                adapter.b(index, 1);
                return;
            }
        }
    }

    private void setupEventListeners() {
        setOnItemViewClickedListener(new ItemViewClickedListener());
    }

    private void setupFragment() {
        activity = getActivity();
        bahamut = BahamutAccount.getInstance(activity);

        rowsAdapter = new eh(new n());
        setAdapter(rowsAdapter);
    }

    private void setupUIElements(View view) {
        view.setBackgroundResource(R.color.tv_background_color);
        view.setPadding(Static.dp2px(activity, -24), Static.dp2px(activity, 128),
                Static.dp2px(activity, 48), 0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on activity, bahamut and rowsAdapter having been set in onCreate.
        loadRows();
        setupEventListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupFragment();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BahaEvent.LoginState event) {
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        switch (event.action) {
            case "animad.event.FAVORITE_CHANGE":
                handleFavoriteChange(event);
                break;
            case "animad.event.FAVORITE_CLEAR":
                clearFavorite();
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupUIElements(view);
        // Registration is tied to the view lifecycle and undone in onDestroyView. Events therefore
        // reach the adapter only while rows are on screen, and on the main thread as the
        // subscribers request.
        EventBus.getDefault().register(this);
    }

    private final class ItemViewClickedListener implements se2 {

        @Override
        public void onItemClicked(vp2 itemViewHolder, Object item,
                dz2 rowViewHolder, zy2 row) {
            if (item instanceof AnimeListData) {
                Intent intent = new Intent(
                        getActivityOf(TVHomeFragment.this), TVDetailsActivity.class);
                AnimeListData data = (AnimeListData) item;
                intent.putExtra("anime_sn", data.animeSn);
                intent.putExtra("sn", data.videoSn);
                // New-anime cards open without a shared-element transition. The other anime cards
                // animate their cover into the "cover_image" view, which requires their view to be
                // a TVAnimeCardView.
                if (item instanceof NewAnimeListData) {
                    intent.putExtra("sn", data.videoSn);
                    getActivityOf(TVHomeFragment.this).startActivity(intent);
                } else {
                    Bundle options = ActivityOptions.
                            makeSceneTransitionAnimation(
                                    getActivityOf(TVHomeFragment.this),
                                    ((TVAnimeCardView) itemViewHolder.c).getCoverImageView(),
                                    "cover_image")
                            .toBundle();
                    getActivityOf(TVHomeFragment.this).startActivity(intent, options);
                }
            } else if (item instanceof ContinueWatchData) {
                Intent intent = new Intent(
                        getActivityOf(TVHomeFragment.this), TVDetailsActivity.class);
                ContinueWatchData data = (ContinueWatchData) item;
                // Continue-watch items pass only the video serial and the flag, not an anime_sn.
                intent.putExtra("sn", data.videoSn);
                intent.putExtra("from_continue_watch", true);
                getActivityOf(TVHomeFragment.this).startActivity(intent);
            }
        }
    }

    public class TVAnnouncePresenterSelector extends xp2 {

        private TVAnnouncePresenter announcePresenter = new TVAnnouncePresenter();
        private TVSpacePresenter spacePresenter = new TVSpacePresenter();

        public TVAnnouncePresenterSelector() {
            // Uses getContext(), so the selector must be built while the fragment is attached. Its
            // only construction follows the attachment check in loadRows.
            spacePresenter.setWidth(Static.dp2px(getContext(), 28));
        }

        @Override
        public wp2 getPresenter(Object item) {
            // Any non-String item, here the leading 0, gets the spacer.
            if (item instanceof String)
                return announcePresenter;
            return spacePresenter;
        }

    }

}
