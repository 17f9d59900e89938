/*
 * Shows anime search results for one keyword in a staggered grid. On first creation the keyword,
 * an optional title and a fetch flag come from the arguments. After recreation the title and
 * results are restored from an activity-scoped SearchViewModel with no network call. fetchData
 * sends the keyword to the search endpoint and turns each entry of "animeList" into a
 * SearchAnimeListData. It puts the list into both the adapter and the view model. EventBus
 * favorite events update the shown cards while the view exists. onViewCreated must build the view
 * model and the adapter before handling saved state, because that step uses both.
 */
package tw.com.lanvotix.android.animad;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.data.ScoreAnimeListData;
import tw.com.lanvotix.android.animad.data.SearchAnimeListData;
import tw.com.lanvotix.android.animad.data.SearchTagListData;
import tw.com.lanvotix.android.animad.databinding.RecyclerViewBinding;
import tw.com.lanvotix.android.animad.util.BaseFragment;
import tw.com.lanvotix.android.animad.util.EdgeToEdge;
import tw.com.lanvotix.android.animad.util.Event;
import tw.com.lanvotix.android.animad.util.SpaceItemDecoration;
import tw.com.lanvotix.android.animad.util.ToastCompat;
import tw.com.lanvotix.android.animad.viewModel.SearchViewModel;
import tw.com.lanvotix.android.api.RequestParams;

public class SearchFragment extends BaseFragment {

	public static final String TAG = "anime_search";

	private ListAdapter adapter;
	private SearchViewModel viewModel;
	private RecyclerViewBinding viewBinding;

	@Override
	public void applyEdgeToEdge() {
		EdgeToEdge.applyBottomPadding(viewBinding.recyclerView);
	}

	private void handleSavedInstanceState(Bundle savedInstanceState){
		if(savedInstanceState == null){
			// Without a "search" argument there is nothing to show, so the hosting activity is
			// closed.
			String keyword = getArguments().getString("search", null);
			if(keyword == null){
				getActivity().finish();
				return;
			}

			viewModel.setSearchKeyword(keyword);

			String title = getArguments().getString("title", null);
			if(title != null){
				viewModel.setSearchTitle(title);
			}

			// Only with fetchOnCreate set is the query recorded and fetched right away; otherwise
			// the list stays empty until search or a refresh runs.
			if(getArguments().getBoolean("fetchOnCreate")){
				saveQuery(keyword);
				fetchData();
			}
		} else {
			// Recreated fragment: the title and result list kept in the view model are reused
			// instead of fetching again.
			String title = viewModel.getTitle();
			if(!TextUtils.isEmpty(title)){
				getActivity().setTitle(title);
			}

			List<ScoreAnimeListData> list = viewModel.getSearchResultList();
			if(list != null){
				adapter.setData(list);
			}
		}
	}

	private void initVariables() {
		// The provider is scoped to the activity, so the view model outlives this fragment's
		// recreation and is the same instance any caller gets from that activity.
		viewModel = new ViewModelProvider(getActivity()).get(SearchViewModel.class);
	}

	public static SearchFragment newInstance(Bundle args){
		SearchFragment fragment = new SearchFragment();
		fragment.setArguments(args);
		return fragment;
	}

	private void saveQuery(String str){
		// Recent searches are recorded only for a logged-in user.
		if(!getBahamut().isLogged()){
			return;
		}

		SearchTagListData newData = new SearchTagListData(str, viewModel.generateId());
		viewModel.addRecentSearchItem(newData);
	}

	private void setAdapter() {
		int spanCount = getResources().getInteger(R.integer.anime_list_span_count);
		StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);

		adapter = new ListAdapter(getContext(), 1);
		// Tells RecyclerView that the adapter's item ids stay the same for an item across data
		// changes.
		adapter.setHasStableIds(true);

		viewBinding.recyclerView.setHasFixedSize(true);
		viewBinding.recyclerView.addItemDecoration(new SpaceItemDecoration(Static.dp2px(getContext(), 4)));
		viewBinding.recyclerView.setLayoutManager(layoutManager);
		viewBinding.recyclerView.setAdapter(adapter);

		// Adds 7dp on the left and right, on top of the 4dp spacing from the item decoration.
		int padding = Static.dp2px(getContext(), 7);
		viewBinding.recyclerView.setPadding(padding, 0, padding, 0);

		adapter.setAnalyticCategory("搜尋頁");
		adapter.setAnalyticEvent("點擊搜尋動畫卡片");
	}

	@Override
	public void fetchData(){
		final String keyword = viewModel.getSearchKeyword();
		// An empty keyword sends no request; a spinner left showing from an earlier step is hidden
		// and a toast explains why.
		if(TextUtils.isEmpty(keyword)){
			if(viewBinding.emptyView.isProgressShown()){
				viewBinding.emptyView.hide();
			}
			ToastCompat.makeText(getContext(), R.string.animad_search_keyword_too_short, Toast.LENGTH_SHORT).show();
			return;
		}

		RequestParams params = new RequestParams();
		params.put("kw", keyword);

			// The spinner appears only while the list is empty, so a refresh over existing results
			// keeps them visible.
			if(adapter.getItemCount() == 0){
				viewBinding.emptyView.showProgressBar();
			}

			getBahamut().get("https://api.video-portal.example/anime/v1/search.php", params, new BahamutResponseHandler() {
				@Override
				public void onFinish() {
					// The response can arrive after the fragment is detached, so the view is
					// touched only while a context exists.
					if(getContext() != null && viewBinding.emptyView.isProgressShown()){
						viewBinding.emptyView.hide();
					}
				}

				@Override
				public void onSuccess(JsonObject result) {
					if(getContext() == null){
						return;
					}

					JsonArray ja = result.get("animeList").getAsJsonArray();
					// An empty result also stores an empty list in the view model, so a later
					// restore shows nothing instead of old results.
					if(ja.isEmpty()){
						adapter.clear();
						viewModel.setSearchResultList(new ArrayList<>());
						viewBinding.emptyView.showImage(R.drawable.ic_exception_bg, R.string.animad_no_data);
						return;
					}

					List<ScoreAnimeListData> list = new ArrayList<>();
					for(JsonElement je : ja){
						SearchAnimeListData data = new SearchAnimeListData(je.getAsJsonObject());
						list.add(data);
					}

					adapter.setData(list);
					viewModel.setSearchResultList(list);
					// Marks the fragment as loaded only after a non-empty result; onRefresh clears
					// it again before refetching.
					initialized = true;

				}
			});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Registered when the view is created and unregistered in onDestroyView, so events reach
		// the adapter only while the view exists.
		EventBus.getDefault().register(this);

		viewBinding = RecyclerViewBinding.inflate(inflater, container, false);
		viewBinding.recyclerView.setBackgroundResource(R.color.list_background_color);

		return viewBinding.getRoot();
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);

		super.onDestroyView();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(Event event){
		// Actions other than the two favorite events are ignored.
		switch (event.action){
			case "animad.event.FAVORITE_CHANGE":{
				if(adapter != null){
					boolean favorite = event.extras.getBoolean("favorite");
					// Every anime serial in the array gets the same favorite state; a missing
					// array changes nothing.
					long[] snArr = event.extras.getLongArray("anime_sn");
					if(snArr != null){
						for(long sn : snArr){
							adapter.setItemFavorite(sn, favorite);
						}
					}
				}
				break;
			}
			case "animad.event.FAVORITE_CLEAR":{
				if(adapter != null){
					adapter.clearFavorite();
				}
				break;
			}
		}
	}

	@Override
	public void onRefresh() {
		initialized = false;
		// Jumps back to the first item before new results load.
		viewBinding.recyclerView.scrollToPosition(0);
		fetchData();
	}

	@Override
	public void onStart() {
		super.onStart();
		Analytics.logScreen("搜尋結果");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initVariables();
		setAdapter();
		handleSavedInstanceState(savedInstanceState);
	}

	@Override
	public void scrollToTop() {
		viewBinding.recyclerView.scrollToPosition(0);
	}

	/**
	 * Stores the new keyword, records it as a recent search when logged in, then refetches through
	 * onRefresh.
	 */
	public void search(String keyword){
		viewModel.setSearchKeyword(keyword);
		saveQuery(keyword);
		onRefresh();
	}
}
