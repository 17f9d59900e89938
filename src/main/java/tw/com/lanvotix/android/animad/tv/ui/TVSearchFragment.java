/*
 * Leanback search screen that turns typed text into remote search results and keeps their favorite
 * marks in sync. Each text change clears the rows. After a 300 ms pause, handled through one
 * shared SearchRunnable, fetchData requests results and replaces the rows with one ListRow of
 * score cards. Clicking a card opens the details screen with a shared cover-image transition.
 * FAVORITE_CLEAR and FAVORITE_CHANGE events from EventBus rewrite the favorite flag of matching
 * cards while the view exists, between onViewCreated and onDestroyView.
 */
package tw.com.lanvotix.android.animad.tv.ui;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.app.SearchSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.SpeechOrbView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.data.AnimeListData;
import tw.com.lanvotix.android.animad.data.ScoreAnimeListData;
import tw.com.lanvotix.android.animad.tv.cardview.TVAnimeCardView;
import tw.com.lanvotix.android.animad.tv.preseneter.TVAnimeCardPresenter;
import tw.com.lanvotix.android.animad.util.Event;
import tw.com.lanvotix.android.api.RequestParams;

/**
 * 搜尋結果頁面。
 */
public class TVSearchFragment extends SearchSupportFragment implements SearchSupportFragment.SearchResultProvider {

	private static final int SEARCH_DELAY_MS = 300;

	/**
	 * Bound to the looper of the thread that creates the fragment, where the delayed searches run.
	 */
	private final Handler handler = new Handler();

	private TVBaseActivity activity;
	private BahamutAccount bahamut;
	/**
	 * One runnable is reused for every debounced search, and each text change overwrites its
	 * query.
	 */
	private SearchRunnable delayedLoad;
	private ArrayObjectAdapter rowsAdapter;

	private void clearFavorite() {
		if (rowsAdapter == null) {
			return;
		}

		// Every row holds an ArrayObjectAdapter of AnimeListData, so each card is unmarked and the
		// whole row is redrawn.
		for (int i = 0; i < rowsAdapter.size(); i++) {
			ArrayObjectAdapter adapter = (ArrayObjectAdapter) ((ListRow) rowsAdapter.get(i)).getAdapter();

			for (int j = 0; j < adapter.size(); j++) {
				AnimeListData animeListData = (AnimeListData) adapter.get(j);
				animeListData.favorite = false;
			}

			adapter.notifyArrayItemRangeChanged(0, adapter.size());
		}
	}

	private void fetchData(final String query) {

		RequestParams params = new RequestParams();
		params.put("kw", query);

		final String url = "https://api.service.example/anime/v1/search.php";
		bahamut.get(url, params, new BahamutResponseHandler() {
			@Override public void onSuccess(JsonObject jsonObj) {
				// activity is cleared in onDestroy, so a response arriving after destruction is
				// dropped here.
				if (activity == null) {
					return;
				}

				JsonArray array = jsonObj.get("anime").getAsJsonArray();

				// An empty result still shows the toast, then replaces the rows with a titled row
				// holding no cards.
				if (array.size() == 0) {
					activity.showToast(R.string.animad_no_data, Toast.LENGTH_SHORT);
				}

				TVAnimeCardPresenter presenter = new TVAnimeCardPresenter();
				ArrayObjectAdapter adapter = new ArrayObjectAdapter(presenter);

				String name = TVSearchFragment.this.getString(R.string.animad_search_title, query);
				// The title is formatted with the query, and -1 serves as the header id.
				HeaderItem header = new HeaderItem(-1L, name);

				for (JsonElement element : array) {
					JsonObject itemJsonObj = element.getAsJsonObject();
					AnimeListData animeListData = new ScoreAnimeListData(itemJsonObj);
					adapter.add(animeListData);
				}

				// Each response replaces whatever rows are shown, so the latest response to arrive
				// wins.
				rowsAdapter.clear();
				rowsAdapter.add(new ListRow(header, adapter));
			}
		});
	}

	/**
	 * These static helpers forward to private members; SearchRunnable and ItemViewClickedListener
	 * reach fetchData and startDetailsActivity through requestSearch and launchDetails.
	 */
	public static TVBaseActivity getHostActivity(TVSearchFragment fragment) {
		return fragment.activity;
	}

	public static ArrayObjectAdapter getRowsAdapter(TVSearchFragment fragment) {
		return fragment.rowsAdapter;
	}

	public static void requestSearch(TVSearchFragment fragment, String query) {
		fragment.fetchData(query);
	}

	public static void launchDetails(TVSearchFragment fragment, Presenter.ViewHolder holder, long sn) {
		fragment.startDetailsActivity(holder, sn);
	}

	private void handleFavoriteChange(Event event) {
		if (rowsAdapter == null) {
			return;
		}

		// A missing favorite flag reads as false, and a missing sn array changes nothing.
		boolean isFavorite = event.extras.getBoolean("favorite");
		long[] sns = event.extras.getLongArray("anime_sn");

		if (sns != null) {
			for (long sn : sns) {
				setItemFavorite(sn, isFavorite);
			}
		}
	}

	private void onSearchTextFocusChanged(EditText edtText, View v, boolean hasFocus) {
		if (hasFocus) {
			int selectedColor = getResources().getColor(R.color.lb_action_text_color);
			edtText.setTextColor(selectedColor);
		}
	}

	private void startDetailsActivity(Presenter.ViewHolder holder, long sn) {
		Intent intent = new Intent(activity, TVDetailsActivity.class);
		intent.putExtra("anime_sn", sn);

		// The card's cover image is the shared element under the name cover_image, so the holder's
		// view has to be a TVAnimeCardView.
		ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(
				activity,
				((TVAnimeCardView) holder.view).getCoverImageView(),
				"cover_image"
		);

		activity.startActivity(intent, options.toBundle());
	}

	private void setItemFavorite(long sn, boolean isFavorite) {
		AnimeListData itemToSearch = new AnimeListData(sn);

		// The cards sit in each row's own adapter; indexOf relies on equals, so a match depends on
		// how AnimeListData compares.
		for (int i = 0; i < rowsAdapter.size(); i++) {
			ArrayObjectAdapter adapter = (ArrayObjectAdapter) ((ListRow) rowsAdapter.get(i)).getAdapter();
			int pos = adapter.indexOf(itemToSearch);

			if (pos > -1) {
				AnimeListData animeListData = (AnimeListData) adapter.get(pos);
				animeListData.favorite = isFavorite;
				adapter.notifyArrayItemRangeChanged(pos, 1);
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void setupEventListeners() {
		// This fragment supplies its own results adapter and query callbacks.
		setSearchResultProvider(this);
		setOnItemViewClickedListener(new ItemViewClickedListener());
	}

	private void setupFragment() {
		// The host must be a TVBaseActivity, since the cast fails otherwise.
		activity = (TVBaseActivity) getActivity();
		bahamut = BahamutAccount.getInstance(activity);
		rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
		delayedLoad = new SearchRunnable();
	}

	@SuppressWarnings("deprecation")
	private void setupUIElements(View rootView) {
		rootView.setBackgroundResource(R.color.tv_background_color);

		SpeechOrbView orbView = rootView.findViewById(R.id.lb_search_bar_speech_orb);
		// The voice-input orb is hidden, leaving typed text as the only way to search.
		orbView.setVisibility(View.GONE);

		View searchBarItems = rootView.findViewById(R.id.lb_search_bar_items);
		searchBarItems.setBackgroundColor(getResources().getColor(R.color.tv_card_default_background_color));

		EditText edtText = rootView.findViewById(R.id.lb_search_text_editor);
		edtText.setHint(R.string.action_search);
		edtText.setHintTextColor(getResources().getColor(R.color.tv_header_item_text_color));
		edtText.setTextColor(getResources().getColor(R.color.lb_action_text_color));
		// Each time the editor gains focus, its text color is set back to the action text color.
		edtText.setOnFocusChangeListener((v, hasFocus) -> onSearchTextFocusChanged(edtText, v, hasFocus));

		setBadgeDrawable(getResources().getDrawable(R.drawable.tv_ic_navigation_search));
	}

	private void updateSearchResult(String query) {
		// Rows are cleared on every change, so old results vanish as soon as the text changes.
		rowsAdapter.clear();

		if (TextUtils.isEmpty(query)) {
			return;
		}

		// Debounce: typing "a", "ab" and "abc" less than 300 ms apart cancels the first two posts,
		// so a single request is sent, for "abc", 300 ms after the last keystroke.
		SearchRunnable.applySearchQuery(delayedLoad, query);
		handler.removeCallbacks(delayedLoad);
		handler.postDelayed(delayedLoad, SEARCH_DELAY_MS);
	}

	@Override public ObjectAdapter getResultsAdapter() {
		return rowsAdapter;
	}

	@Override public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupEventListeners();
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupFragment();
	}

	@Override public void onDestroy() {
		// A pending search is dropped, and a response that lands later finds no host activity.
		handler.removeCallbacks(delayedLoad);
		activity = null;
		super.onDestroy();
	}

	@Override public void onDestroyView() {
		// Pairs with the registration in onViewCreated, so favorite events are handled only while
		// the view exists.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(Event event) {
		switch (event.action) {
			case "animad.event.FAVORITE_CLEAR":
				clearFavorite();
				break;

			case "animad.event.FAVORITE_CHANGE":
				handleFavoriteChange(event);
				break;
		}
	}

	@Override public boolean onQueryTextChange(String query) {
		updateSearchResult(query);
		return true;
	}

	@Override public boolean onQueryTextSubmit(String query) {
		// Submitting triggers no extra request, because searches are driven only by text changes.
		return true;
	}

	@Override public void onStart() {
		super.onStart();
		Analytics.logScreen("搜尋結果");
	}

	@Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setupUIElements(view);
		EventBus.getDefault().register(this);
	}

	/**
	 * run() reads query when it executes, so it searches for the most recent text set before the
	 * delay ran out.
	 */
	public class SearchRunnable implements Runnable {

		private String query;

		public static void applySearchQuery(SearchRunnable searchRunnable, String query) {
			searchRunnable.setSearchQuery(query);
		}

		private void setSearchQuery(String query) {
			this.query = query;
		}

		@Override public void run() {
			requestSearch(TVSearchFragment.this, query);
		}
	}

	public final class ItemViewClickedListener implements OnItemViewClickedListener {
		@Override public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
		                                    RowPresenter.ViewHolder rowViewHolder, Row row) {
			// Clicks on anything other than an AnimeListData card are ignored.
			if (item instanceof AnimeListData) {
				AnimeListData animeListData = (AnimeListData) item;
				launchDetails(TVSearchFragment.this, itemViewHolder, animeListData.animeSn);
			}
		}
	}
}
