/*
 * Shows a five-column grid of anime for TV, filled page by page from a remote list request
 * filtered by tag, category and target. After each reset the adapter holds the current filter as a
 * TagData card at position 0, followed by ScoreAnimeListData items appended one page at a time.
 * Clicking the filter card opens TVCategorySearchFragment, whose result event resets paging and
 * reloads the grid. Selecting a card near the end requests the next page, guarded by onLoadData
 * and noMoreData, while loadGeneration makes responses from superseded loads be ignored. Favorite
 * events from the event bus update matching items in place.
 */
package tw.com.lanvotix.android.animad.tv.ui;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;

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
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.data.AnimeListData;
import tw.com.lanvotix.android.animad.data.ScoreAnimeListData;
import tw.com.lanvotix.android.animad.data.TagData;
import tw.com.lanvotix.android.animad.tv.cardview.TVAnimeCardView;
import tw.com.lanvotix.android.animad.tv.preseneter.TVAnimeCardPresenter;
import tw.com.lanvotix.android.animad.tv.preseneter.TVCategoryCardPresenter;
import tw.com.lanvotix.android.animad.util.Event;
import tw.com.lanvotix.android.animad.util.ToastCompat;
import tw.com.lanvotix.android.api.RequestParams;

public class TVAnimeListFragment extends VerticalGridSupportFragment {
    public static final String TAG = TVAnimeListFragment.class.getSimpleName();
    private static final int NUM_COLUMNS = 5;

    private static final int SORT_DATE = 0;
    private static final int SORT_POPULAR = 1;

    private Activity activity;
    private BahamutAccount bahamut;
    private ArrayObjectAdapter gridAdapter;
    /**
     * Set once a page comes back empty, which blocks further page requests until reloadRows clears
     * it.
     */
    private boolean noMoreData;
    /**
     * True while a page request is outstanding, so repeated selection events don't send duplicate
     * requests for the same page.
     */
    private boolean onLoadData;
    /**
     * Bumped by every reload; each request captures the value it was sent with, and its callbacks
     * only act while that value is still current.
     */
    private int loadGeneration;

    /**
     * Next page to request, starting at 1 and advanced only after a non-empty page has been
     * appended.
     */
    private int page;
    private int sort;
    private TagData tag;
    private TagData category;
    private TagData target;
    private TagData currentTag;

    public TVAnimeListFragment() {

    }

    // called by event bus
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TVCategorySearchFragment.Event event) {
        // Only events with id 1 carry a new filter; any other id is ignored, and so is an event
        // without a bundle.
        if (event.id == 1) {
            Bundle extras = event.bundle;
            if (extras != null) {
                tag = extras.getParcelable("tag");
                category = extras.getParcelable("category");
                target = extras.getParcelable("target");
                // Picks the most specific filter that is set: the tag if its id is positive, else
                // the category if its id is positive, else the target. For example, with tag id 0
                // and category id 5, the category card is shown.
                if (tag.id > 0) {
                    currentTag = tag;
                } else {
                    if (category.id > 0) {
                        currentTag = category;
                    } else {
                        currentTag = target;
                    }
                }

                reloadRows();
            }
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        switch (event.action) {
            case "animad.event.FAVORITE_CLEAR": {
                clearFavorite();
                break;
            }
            case "animad.event.FAVORITE_CHANGE": {
                handleFavoriteChange(event);
                break;
            }
        }
    }

    private void clearFavorite() {
        if (gridAdapter == null) {
            return;
        }

        for (int z = 0; z < gridAdapter.size(); ++z) {
            Object item = gridAdapter.get(z);
            // the category card sits in the same adapter
            if (item instanceof ScoreAnimeListData) {
                ((ScoreAnimeListData) item).favorite = false;
            }
        }

        // The whole range is refreshed, including the filter card, so every bound card redraws
        // with its cleared flag.
        gridAdapter.notifyArrayItemRangeChanged(0, gridAdapter.size());
    }

    private void handleFavoriteChange(Event event) {
        if (gridAdapter != null) {
            boolean favorite = event.extras.getBoolean("favorite");
            long[] animeSn = event.extras.getLongArray("anime_sn");
            if (animeSn != null) {
                // Each serial is applied on its own; serials that match nothing in the grid are
                // skipped, and a missing array changes nothing.
                for (long sn : animeSn) {
                    setItemFavorite(sn, favorite);
                }
            }
        }
    }

    private void setItemFavorite(long animeSn, boolean favorite) {
        // indexOf compares this key with grid items by equals, so whether a match is found depends
        // on how AnimeListData defines equality.
        AnimeListData tmp = new AnimeListData(animeSn);
        int pos = gridAdapter.indexOf(tmp);
        if (pos > -1) {
            AnimeListData data = (AnimeListData) gridAdapter.get(pos);
            data.favorite = favorite;
            // Only the one changed position is redrawn.
            gridAdapter.notifyArrayItemRangeChanged(pos, 1);
        }
    }

    private void setupFragment() {
        activity = getActivity();

        bahamut = BahamutAccount.getInstance(activity);

        noMoreData = false;
        onLoadData = false;

        page = 1;
        sort = SORT_DATE;
        // All four filter fields start as the same id-0 tag, so the first request and the first
        // filter card both use it.
        tag = new TagData(0, "全部");
        category = tag;
        target = tag;
        currentTag = tag;

        VerticalGridPresenter gridPresenter = new VerticalGridPresenter(2, false);
        gridPresenter.setNumberOfColumns(NUM_COLUMNS);

        setGridPresenter(gridPresenter);
        // TagData items get the category card presenter, and every other item gets the anime card
        // presenter.
        PresenterSelector presenterProvider = new PresenterSelector() {
            @Override
            public Presenter getPresenter(Object item) {
                if (item instanceof TagData) {
                    return new TVCategoryCardPresenter();
                } else {
                    return new TVAnimeCardPresenter();
                }
            }
        };

        setAdapter(gridAdapter = new ArrayObjectAdapter(presenterProvider));
    }

    private void setupUIElements(View view) {
        view.setBackgroundResource(R.color.tv_background_color);
    }

    private void setupEventListeners() {
        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new ItemViewSelectedListener());
    }

    private void startDetailsActivity(Presenter.ViewHolder holder, long animeSn) {
        Intent intent = new Intent(activity, TVDetailsActivity.class);
        intent.putExtra("anime_sn", animeSn);

        // The cast holds because only ScoreAnimeListData clicks reach this method, and those are
        // bound by the anime card presenter.
        TVAnimeCardView cardView = (TVAnimeCardView) holder.view;
        ImageView coverImageView = cardView.getCoverImageView();

        // The cover image becomes the shared element of the scene transition, under the name
        // "cover_image".
        Bundle bundle = ActivityOptions.makeSceneTransitionAnimation(activity, coverImageView, "cover_image").toBundle();
        activity.startActivity(intent, bundle);
    }

    private void showCategorySearchFragment() {
        TVCategorySearchFragment fragment = new TVCategorySearchFragment();
        fragment.show(((TVBaseActivity) activity).getSupportFragmentManager(), TVCategorySearchFragment.TAG);
    }

    private void loadCategories() {
        // Called right after the adapter is emptied, so the filter card lands at index 0 ahead of
        // any page items.
        gridAdapter.add(currentTag);
    }

    private void loadRows() {
        if (noMoreData || onLoadData) {
            return;
        }

        onLoadData = true;
        // The generation is captured when the request is sent, so later callbacks can tell whether
        // a reload has happened since.
        final int generation = loadGeneration;
        RequestParams params = new RequestParams();
        params.put("tags", tag.label);
        params.put("category", category.label);
        params.put("target", target.label);
        params.put("sort", sort);
        params.put("page", page);

        bahamut.get("https://api.lanvotix.com.tw/anime/v1/anime_list.php", params, new BahamutResponseHandler() {
            @Override
            public void onFinish() {
                // A stale request leaves the flag alone, because after a reload it belongs to the
                // newer request.
                if (generation == loadGeneration) {
                    onLoadData = false;
                }
            }

            @Override
            public void onSuccess(JsonObject response) {
                // Drops responses from superseded loads. For example, if a generation-0 request is
                // outstanding and the user picks a filter, loadGeneration becomes 1, and when the
                // old response arrives 0 != 1, so its items are not appended to the new grid.
                if (activity == null || generation != loadGeneration) {
                    return;
                }
                if ((response.has("animeList") && !response.get("animeList").isJsonNull())) {
                    JsonArray animeList = response.get("animeList").getAsJsonArray();

                    // An empty first page means no results at all and shows a toast; an empty
                    // later page ends paging silently.
                    if (animeList.size() == 0) {
                        if (page == 1) {
                            ToastCompat.makeText(activity, R.string.animad_no_data, Toast.LENGTH_SHORT).show();
                        }

                        noMoreData = true;
                        return;
                    }

                    List<ScoreAnimeListData> items = new ArrayList<>();
                    for (JsonElement anime : animeList) {
                        items.add(new ScoreAnimeListData(anime.getAsJsonObject()));
                    }

                    // New items go after everything already in the adapter, so the filter card
                    // stays first.
                    int start = gridAdapter.size();
                    int count = items.size();
                    if (count != 0) {
                        gridAdapter.addAll(start, items);
                    }
                    // Reached only for a non-empty page. A response without animeList leaves page
                    // unchanged, so the next trigger asks for the same page again.
                    page++;
                }
            }
        });
    }

    private void reloadRows() {
        // The generation is bumped first so in-flight callbacks turn stale. onLoadData is then
        // cleared so the new request isn't blocked by the old one still pending.
        loadGeneration++;
        onLoadData = false;
        page = 1;
        noMoreData = false;
        gridAdapter.clear();
        loadCategories();
        loadRows();
    }

    private void loadMoreData() {
        loadRows();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creating the adapter here makes it exist before any event or list callback can reach it.
        setupFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupUIElements(view);
        // Registration here is paired with the unregister in onDestroyView, so events arrive only
        // while the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The initial load mirrors reloadRows without the reset: filter card first, then page 1.
        loadCategories();
        loadRows();
        setupEventListeners();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public class ItemViewClickedListener implements OnItemViewClickedListener {
        private ItemViewClickedListener() {}

        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
            // Anime cards open the details screen, and the filter card opens the category search
            // dialog.
            if (item instanceof ScoreAnimeListData) {
                ScoreAnimeListData data = (ScoreAnimeListData) item;
                startDetailsActivity(itemViewHolder, data.animeSn);
            } else if (item instanceof TagData) {
                showCategorySearchFragment();
            }
        }
    }

    public class ItemViewSelectedListener implements OnItemViewSelectedListener {
        private ItemViewSelectedListener() {}

        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
            if (item instanceof ScoreAnimeListData) {
                int loadMoreDataThreshold = 10;
                // Counts how many items remain after the selected one. For example, with 31 items
                // (the filter card plus 30 anime), selecting index 21 gives 10 and requests the
                // next page; loadRows ignores repeats while that request is pending.
                if ((gridAdapter.size() - gridAdapter.indexOf(item)) <= loadMoreDataThreshold) {
                    loadMoreData();
                }
            }
        }
    }
}
