/*
 * Shows the signed-in user's favourite anime in a five-column leanback grid and pages them in from
 * the favourite endpoint. onCreate sets up the grid. onViewCreated sets the background and
 * subscribes to EventBus. onActivityCreated then either shows a login notice or starts the first
 * page load and attaches the listeners. Selecting a card near the end of the grid requests the
 * next page; loadRows and its response handler share the noMoreData and onLoadData flags so that
 * duplicate or useless requests are skipped. Favourite change and clear events update the flag on
 * cards already in the grid, and clicking a card opens the details screen.
 */
package tw.com.lanvotix.android.animad.tv.ui;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.VerticalGridPresenter;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.account.AnimadAccount;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.data.AnimeListData;
import tw.com.lanvotix.android.animad.data.FavoriteAnimeListData;
import tw.com.lanvotix.android.animad.data.ScoreAnimeListData;
import tw.com.lanvotix.android.animad.tv.cardview.TVAnimeCardView;
import tw.com.lanvotix.android.animad.tv.preseneter.TVAnimeCardPresenter;
import tw.com.lanvotix.android.animad.util.Event;
import tw.com.lanvotix.android.api.RequestParams;

public class TVFavouriteFragment extends VerticalGridSupportFragment {
    public static final String TAG = TVFavouriteFragment.class.getSimpleName();

    /**
     * Column count for the grid presenter; the threshold of 10 in ItemViewSelectedListener is two
     * rows of five.
     */
    private static final int NUM_COLUMNS = 5;

    /**
     * Value sent as the sort parameter; it is the only value sort is given in this class.
     */
    private static final int SORT_REFRESH_DATE = 0;

    private TVBaseActivity activity;
    private AnimadAccount bahamut;

    private ArrayObjectAdapter gridAdapter;
    private ImageView noticeImageView;

    /**
     * noMoreData is set once the server returns an empty page and is never reset here; onLoadData
     * is true while a request is pending. Either one makes loadRows return early.
     */
    private boolean noMoreData, onLoadData;
    /**
     * page is the next page to request, starting at 1 and advanced only after a non-empty
     * response, so a failed request retries the same page.
     */
    private int page, sort;

    /**
     * For a signed-out user only the notice is shown; no listeners are attached and no page is
     * requested.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!bahamut.isLogged()) {
            showLoginNotice();
            return;
        }

        loadRows();
        setupEventListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupFragment();
    }

    /**
     * Unregistering here matches the register in onViewCreated, so events arriving after the view
     * is gone do not reach the adapter.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        hideNoticeView();
        super.onDestroyView();
    }

    /**
     * Runs on the main thread, so the adapter changes below happen on the UI thread; actions other
     * than the two handled are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        switch (event.action) {
            case "animad.event.FAVORITE_CHANGE":
                handleFavoriteChange(event);
                break;

            case "animad.event.FAVORITE_CLEAR":
                clearFavorite();
                break;

            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupUIElements(view);

        EventBus.getDefault().register(this);
    }

    /**
     * Sets favorite to false on every card and redraws the whole range. The cast requires every
     * grid item to be a ScoreAnimeListData, or a ClassCastException is thrown.
     */
    private void clearFavorite() {
        if (gridAdapter == null) {
            return;
        }

        for (int i = 0; i < gridAdapter.size(); i++) {
            ((ScoreAnimeListData) gridAdapter.get(i)).favorite = false;
        }

        gridAdapter.notifyArrayItemRangeChanged(0, gridAdapter.size());
    }

    /**
     * Reads the new favourite state and an array of anime serial numbers from the event extras and
     * applies that state to each matching card; a null array changes nothing.
     */
    private void handleFavoriteChange(Event event) {
        if (gridAdapter == null) {
            return;
        }

        boolean hasFavorite = event.extras.getBoolean("favorite");
        long[] animeSns = event.extras.getLongArray("anime_sn");

        if (animeSns != null) {
            for (long animeSn : animeSns) {
                setItemFavorite(animeSn, hasFavorite);
            }
        }
    }

    /**
     * Removing the view from its parent and nulling the field makes a second call do nothing.
     */
    private void hideNoticeView() {
        if (noticeImageView != null) {
            noticeImageView.setVisibility(View.GONE);
            ((ViewGroup) noticeImageView.getParent()).removeView(noticeImageView);
            noticeImageView = null;
        }
    }

    private void loadMoreData() {
        loadRows();
    }

    /**
     * Requests one page of favourites. A signed-out user is sent to TV login instead, and the
     * flags block a second request while one is pending or after the list has ended.
     */
    private void loadRows() {
        if (!bahamut.isLogged()) {
            bahamut.loginTV(activity);
            return;
        }

        if (noMoreData || onLoadData) {
            return;
        }
        // Set before the request and cleared in onFinish, so repeated selection events during a
        // request do not start duplicate loads.
        onLoadData = true;

        RequestParams requestParams = new RequestParams();
        requestParams.put("page", page);
        requestParams.put("sort", sort);

        bahamut.get("https://api.videoservice.example/mobile_app/anime/v1/favorite.php", requestParams, new BahamutResponseHandler() {
            @Override
            public void onFinish() {
                onLoadData = false;
            }

            @Override
            public void onSuccess(JsonArray response) {
                if (activity == null) {
                    return;
                }

                // An empty page marks the end of the list, and on page 1 it means there are no
                // favourites at all, so a toast is shown. For example, if pages 1 and 2 return
                // items and page 3 is empty, no toast appears and later loads stop.
                if (response.size() == 0) {
                    if (page == 1) {
                        activity.showToast(R.string.animad_no_data, Toast.LENGTH_SHORT);
                    }

                    noMoreData = true;
                    return;
                }

                List<FavoriteAnimeListData> favoriteAnimeListDataList = new ArrayList<>();

                for (JsonElement item : response) {
                    favoriteAnimeListDataList.add(new FavoriteAnimeListData(item.getAsJsonObject()));
                }

                // Append the new page at the end of the grid
                int insertIndex = gridAdapter.size();
                int count = favoriteAnimeListDataList.size();
                if (count != 0) {
                    gridAdapter.addAll(insertIndex, favoriteAnimeListDataList);
                }
                page += 1;
            }
        });
    }

    /**
     * Finds the card with indexOf on a new AnimeListData built from the serial number, so a match
     * depends on how AnimeListData defines equality. Only the matching item is redrawn; an unknown
     * serial number is ignored.
     */
    private void setItemFavorite(long animeSn, boolean hasFavorite) {
        ArrayObjectAdapter adapter = gridAdapter;

        AnimeListData item = new AnimeListData(animeSn);

        int index = adapter.indexOf(item);

        if (index > -1) {
            ((AnimeListData) gridAdapter.get(index)).favorite = hasFavorite;
            gridAdapter.notifyArrayItemRangeChanged(index, 1);
        }
    }

    private void setupEventListeners() {
        setOnItemViewClickedListener(new TVFavouriteFragment.ItemViewClickedListener());
        setOnItemViewSelectedListener(new TVFavouriteFragment.ItemViewSelectedListener());
    }

    /**
     * Runs from onCreate, before the view exists. It resets paging to page 1 and installs the grid
     * presenter and an empty adapter that loadRows later fills.
     */
    private void setupFragment() {
        activity = (TVBaseActivity) getActivity();
        bahamut = (AnimadAccount) BahamutAccount.getInstance(activity);

        noMoreData = false;
        onLoadData = false;
        page = 1;
        sort = SORT_REFRESH_DATE;

        VerticalGridPresenter presenter = new VerticalGridPresenter(FocusHighlight.ZOOM_FACTOR_MEDIUM, false);
        presenter.setNumberOfColumns(NUM_COLUMNS);
        setGridPresenter(presenter);

        gridAdapter = new ArrayObjectAdapter(new TVAnimeCardPresenter());
        setAdapter(gridAdapter);
    }

    private void setupUIElements(View rootView) {
        rootView.setBackgroundResource(R.color.tv_background_color);
    }

    /**
     * Covers the fragment's view with a full-size image and shows a sign-in toast. getView must be
     * non-null, which holds when this is called from onActivityCreated.
     */
    private void showLoginNotice() {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        noticeImageView = new ImageView(activity);
        noticeImageView.setLayoutParams(layoutParams);
        noticeImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ((ViewGroup) getView()).addView(noticeImageView);

        Glide.with(activity)
                .load(R.drawable.ic_favourite_bg)
                .into(noticeImageView);

        activity.showToast(R.string.tv_favourite_login_notice, Toast.LENGTH_SHORT);
    }

    /**
     * Opens the details screen for the anime and animates the card's cover image as a shared
     * element named cover_image; holder.view must be a TVAnimeCardView.
     */
    private void startDetailsActivity(Presenter.ViewHolder holder, long animeSn) {
        Intent intent = new Intent(activity, TVDetailsActivity.class);
        intent.putExtra("anime_sn", animeSn);

        Bundle bundle = ActivityOptions.makeSceneTransitionAnimation(
                activity, ((TVAnimeCardView) holder.view).getCoverImageView(), "cover_image")
                .toBundle();

        activity.startActivity(intent, bundle);
    }

    /**
     * Only items that are ScoreAnimeListData open details; the private constructor keeps creation
     * inside this fragment.
     */
    public class ItemViewClickedListener implements OnItemViewClickedListener {
        private ItemViewClickedListener() {
        }

        @Override
        public void onItemClicked(Presenter.ViewHolder holder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
            if (item instanceof ScoreAnimeListData) {
                startDetailsActivity(holder, ((ScoreAnimeListData) item).animeSn);
            }
        }
    }

    /**
     * With 30 items, selecting index 20 gives 30 - 20 = 10, which calls loadMoreData; index 19
     * gives 11 and does not.
     */
    public class ItemViewSelectedListener implements OnItemViewSelectedListener {
        private ItemViewSelectedListener() {
        }

        @Override
        public void onItemSelected(Presenter.ViewHolder holder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
            // Load the next page when the selection nears the end of the grid
            if (item instanceof ScoreAnimeListData && (gridAdapter.size() - gridAdapter.indexOf(item)) <= 10) {
                loadMoreData();
            }
        }
    }
}
