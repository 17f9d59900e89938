/*
 * Shows the signed-in user's watch history in a two-column leanback grid and pages entries in from
 * the history endpoint. onCreate sets up the grid and sets a refresh flag on a VideoViewModel
 * scoped to the activity; onStart uses that flag to clear the grid and reload from page one.
 * onActivityCreated only attaches the listeners, or shows a login notice for a signed-out user,
 * and the first load comes from onStart, which runs after it. Selecting a card near the end
 * requests the next page, and clicking one opens the details screen for that video.
 */
package tw.com.lanvotix.android.animad.tv.ui;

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
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.account.AnimadAccount;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.data.HistoryData;
import tw.com.lanvotix.android.animad.tv.preseneter.TVHistoryCardPresenter;
import tw.com.lanvotix.android.animad.viewModel.VideoViewModel;
import tw.com.lanvotix.android.api.RequestParams;


public class TVHistoryFragment extends VerticalGridSupportFragment {
    public static final String TAG = TVHistoryFragment.class.getSimpleName();

    /**
     * Two columns, so the threshold of 4 in ItemViewSelectedListener is two rows.
     */
    private static final int NUM_COLUMNS = 2;

    private TVBaseActivity activity;
    private AnimadAccount bahamut;

    private ArrayObjectAdapter gridAdapter;
    private ImageView noticeImageView;

    /**
     * onLoadData is true while a request is pending; noMoreData is set by an empty page and reset
     * only in onStart. Either one makes loadRows return early.
     */
    private boolean noMoreData, onLoadData;
    private int page;
    /**
     * Obtained through the activity's ViewModelProvider; its refresh flag decides whether onStart
     * reloads the grid.
     */
    private VideoViewModel videoViewModel;

    /**
     * Nothing is loaded here; the first page is requested from onStart.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!bahamut.isLogged()) {
            showLoginNotice();
            return;
        }

        setupEventListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupFragment();
    }

    /**
     * Removes the login notice view if one was added, before the view is destroyed.
     */
    @Override
    public void onDestroyView() {
        hideNoticeView();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

        // If the flag is false, nothing loads on start. A start with the flag set clears the flag
        // and the grid for a signed-in user, then reloads from page one.
        if (videoViewModel.shouldRefreshHistory()) {
            if (bahamut.isLogged()) {
                videoViewModel.setShouldRefreshHistory(false);
                page = 1;
                noMoreData = false;
                // Clearing the grid along with page and noMoreData keeps the new page 1 from being
                // appended after old entries.
                gridAdapter.clear();
            }
            // For a signed-out user the flag stays true, so loadRows sends the user to TV login
            // and a later start repeats the reset.
            loadRows();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupUIElements(view);
    }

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
     * Requests one page of history. A signed-out user is sent to TV login, and the flags block a
     * request while one is pending or after the list has ended.
     */
    private void loadRows() {
        if (!bahamut.isLogged()) {
            bahamut.loginTV(activity);
            return;
        }

        if (noMoreData || onLoadData) {
            return;
        }
        // Cleared in onFinish, so repeated selection events during a request cannot start a second
        // one.
        onLoadData = true;

        RequestParams requestParams = new RequestParams();

        requestParams.put("page", page);

        bahamut.get("https://api.videoservice.example/anime/v3/history.php", requestParams, new BahamutResponseHandler() {
            @Override
            public void onFinish() {
                onLoadData = false;
            }

            @Override
            public void onSuccess(JsonObject response) {
                if (activity == null) {
                    return;
                }

                // A response with no history field, or a null one, adds nothing and leaves page
                // and noMoreData unchanged, so the next selection near the end asks for the same
                // page again.
                if (response.has("history") && !response.get("history").isJsonNull()) {
                    final JsonArray jsonArray = response.get("history").getAsJsonArray();

                    // An empty array ends paging; no toast is shown, even on page 1.
                    if (jsonArray.isEmpty()) {
                        noMoreData = true;
                        return;
                    }

                    List<HistoryData> historyDataList = new ArrayList<>();

                    for (JsonElement item : jsonArray) {
                        historyDataList.add(new HistoryData(item.getAsJsonObject()));
                    }

                    // Append the new page at the end of the grid
                    int insertIndex = gridAdapter.size();
                    int count = historyDataList.size();
                    if (count != 0) {
                        gridAdapter.addAll(insertIndex, historyDataList);
                    }
                    // Advanced only after entries were added, so page names the next page not yet
                    // loaded.
                    page += 1;
                }
            }
        });
    }

    private void setupEventListeners() {
        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new TVHistoryFragment.ItemViewSelectedListener());
    }

    /**
     * Runs in onCreate. Setting the refresh flag here makes the first onStart after creation load
     * page 1.
     */
    private void setupFragment() {
        activity = (TVBaseActivity) getActivity();
        bahamut = (AnimadAccount) BahamutAccount.getInstance(activity);
        videoViewModel = new ViewModelProvider(getActivity()).get(VideoViewModel.class);
        videoViewModel.setShouldRefreshHistory(true);

        noMoreData = false;
        onLoadData = false;
        page = 1;

        VerticalGridPresenter gridPresenter = new VerticalGridPresenter(FocusHighlight.ZOOM_FACTOR_MEDIUM, false);
        gridPresenter.setNumberOfColumns(NUM_COLUMNS);
        setGridPresenter(gridPresenter);

        gridAdapter = new ArrayObjectAdapter(new TVHistoryCardPresenter(activity));
        setAdapter(gridAdapter);
    }

    private void setupUIElements(View rootView) {
        rootView.setBackgroundResource(R.color.tv_background_color);
    }

    /**
     * Covers the view with a full-size history image and shows a sign-in toast; getView must
     * already exist.
     */
    private void showLoginNotice() {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        noticeImageView = new ImageView(activity);
        noticeImageView.setLayoutParams(layoutParams);
        noticeImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ((ViewGroup) getView()).addView(noticeImageView);

        Glide.with(activity)
                .load(R.drawable.ic_history_bg)
                .into(noticeImageView);

        activity.showToast(R.string.tv_history_login_notice, Toast.LENGTH_SHORT);
    }

    /**
     * Passes the video serial number under sn and marks the launch as coming from history; no
     * shared element transition is used.
     */
    private void startDetailsActivity(long videoSn) {
        Intent intent = new Intent(activity, TVDetailsActivity.class);
        intent.putExtra("sn", videoSn);
        intent.putExtra("from_history", true);
        activity.startActivity(intent);
    }

    /**
     * Only items that are HistoryData open details.
     */
    public class ItemViewClickedListener implements OnItemViewClickedListener {
        private ItemViewClickedListener() {
        }

        @Override
        public void onItemClicked(Presenter.ViewHolder holder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
            if (item instanceof HistoryData) {
                startDetailsActivity(((HistoryData) item).videoSn);
            }
        }
    }

    public class ItemViewSelectedListener implements OnItemViewSelectedListener {
        private ItemViewSelectedListener() {
        }

        /**
         * With 20 entries, selecting index 16 gives 20 - 16 = 4 and loads the next page; index 15
         * gives 5 and does not.
         */
        @Override
        public void onItemSelected(Presenter.ViewHolder holder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
            // Load the next page when the selection nears the end of the grid
            if (item instanceof HistoryData && (gridAdapter.size() - gridAdapter.indexOf(item)) <= 4) {
                loadMoreData();
            }
        }
    }
}
