/*
 * Builds the TV home screen as stacked horizontal rows filled from a single index request: an
 * optional announcement, new-anime picks, continue-watching, hot anime, newly added titles and one
 * row per category. The fragment owns a rows adapter that is created in onCreate, filled by
 * loadRows, and swapped for a fresh one by onRefresh when a login-state event arrives. The same
 * response also feeds IndexViewModel, shared through the activity, with the new-anime, weekly
 * schedule, hot, newly added and category data. EventBus favorite events update the favorite flag
 * on cards already shown, and clicks open TVDetailsActivity.
 */
package tw.com.lanvotix.android.animad.tv.ui;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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

/**
 * Rows fragment whose content comes from one network response; the lifecycle callbacks below set
 * the order in which fields are filled and listeners are attached.
 */
public class TVHomeFragment extends RowsSupportFragment {

    public static final String TAG = TVHomeFragment.class.getSimpleName();

    /**
     * Captured in setupFragment during onCreate; the response callback and click handler read it
     * through getActivityOf, and a null value makes the callback drop its result.
     */
    private Activity activity;
    private BahamutAccount bahamut;

    /**
     * Outer adapter of ListRow objects, each wrapping its own ArrayObjectAdapter of cards;
     * onRefresh replaces it, so code must read the field again rather than keep an old reference.
     */
    private ArrayObjectAdapter rowsAdapter;

    private static Activity getActivityOf(TVHomeFragment fragment) {
        return fragment.activity;
    }

    private static ArrayObjectAdapter getRowsAdapterOf(TVHomeFragment fragment) {
        return fragment.rowsAdapter;
    }

    /**
     * Resets every favorite flag in rows whose first item is an AnimeListData, and does nothing
     * before the adapter exists. Checking only the first item keeps the announcement row, which
     * starts with the Integer spacer, and the continue-watching row out of the AnimeListData cast;
     * empty rows are skipped by the size check.
     */
    private void clearFavorite() {
        if (rowsAdapter == null)
            return;
        for (int i = 0 ; i < rowsAdapter.size() ; ++ i) {
            ArrayObjectAdapter adapter = (ArrayObjectAdapter) ((ListRow) rowsAdapter.get(i)).getAdapter();
            if (adapter.size() != 0 && adapter.get(0) instanceof AnimeListData) {
                for (int j = 0 ; j < adapter.size() ; ++ j) {
                    AnimeListData data = (AnimeListData) adapter.get(j);
                    data.favorite = false;
                }
                // Redraws the whole row once instead of notifying item by item.
                adapter.notifyArrayItemRangeChanged(0, adapter.size());
            }
        }
    }

    /**
     * The event carries one favorite value and an array of anime serial numbers; each number is
     * applied on its own through setItemFavorite, and a missing array means nothing changes.
     */
    private void handleFavoriteChange(Event event) {
        if (rowsAdapter == null)
            return;
        boolean favorite = event.extras.getBoolean("favorite");
        long[] sns = event.extras.getLongArray("anime_sn");
        if (sns != null) {
            for (long animeSn : sns) {
                setItemFavorite(animeSn, favorite);
            }
        }
    }

    /**
     * Sends the index request and appends rows in a fixed order. Header ids come from rowId, so
     * they stay sequential whichever optional rows are present: with an announcement, continue
     * items, hot items and two categories, the ids are 0 through 6; without the announcement,
     * new-anime picks start at 0.
     */
    private void loadRows() {
        bahamut.get("https://api.example/anime/v1/index.php", new RequestParams(), new BahamutResponseHandler() {
            @Override
            public void onSuccess(JsonObject obj) {
                Activity activity = getActivityOf(TVHomeFragment.this);
                // The response can arrive after the fragment has left its activity, so rows are
                // not built unless the activity and context are still there and the fragment is
                // attached.
                if (activity == null || getContext() == null || isDetached()) {
                    return;
                }

                // Scoped to the activity, so other screens of the same activity read the lists set
                // here.
                IndexViewModel indexViewModel = new ViewModelProvider(getActivity()).get(IndexViewModel.class);

                String announceText = obj.has("announce") ?
                        obj.get("announce").getAsString() : "";
                int rowId = 0;

                // 近期公告
                if (!TextUtils.isEmpty(announceText)) {
                    ArrayObjectAdapter row = new ArrayObjectAdapter();
                    row.setPresenterSelector(new TVAnnouncePresenterSelector());
                    // The Integer 0 is not a String, so TVAnnouncePresenterSelector draws it as a
                    // spacer before the announcement text.
                    row.add(0);
                    row.add(announceText);
                    HeaderItem announceHeader = new HeaderItem(0, "");
                    getRowsAdapterOf(TVHomeFragment.this).add(new ListRow(announceHeader, row));
                    ++rowId;
                }

                // newAnime, newAnimeSchedule, newAdded and category are read without a presence
                // check, so the response must contain them; announce, continueWatch and hotAnime
                // may be absent.
                JsonObject jsonNewAnime = obj.get("newAnime").getAsJsonObject();

                TVAnimeCardPresenter animeCardPresenter = new TVAnimeCardPresenter();

                // 新番推薦
                ArrayObjectAdapter frRow = new ArrayObjectAdapter(animeCardPresenter);
                JsonArray frArray = jsonNewAnime.get("date").getAsJsonArray();
                for (JsonElement item : frArray) {
                    frRow.add(new NewAnimeListData(item.getAsJsonObject()));
                }
                HeaderItem frHeader = new HeaderItem(rowId++, getString(R.string.list_title_new_anime));
                getRowsAdapterOf(TVHomeFragment.this).add(new ListRow(frHeader, frRow));
                indexViewModel.setNewAnimeDateData(frRow.unmodifiableList());

                // 每日放送
                List<List<BangumiScheduleData>> weekSchedule = new ArrayList<>();
                JsonObject jsonSchedule = obj.get("newAnimeSchedule").getAsJsonObject();
                // Keys "1" to "7" each hold one weekday's list; every entry is built with its day
                // number, and the week list ends up indexed 0 to 6 for days 1 to 7. The schedule
                // goes only to the view model and gets no row here.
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
                ArrayObjectAdapter continueRow = new ArrayObjectAdapter(continueWatchCardPresenter);
                for (JsonElement item : continueWatch) {
                    continueRow.add(new ContinueWatchData(item.getAsJsonObject()));
                }
                // An empty continue-watching list adds no row and uses no header id.
                if (continueRow.size() > 0) {
                    HeaderItem continueHeader = new HeaderItem(rowId++, getString(R.string.list_title_continue));
                    getRowsAdapterOf(TVHomeFragment.this).add(new ListRow(continueHeader, continueRow));
                }

                // 熱門新番
                JsonArray hotAnime = obj.has("hotAnime") && !obj.get("hotAnime").isJsonNull() ?
                        obj.get("hotAnime").getAsJsonArray() : new JsonArray();
                ArrayObjectAdapter hotRow = new ArrayObjectAdapter(animeCardPresenter);
                if (!hotAnime.isEmpty()) {
                    for (JsonElement item : hotAnime) {
                        hotRow.add(new AnimeListData(item.getAsJsonObject()));
                    }
                    HeaderItem hotHeader = new HeaderItem(rowId++, getString(R.string.list_title_hot_anime));
                    getRowsAdapterOf(TVHomeFragment.this).add(new ListRow(hotHeader, hotRow));
                }
                // Set even when the list is empty and no hot row was added, so the view model
                // still receives a value.
                indexViewModel.setHotAnimeData(hotRow.unmodifiableList());

                // 最新上架
                ArrayObjectAdapter newRow = new ArrayObjectAdapter(animeCardPresenter);
                JsonArray newArray = obj.get("newAdded").getAsJsonArray();
                for (JsonElement item : newArray) {
                    newRow.add(new AnimeListData(item.getAsJsonObject()));
                }
                HeaderItem newHeader = new HeaderItem(rowId++, getString(R.string.list_title_new_added));
                getRowsAdapterOf(TVHomeFragment.this).add(new ListRow(newHeader, newRow));
                indexViewModel.setNewAddedData(newRow.unmodifiableList());

                // 分類
                JsonArray categoryArray = obj.get("category").getAsJsonArray();
                ArrayList<AnimeCategoryListData> categoryData = new ArrayList<>();
                // Each category entry becomes one row titled by its "title" and filled from its
                // "list", and is also kept whole for the view model.
                for (JsonElement item : categoryArray) {
                    ArrayObjectAdapter categoryRow = new ArrayObjectAdapter(animeCardPresenter);
                    JsonObject categoryObj = item.getAsJsonObject();
                    JsonArray category = categoryObj.get("list").getAsJsonArray();
                    categoryData.add(new AnimeCategoryListData(categoryObj));
                    for (JsonElement categoryItem : category) {
                        categoryRow.add(new AnimeListData(categoryItem.getAsJsonObject()));
                    }
                    HeaderItem categoryHeader = new HeaderItem(rowId++, categoryObj.get("title").getAsString());
                    getRowsAdapterOf(TVHomeFragment.this).add(new ListRow(categoryHeader, categoryRow));
                }
                indexViewModel.setCategoryData(categoryData);
            }
        });
    }

    /**
     * Called on a login-state change: installs an empty adapter so the old rows vanish at once,
     * then reloads, since the index content can depend on the account.
     */
    private void onRefresh() {
        rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        setAdapter(rowsAdapter);
        loadRows();
    }

    /**
     * Finds the card with a probe AnimeListData built from the serial number, relying on
     * AnimeListData.equals through indexOf. It stops at the first row holding a match, so a title
     * shown in several rows is updated only in the first of them.
     */
    private void setItemFavorite(long animeSn, boolean favorite) {
        for (int i = 0 ; i < rowsAdapter.size() ; ++ i) {
            ArrayObjectAdapter adapter = (ArrayObjectAdapter) ((ListRow) rowsAdapter.get(i)).getAdapter();
            AnimeListData data = new AnimeListData(animeSn);
            int index;
            if ((index = adapter.indexOf(data)) > -1) {
                ((AnimeListData) adapter.get(index)).favorite = favorite;
                adapter.notifyArrayItemRangeChanged(index, 1);
                return;
            }
        }
    }

    private void setupEventListeners() {
        setOnItemViewClickedListener(new ItemViewClickedListener());
    }

    /**
     * Runs in onCreate, before any view exists, so the adapter is in place when the rows view
     * attaches and before loadRows adds to it.
     */
    private void setupFragment() {
        activity = getActivity();
        bahamut = BahamutAccount.getInstance(activity);

        rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        setAdapter(rowsAdapter);
    }

    private void setupUIElements(View view) {
        view.setBackgroundResource(R.color.tv_background_color);
        // The left padding is negative (-24dp), the top leaves 128dp of space, the right is 48dp
        // and the bottom is 0; dp2px converts these with the activity's display metrics.
        view.setPadding(Static.dp2px(activity, -24), Static.dp2px(activity, 128),
                Static.dp2px(activity, 48), 0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Rows load once per activity creation; later reloads happen only through onRefresh.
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
        // Paired with the register call in onViewCreated, so events stop reaching the fragment
        // once its views are gone and before a later registration.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Delivered on the main thread because onRefresh touches the adapter bound to the view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BahaEvent.LoginState event) {
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        // Actions other than the two favorite actions are ignored.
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
        // Registered after the UI is set up, so favorite and login events only arrive while rows
        // can be drawn.
        EventBus.getDefault().register(this);
    }

    private final class ItemViewClickedListener implements OnItemViewClickedListener {

        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                RowPresenter.ViewHolder rowViewHolder, Row row) {
            // Anime cards pass both the anime serial number and the video serial number. New-anime
            // picks start without a transition, while other anime cards share their cover image as
            // "cover_image", which requires the card view to be a TVAnimeCardView.
            if (item instanceof AnimeListData) {
                Intent intent = new Intent(
                        getActivityOf(TVHomeFragment.this), TVDetailsActivity.class);
                AnimeListData data = (AnimeListData) item;
                intent.putExtra("anime_sn", data.animeSn);
                intent.putExtra("sn", data.videoSn);
                if (item instanceof NewAnimeListData) {
                    intent.putExtra("sn", data.videoSn);
                    getActivityOf(TVHomeFragment.this).startActivity(intent);
                } else {
                    Bundle options = ActivityOptions.
                            makeSceneTransitionAnimation(
                                    getActivityOf(TVHomeFragment.this),
                                    ((TVAnimeCardView) itemViewHolder.view).getCoverImageView(),
                                    "cover_image")
                            .toBundle();
                    getActivityOf(TVHomeFragment.this).startActivity(intent, options);
                }
            } else if (item instanceof ContinueWatchData) {
                Intent intent = new Intent(
                        getActivityOf(TVHomeFragment.this), TVDetailsActivity.class);
                ContinueWatchData data = (ContinueWatchData) item;
                intent.putExtra("sn", data.videoSn);
                intent.putExtra("from_continue_watch", true);
                getActivityOf(TVHomeFragment.this).startActivity(intent);
            }
        }
    }

    /**
     * Inner, not static, because the constructor needs the fragment's context to size the spacer.
     * It draws String items as the announcement and anything else as a 28dp spacer.
     */
    public class TVAnnouncePresenterSelector extends PresenterSelector {

        private TVAnnouncePresenter announcePresenter = new TVAnnouncePresenter();
        private TVSpacePresenter spacePresenter = new TVSpacePresenter();

        public TVAnnouncePresenterSelector() {
            spacePresenter.setWidth(Static.dp2px(getContext(), 28));
        }

        @Override
        public Presenter getPresenter(Object item) {
            if (item instanceof String)
                return announcePresenter;
            return spacePresenter;
        }

    }

}
